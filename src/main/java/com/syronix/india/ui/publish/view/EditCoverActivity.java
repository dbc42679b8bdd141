/*
 * Lets the user pick a video's cover from its thumbnail strip and, while the video needs it, crop
 * that cover square with UCrop before returning the video as this screen's result. Tapping a
 * thumbnail shows it in the large preview, moves the border highlight to it and sets video.cover.
 * Confirm either finishes with the video or, while needCrop is set, starts a crop. A cropped image
 * over 512000 bytes goes through ImageCompressor first, and the image is then copied over the
 * cover file by writeCoverStream. onCoverSaved clears needCrop and confirms again, which then
 * finishes. With crop_direct the crop starts as soon as the screen opens.
 */
package com.syronix.india.ui.publish.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.publish.adapter.CoverAdapter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.util.ImageCompressor;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.ScreenUtils;
import com.caishi.astraealib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EditCoverActivity extends BaseTitleActivity {
    private CoverAdapter                   adapter;
    /**
     * Read from the crop_direct extra; it starts the crop at once, and a cancelled crop then
     * closes the screen.
     */
    private boolean                        cropDirect;
    @BindDimen(yueke.camera.R.dimen.y6)
    float               mBorderWidth;
    @BindColor(R.color.selected_cover)
    int                 mColor;
    @BindView(R.id.edit_cover)
    SimpleDraweeView    mCover;
    @BindView(R.id.rv)
    RecyclerView        mRv;
    @BindDimen(yueke.camera.R.dimen.x126)
    int                 mSize;
    VideoBean           video;
    /**
     * Border-only rounding params, shared by whichever thumbnail is currently selected.
     */
    private com.facebook.drawee.generic.RoundingParams    selectedHighlight;
    /**
     * The thumbnail that carries the border: first the adapter's coverView after layout, then the
     * last one tapped.
     */
    private SimpleDraweeView selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cover);
        // Must come before mColor, mBorderWidth and mSize are read below, since the binding fills
        // them.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.edit_cover));
        setMoreText(getString(yueke.camera.R.string.confirm));
        // The "video" extra must be present, because cover and thumbnails are read from it without
        // a null check.
        this.video = (VideoBean) getIntent().getParcelableExtra("video");
        this.cropDirect = getIntent().getBooleanExtra("crop_direct", false);
        if (this.cropDirect) {
            // If needCrop is false, this finishes with the result at once, although the setup
            // below still runs.
            onClick();
        }
        // Built after binding, so it picks up the bound border color and width.
        this.selectedHighlight = new com.facebook.drawee.generic.RoundingParams();
        this.selectedHighlight.setBorder(this.mColor, this.mBorderWidth);
        // The screen width is used for both dimensions, so the preview is loaded as a square.
        final int size = ScreenUtils.getScreenWidth(this);
        ImageLoader.load(this.mCover, this.video.cover, size, size);
        // Gives -1 when the current cover path is not among the thumbnails, and that value is
        // passed to the adapter as it is.
        int selectedIndex = this.video.thumbnails.indexOf(this.video.cover);
        this.adapter = new CoverAdapter(this.video.thumbnails, this.mSize, this.mColor, this.mBorderWidth, selectedIndex);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the thumbnails scroll sideways.
        this.mRv.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.mRv.setAdapter(this.adapter);
        this.mRv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each adapter item is a thumbnail path string.
                String coverPath = (String) EditCoverActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.sdv_cover:
                        ImageLoader.load(EditCoverActivity.this.mCover, coverPath, size, size);
                        // Removes the border from the previous thumbnail first, so only one
                        // thumbnail is highlighted at a time.
                        if (EditCoverActivity.this.selectedView != null) {
                            ((com.facebook.drawee.generic.GenericDraweeHierarchy) EditCoverActivity.this.selectedView.getHierarchy()).setRoundingParams((com.facebook.drawee.generic.RoundingParams) null);
                        }
                        view.setSelected(true);
                        EditCoverActivity.this.selectedView = (SimpleDraweeView) view;
                        ((com.facebook.drawee.generic.GenericDraweeHierarchy) EditCoverActivity.this.selectedView.getHierarchy()).setRoundingParams(EditCoverActivity.this.selectedHighlight);
                        // Whatever path is chosen here is what finishWithResult returns, and what
                        // a later crop reads and writeCoverStream overwrites in place.
                        EditCoverActivity.this.video.cover = coverPath;
                        return;
                    default:
                        return;
                }
            }
        });
        this.mRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the adapter's coverView is read only once,
                // after the list has laid out.
                EditCoverActivity.this.mRv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                EditCoverActivity.this.selectedView = EditCoverActivity.this.adapter.coverView;
            }
        });
    }

    @OnClick(R.id.toolbar_tv_more)
    public void onClick() {
        if (this.video.needCrop) {
            int size = ScreenUtils.getScreenWidth(this);
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(-1);
            options.setStatusBarColor(-16777216);
            options.setToolbarWidgetColor(Color.parseColor("#303030"));
            Uri source = Uri.fromFile(new File(this.video.cover));
            // Crops to a 1:1 ratio capped at a screen-width square, and writes to a new
            // timestamped file in the cache directory. Request code 102 is matched in
            // onActivityResult.
            UCrop.of(source, Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"))).withAspectRatio(1.0f, 1.0f).withOptions(options).withMaxResultSize(size, size).start(this, 102);
            ToastUtil.show(this, getString(R.string.plz_crop), 0);
            return;
        }
        finishWithResult();
    }

    /**
     * Result code -1 is Activity.RESULT_OK; the caller receives the possibly changed video under
     * the "video" key.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("video", this.video);
        setResult(-1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            if (resultCode == -1 && data != null) {
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null && !TextUtils.isEmpty(resultUri.getPath())) {
                    String path = resultUri.getPath();
                    File file = new File(path);
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    if (file.exists()) {
                        // 512000 bytes is 500 KiB; larger crops are compressed at level 3 before
                        // saving, and smaller ones are saved directly.
                        if (file.length() > 512000L) {
                            ImageCompressor.with(getApplicationContext()).load(paths).setLevel(3).asObservable().compose(RxUtils.applySchedulers()).subscribe(EditCoverSaveAction.create(this, resultUri));
                        } else {
                            loadCropped(resultUri);
                        }
                    } else {
                        ToastUtil.show(this, getString(R.string.crop_failed), 0);
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                ToastUtil.show(this, getString(R.string.crop_failed), 0);
            } else {
                if (this.cropDirect) {
                    finish();
                }
                ToastUtil.show(this, getString(R.string.plz_crop), 0);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtil.show(this, getString(R.string.crop_failed), 0);
        }
    }

    /**
     * Ignores the file argument and reloads the image from the crop's uri through loadCropped.
     */
    static void onCoverCompressed(EditCoverActivity activity, Uri uri, File file) {
        activity.loadCropped(uri);
    }

    /**
     * The uri is read through the content resolver; if it cannot be opened, the user gets the
     * crop-failed toast and nothing is saved.
     */
    private void loadCropped(Uri resultUri) {
        try {
            saveCover(getContentResolver().openInputStream(resultUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show(this, getString(R.string.crop_failed), 0);
        }
    }

    /**
     * The loading indicator stays up until the result action or the error handler below runs; on
     * error it is hidden and the crop-failed toast is shown.
     */
    private void saveCover(InputStream is) {
        showLoading(true, getString(R.string.saving_cover));
        rx.Observable.create(EditCoverStreamAction.create(this, is)).compose(RxUtils.applySchedulers()).subscribe(EditCoverResultAction.create(this), new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ThrowableLogAction.getInstance().call(throwable);
                showLoading(false, "");
                ToastUtil.show(EditCoverActivity.this, getString(R.string.crop_failed), 0);
            }
        });
    }

    // Copies the cropped image stream over the current cover file and reports the outcome to the subscriber.
    static void writeCoverStream(EditCoverActivity activity, InputStream stream, rx.Subscriber subscriber) {
        // Copies the stream 4096 bytes at a time until read returns -1, overwriting whatever file
        // video.cover names.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(activity.video.cover);
            byte[] buffer = new byte[4096];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            // Both streams are closed before the subscriber is told, so the file is complete when
            // it is reloaded; the second close in finally catches any IOException.
            out.close();
            stream.close();
            if (!subscriber.isUnsubscribed()) {
                // Success is a single null item followed by completion, and nothing is emitted to
                // a subscriber that has already unsubscribed.
                subscriber.onNext((Object) null);
                subscriber.onCompleted();
            }
            return;
        } catch (Exception ex) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(ex);
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Clearing needCrop first makes the following onClick finish with the result instead of
     * cropping again.
     */
    static void onCoverSaved(EditCoverActivity activity, Object result) {
        activity.showLoading(false, "");
        activity.video.needCrop = false;
        activity.onClick();
    }
}
