/*
 * Lets the signed-in user report another user, identified by the user_id and source extras. On
 * start it fetches the report options, then builds a checkable list of reasons with an 'other'
 * footer that takes a free-text remark. It also builds a four-column photo grid fed by the picture
 * picker. The toolbar submit button validates the choice, compresses any selected photos and
 * uploads each file through OssUploader, and it sends the report with the image URLs only after
 * every upload has succeeded. Three request slots, the upload counters and the loading dialog tie
 * these steps together, and cancelling the dialog stops them all.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.KeyboardHelper;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.entity.ReportInfo;
import com.syronix.india.model.entity.ReportReason;
import com.syronix.india.model.event.PhotoDeletedEvent;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.publish.adapter.PublishAdapter;
import com.syronix.india.ui.publish.view.GalleryActivity;
import com.syronix.india.ui.publish.view.PhotoPreviewActivity;
import com.syronix.india.ui.usercenter.adapter.ReportReasonAdapter;
import com.syronix.india.ui.widgets.GridSpacingDecoration;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.OssUploader;
import com.syronix.india.util.PictureHelper;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.adapter.listener.OnItemClickListener;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.ImageCompressor;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;

public class ReportActivity extends BaseTitleActivity {

    /**
     * Slot 0 holds the photo compression and upload chain, slot 1 the startup options request and
     * slot 2 the report submission.
     */
    private final Subscription[] requests = new Subscription[3];
    @BindView(R.id.ll_login_root)
    View llLoginRoot;
    @BindView(R.id.rv_reason)
    RecyclerView mRvReason;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;
    @BindView(R.id.rel_content)
    ScrollView relContent;
    @BindDimen(yueke.camera.R.dimen.x490)
    int mCoverSize;
    /**
     * Pixel size of each photo cell, passed to PublishAdapter.
     */
    @BindDimen(yueke.camera.R.dimen.x249)
    int mItemSize;
    /**
     * Pixel gap passed as both spacing values of the photo grid decoration.
     */
    @BindDimen(yueke.camera.R.dimen.x8)
    int mGridSpacing;
    /**
     * Paths of the photos to upload, captured at the start of each upload round. Its size is the
     * number of successful uploads needed before the report is sent.
     */
    List<String> imagePaths;
    /**
     * Index given to the next upload. It advances for each compressed file and is reset to 0
     * whenever an upload round fails or is cancelled.
     */
    int uploadIndex;
    private ReportReasonAdapter reasonAdapter;
    private PublishAdapter photoAdapter;
    private String userId;
    private String source;
    private TextView limitText;
    CheckBox otherCheckBox;
    private EditText remarkEdit;
    View editArea;
    OssUploader uploader;
    /**
     * Photos currently chosen. A non-empty picker result replaces the whole list, and the list is
     * handed to the preview screen and the picker.
     */
    ArrayList<PhotoEntry> selectedPhotos = new ArrayList<>();
    /**
     * Sizes and URLs of the photos uploaded in the current round, in the order their uploads
     * succeed; this list becomes the report's image list.
     */
    final List<ImageInfo> uploadedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("user_id");
        source = getIntent().getStringExtra("source");
        // Both extras are required; without either one the screen closes before the layout, the
        // bus registration or the uploader is set up.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(source)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_report);
        setMoreVisible(true);
        setTitleText(getString(R.string.report));
        setMoreText(getString(R.string.submit));
        EventBus.getInstance().register(this);
        ButterKnife.bind(this);
        // Keeps the scrolling content above the soft keyboard, and a touch on the root hides the
        // keyboard; returning false leaves that touch unconsumed.
        KeyboardHelper.keepAboveKeyboard(llLoginRoot, relContent);
        llLoginRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardHelper.hideKeyboard(ReportActivity.this);
                return false;
            }
        });
        uploader = new OssUploader(this);
        // The startup dialog can't be cancelled, unlike the dialogs shown through showLoading, so
        // the user waits for the options request.
        toggleLoading(true, getString(yueke.camera.R.string.loading), false);
        requests[1] = ServiceLocator.getUserApi().getReportPre(UserManager.getUser().user_id)
                .compose(RxUtils.applyUiSchedulers())
                .subscribe(new ResponseCallback<Messages.REPORT_OBJ>() {
                    @Override
                    public void onResult(Messages.REPORT_OBJ response, int notifyCount) {
                        showLoading(false, "");
                        if (response != null) {
                            // A response without a cause list is a refusal. Code 80001 shows the
                            // reported dialog, whose listener closes the screen; any other code
                            // shows the server message and closes the screen at once.
                            if (response.data == null || response.data.result == null
                                    || response.data.result.cause_list == null) {
                                if (response.code == 80001)
                                    showReportedDialog(response.message);
                                else {
                                    showToastWithDuration(response.message, Toast.LENGTH_SHORT);
                                    finish();
                                }
                            } else {
                                // initPhotoList must run first because it creates reasonAdapter,
                                // which the next two steps fill and extend.
                                initPhotoList();
                                reasonAdapter.setNewData(response.data.result.cause_list);
                                addReasonFooter();
                            }
                        } else {
                            // A null response is treated as a network failure and also closes the
                            // screen.
                            showToastWithDuration(getString(R.string.network_error_msg), Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
                });
    }

    /**
     * Shows the server's message under the reported title; the listener passed in finishes the
     * activity.
     */
    private void showReportedDialog(String message) {
        LoadingDialog.showMessage(this, getString(R.string.reported), message, v -> finish(),
                getString(R.string.i_know), null, true, false);
    }

    /**
     * Builds both lists and runs only after the report options arrive. Until then both adapters
     * stay null, which is why onViewClicked and onPhotoDeleted check for null.
     */
    private void initPhotoList() {
        ImageView view = new ImageView(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setImageResource(R.drawable.publish_add_pic);
        // Opens the picture picker with the photos chosen so far
        view.setOnClickListener(v -> {
            List<LocalMedia> medias = new ArrayList<>();
            for (int i = 0; i < selectedPhotos.size(); i++) {
                medias.add(selectedPhotos.get(i).localMedia);
            }
            PictureHelper.openImageSelector(this, 8, medias);
        });
        photoAdapter = new PublishAdapter(selectedPhotos, mItemSize);
        photoAdapter.addFooterView(view);
        // Every position spans one column, and the next flag applies this lookup to the footer
        // too, so the add button takes a single cell of the four-column grid instead of a whole
        // row.
        photoAdapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
        photoAdapter.setSpanSizeLookupEffectFooterHeader(true);
        mRvPic.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent;
                switch (view.getId()) {
                    case R.id.publish_iv_del:
                        photoAdapter.remove(position);
                        break;
                    case R.id.publish_sdv_photo:
                        intent = new Intent(ReportActivity.this, PhotoPreviewActivity.class);
                        intent.putExtra("page_id", 3);
                        // The preview gets the photo list through the GalleryHolder singleton, not
                        // through the Intent.
                        GalleryActivity.GalleryHolder.getInstance().setPhotos(selectedPhotos);
                        // The tapped adapter position becomes the preview's starting index.
                        intent.putExtra("index", position);
                        startActivity(intent);
                        break;
                }
            }
        });

        mRvPic.setLayoutManager(new GridLayoutManager(this, 4));
        mRvPic.addItemDecoration(new GridSpacingDecoration(mGridSpacing, mGridSpacing, true, true, true));
        mRvPic.setAdapter(photoAdapter);
        // Starts empty; the options callback fills it with the server's cause list.
        reasonAdapter = new ReportReasonAdapter(null);
        mRvReason.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvReason.setAdapter(reasonAdapter);
        mRvReason.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // A tap on the row's checkbox toggles that checkbox.
                    case R.id.cb:
                        ((CheckBox) view).toggle();
                        break;
                }
            }

            // A tap elsewhere on the row toggles the checkbox found as the first child of the
            // row's first child. The reason item layout must keep that nesting, or the casts fail.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((CheckBox) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0)).toggle();
            }
        });
    }

    /**
     * Adds the 'other' row below the reasons. Its checkbox, remark field, counter and edit area
     * are kept in fields for validation and for building the report.
     */
    private void addReasonFooter() {
        View view = LayoutInflater.from(this).inflate(R.layout.footer_report, mRvReason, false);
        otherCheckBox = (CheckBox) view.findViewById(R.id.cb);
        remarkEdit = (EditText) view.findViewById(R.id.et);
        limitText = (TextView) view.findViewById(R.id.tv_limit);
        editArea = view.findViewById(R.id.edit_area);
        // Tapping anywhere on the 'other' row flips the checkbox, and the change listener shows
        // the remark area only while it is checked.
        view.findViewById(R.id.other).setOnClickListener(v -> otherCheckBox.setChecked(!otherCheckBox.isChecked()));
        otherCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                editArea.setVisibility(isChecked ? View.VISIBLE : View.GONE));
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remark length against 300, so typing "spam" displays 4/300.
                limitText.setText(String.format(Locale.getDefault(), "%d/300", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        reasonAdapter.addFooterView(view);
    }

    /**
     * Starts an upload round. It resets the counters, compresses the selected photos and uploads
     * each compressed file under the next index. The success that completes the expected count
     * sends the report.
     */
    private void uploadPhotos() {
        showLoading(true, getString(R.string.uploading));
        uploadIndex = 0;
        uploadedImages.clear();
        // No scheduler is applied to this chain, so it runs synchronously and imagePaths is set
        // before the compressor below reads it.
        Observable.from(selectedPhotos)
                .map(photo -> photo.path)
                .toList()
                .subscribe(paths -> imagePaths = paths, Throwable::printStackTrace);
        // Drops any earlier round still running in slot 0.
        RxUtils.unsubscribe(requests[0]);
        requests[0] = ImageCompressor.with(this)
                .load(imagePaths)
                .setGear(3)
                .asObservable()
                .compose(RxUtils.applySchedulers())
                .subscribe(file -> {
                    String path = file.getAbsolutePath();
                    // Takes the extension with its dot from the compressed file's path, for
                    // example ".jpg" for /x/photo.jpg.
                    String suffix = path.substring(path.lastIndexOf("."));
                    // uploadIndex++ hands this file the current index and moves the counter on for
                    // the next file.
                    uploader.upload(suffix, uploadIndex++, new OssUploader.FilePathSource(path), new OssUploader.UploadCallback() {
                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // One failed upload abandons the whole round. The compression stream
                            // and the uploader are stopped and the counters cleared, so a retry
                            // starts from zero.
                            showLoading(false, "");
                            showToastWithDuration(getString(R.string.upload_photo_failed), Toast.LENGTH_LONG);
                            RxUtils.unsubscribe(requests[0]);
                            uploader.cancel();
                            uploadIndex = 0;
                            uploadedImages.clear();
                            // Compressed copies in the cache are no longer needed
                            if (file.getAbsolutePath().contains("com.syronix.india/cache/luban_disk_cache/")) {
                                file.delete();
                            }
                        }

                        @Override
                        public void onSuccess(String url, PutObjectRequest request, PutObjectResult result) {
                            // The size is read from the compressed file before the file may be
                            // deleted below.
                            int[] size = ImageCompressor.getImageSize(file.getAbsolutePath());
                            uploadedImages.add(new ImageInfo(size[0], size[1], url));
                            // The report goes out once the count of successes equals the number of
                            // paths; with 3 photos, the third onSuccess calls submitReport.
                            if (uploadedImages.size() == imagePaths.size()) {
                                showLoading(false, "");
                                submitReport();
                            }
                            if (file.getAbsolutePath().contains("com.syronix.india/cache/luban_disk_cache/")) {
                                file.delete();
                            }
                        }
                    });
                }, throwable -> {
                    // A compression error ends the round the same way, by hiding the dialog and
                    // clearing the counters.
                    showLoading(false, "");
                    showToastWithDuration(getString(R.string.upload_photo_failed), Toast.LENGTH_LONG);
                    uploadIndex = 0;
                    uploadedImages.clear();
                });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.toolbar_tv_more)
    public void onViewClicked() {
        // Ignores presses until the report options have loaded and the lists exist.
        if (reasonAdapter == null)
            return;
        // A valid report has at least one listed reason or a checked 'other' with a non-blank
        // remark, and a checked 'other' needs a non-blank remark in both branches. For example,
        // one listed reason with 'other' unchecked and two photos goes straight to uploadPhotos,
        // while 'other' checked with only spaces in the remark is rejected.
        boolean selected = false;
        for (ReportReason reason : reasonAdapter.getData()) {
            if (reason.isChecked) {
                selected = true;
                break;
            }
        }
        if (!selected) {
            if (!otherCheckBox.isChecked())
                showToastWithDuration(getString(R.string.choose_1_reason), Toast.LENGTH_SHORT);
            else if (remarkEdit.getText().toString().trim().length() == 0)
                showToastWithDuration(getString(R.string.please_enter_reason), Toast.LENGTH_SHORT);
            else
                if (selectedPhotos.size() > 0)
                uploadPhotos();
                else
                    submitReport();
        } else if (otherCheckBox.isChecked() && remarkEdit.getText().toString().trim().length() == 0)
            showToastWithDuration(getString(R.string.please_enter_reason), Toast.LENGTH_SHORT);
        else
            if (selectedPhotos.size() > 0)
                uploadPhotos();
            else
                submitReport();
    }

    /**
     * Sends the report built from the current state. Success shows a toast and closes the screen,
     * code 80001 shows the reported dialog, and any other refusal or a null response shows a
     * message and leaves the screen open for another try.
     */
    private void submitReport() {
        showLoading(true, getString(yueke.camera.R.string.loading));
        RxUtils.unsubscribe(requests[2]);
        requests[2] = ServiceLocator.getUserApi().submitReport(buildReportInfo())
                .compose(RxUtils.applyUiSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.BOOL_OBJ response, int notifyCount) {
                        showLoading(false, "");
                        if (response != null) {
                            if (response.data == null || response.data.result == null || !response.data.result)
                                if (response.code == 80001)
                                    showReportedDialog(response.message);
                                else
                                    showToastWithDuration(response.message, Toast.LENGTH_SHORT);
                            else {
                                showToastWithDuration(getString(R.string.report_success), Toast.LENGTH_SHORT);
                                finish();
                            }
                        } else
                            showToastWithDuration(getString(R.string.network_error_msg), Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Collects the keys of the checked reasons, and adds the trimmed remark only when 'other' is
     * checked. images is the uploadedImages list itself, so it holds whatever the last upload
     * round added.
     */
    private ReportInfo buildReportInfo() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.user_id = UserManager.getUser().user_id;
        reportInfo.cause_user_id = userId;
        reportInfo.source = source;
        reportInfo.cause = new ArrayList<>();
        for (ReportReason reason : reasonAdapter.getData()) {
            if (reason.isChecked)
                reportInfo.cause.add(reason.key);
        }
        if (otherCheckBox.isChecked())
            reportInfo.remark = remarkEdit.getText().toString().trim();
        reportInfo.images = uploadedImages;
        return reportInfo;
    }

    /**
     * Every loading dialog shown after startup can be cancelled, and cancelling it runs
     * onLoadingCancelled.
     */
    @Override
    public void showLoading(boolean show, String text){
        toggleLoading(show, text, true);
    }
    /**
     * Each show builds a new dialog in loadingDialog. Hiding dismisses that dialog and clears the
     * field, and does nothing when no dialog is shown.
     */
    public void toggleLoading(boolean show, String text, boolean cancelable){
        if (show) {
            loadingDialog = LoadingDialog.create(this, text);
            loadingDialog.setOwnerActivity(this);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setOnCancelListener(this::onLoadingCancelled);
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Stops the options, upload and submit requests, clears the upload counters and cancels the
     * uploader, so a later submit starts a fresh round.
     */
    public void onLoadingCancelled(DialogInterface dialog) {
        for (Subscription subscription : requests)
            RxUtils.unsubscribe(subscription);
        RxUtils.unsubscribe(requests[0]);
        uploadIndex = 0;
        uploadedImages.clear();
        uploader.cancel();
    }

    @SuppressWarnings("unused")
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPhotoDeleted(PhotoDeletedEvent event) {
        // The event's position counts photos only, so the header count is added to get the adapter
        // position; with no headers, photo 2 is adapter item 2.
        if (photoAdapter != null)
            photoAdapter.notifyItemRemoved(event.position + photoAdapter.getHeaderLayoutCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // uploader is still null when onCreate closed the screen early for missing extras.
        if (uploader != null)
            uploader.cancel();
        RxUtils.unsubscribe(requests);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Replaces the grid's data with the given photos and keeps load-more off; a null list is
     * ignored.
     */
    public void setPhotos(ArrayList<PhotoEntry> photos) {
        if (photos != null) {
            photoAdapter.setNewData(photos);
            photoAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<PhotoEntry> photos = PictureHelper.parseImageResult(requestCode, resultCode, data);
        // An empty or null picker result keeps the previous selection; a non-empty one replaces
        // selectedPhotos and the grid.
        if (photos != null && photos.size() > 0) {
            selectedPhotos = photos;
            setPhotos(selectedPhotos);
        }
    }

}
