/*
 * Collects two to six photos and one video for a verification step and hands them to a presenter,
 * which holds the lists and performs the submit. onCreate creates the presenter and restores into
 * it the "photos" and "video" bundle entries that onSaveInstanceState writes. onViewCreated
 * attaches the view, builds a 4-column photo grid around the presenter's photo list with a footer
 * that opens the image picker, and requests storage permission. The PublishView callbacks
 * (showPhotos, showVideoPath, onVideoSelected, showLoading) update the grid, cover and loading
 * dialog, and an event bus subscription keeps the grid in step with deletions made elsewhere. The
 * EventBus registration and presenter attachment made in onViewCreated are undone in
 * onDestroyView.
 */
package com.syronix.india.ui.usercenter.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.model.event.PhotoDeletedEvent;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.publish.adapter.PublishAdapter;
import com.syronix.india.ui.publish.view.GalleryActivity;
import com.syronix.india.ui.publish.view.PhotoPreviewActivity;
import com.syronix.india.ui.usercenter.contract.PublishContract;
import com.syronix.india.ui.usercenter.presenter.PublishPresenterImpl;
import com.syronix.india.ui.widgets.GridSpacingDecoration;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.PermissionHelper;
import com.syronix.india.util.PictureHelper;
import com.syronix.india.video.VideoActivity;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class VerifyStepTwoFragment extends BaseFragment implements PublishContract.PublishView {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_play)
    View mIvPlay;
    @BindView(R.id.iv_upload)
    ImageView mTvUpload;
    @BindView(R.id.cover)
    SimpleDraweeView mCover;
    /**
     * Pixel sizes read from dimension resources: the cover image is loaded at mCoverSize square,
     * mGridSpacing separates grid cells, and mItemSize is handed to the adapter for each photo
     * cell.
     */
    @BindDimen(yueke.camera.R.dimen.x490)
    int mCoverSize;
    @BindDimen(yueke.camera.R.dimen.x8)
    int mGridSpacing;
    @BindDimen(yueke.camera.R.dimen.x249)
    int mItemSize;
    @BindString(R.string.my_skill)
    String mTitle;
    @BindView(R.id.tv_video_hint)
    TextView mTvVideoHint;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Delete button for the chosen video. It shares the publish_iv_del id with the per-photo
     * delete buttons inside the grid, but those are handled by the item-child listener, not by
     * onClick.
     */
    @BindView(R.id.publish_iv_del)
    ImageView dele_video;

    /**
     * Source of the photo list and video: the submit checks, state saving, the photo preview and
     * the footer picker all read from it.
     */
    PublishContract.PublishPresenter presenter;

    private PublishAdapter adapter;

    public static VerifyStepTwoFragment newInstance() {
        VerifyStepTwoFragment fragment = new VerifyStepTwoFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_step_two;
    }

    @Override
    public void prepareData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored from this expression. The field is filled only through
        // setPresenter, and the lines below read it, so it must be set by the time this
        // constructor call returns.
        new PublishPresenterImpl(getContext(), this);
        // 恢复照片和视频
        if (savedInstanceState != null) {
            ArrayList<PhotoEntry> photos = savedInstanceState
                    .getParcelableArrayList("photos");

            if (photos != null && photos.size() > 0) {
                presenter.setPhotos(photos);
            }

            VideoBean video = savedInstanceState
                    .getParcelable("video");
            if (video != null) {
                presenter.setVideo(video);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered so onPhotoDeleted receives PhotoDeletedEvent; paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // Runs before the adapter is built. A video restored in onCreate gets its play icon here
        // without waiting for showVideoPath.
        presenter.attachView(this);
        if (presenter.getVideo() != null) {
            mIvPlay.setVisibility(View.VISIBLE);
        }
        // The footer is inflated without a parent, so its layout params are set explicitly to fill
        // the row width and wrap its content.
        View footerView = LayoutInflater.from(getContext())
                .inflate(R.layout.verify_step_two, null);
        footerView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        this.footerView = (ImageView) footerView.findViewById(R.id.iv_footer);
        // Gathers the LocalMedia of every current photo and passes it to the image selector with a
        // limit of 6, the same upper bound the submit check enforces.
        this.footerView.setOnClickListener(v -> {
            List<LocalMedia> list = new ArrayList<>();
            for (int i = 0; i < presenter.getPhotos().size(); i++) {
                list.add(presenter.getPhotos().get(i).localMedia);
            }
            PictureHelper.openImageSelector(this, 6, list);
        });
        adapter = new PublishAdapter(presenter.getPhotos(), mItemSize);
        adapter.addFooterView(footerView);
        // Every position spans one of the 4 columns. The flag makes the footer follow the same
        // lookup, so the add button sits in the grid as one more cell.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
        adapter.setSpanSizeLookupEffectFooterHeader(true);
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view,
                                               int position) {
                switch (view.getId()) {
                    case R.id.publish_iv_del:
                        // After a photo is removed from the adapter, the add footer is made
                        // visible again so more photos can be picked, even if tryLoadData had
                        // hidden it.
                        VerifyStepTwoFragment.this.adapter.remove(position);
                        showFooter();
                        break;
                    case R.id.publish_sdv_photo:
                        Intent intent = new Intent(getContext(),
                                PhotoPreviewActivity.class);
                        intent.putExtra("page_id", 3);
                        // The preview reads its photos from the shared GalleryHolder, so the holder
                        // is filled before the activity starts. "index" is the tapped position in
                        // that list.
                        GalleryActivity.GalleryHolder.getInstance().setPhotos(presenter.getPhotos());
                        intent.putExtra("index", position);
                        startActivity(intent);
                    default:
                        break;
                }
            }
        });
        // Four columns, with mGridSpacing used for both spacing arguments of the decoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerView.addItemDecoration(
                new GridSpacingDecoration(mGridSpacing, mGridSpacing, true, true,
                        true));
        mRecyclerView.setAdapter(adapter);
        // The hint is formatted with the current user's user_no, so UserManager.getUser() must
        // return a user by the time this view is created.
        mTvVideoHint
                .setText(getString(R.string.upload_video_hint, UserManager.getUser().user_no));

        // Storage permission is requested each time the view is created. onNext records the
        // result, and onComplete acts on it.
        new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted item is cast to Boolean and kept in storagePermissionGranted
                        // for onComplete to read.
                        onPermissionResult((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after the result is recorded. On API 23 and later, a permission
                        // that is still denied leads to a dialog about storage access. Older
                        // versions skip this, because checkSelfPermission and runtime grants exist
                        // only from API 23.
                        if (!storagePermissionGranted) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int permissionCode = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                                    PermissionHelper.showPermissionDialog(getActivity(), getResources().getString(R.string.permission_storage));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Written only by onPermissionResult and read in onComplete of the permission request.
     */
    private boolean storagePermissionGranted;

    protected void onPermissionResult(Boolean result) {
        storagePermissionGranted = result;
    }

    /**
     * Handles views in the fragment's own layout, not the grid items. Submit runs three checks in
     * order (network, photo count, video) and stops at the first failure with a message.
     */
    @OnClick({R.id.iv_upload, R.id.tv_submit, R.id.cover,R.id.publish_iv_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_upload:
                openPicker();
                break;
            case R.id.tv_submit:
                if (!NetworkUtils.isNetworkConnected(getActivity())) {
                    showMessage(getResources().getString(R.string.network_error_msg));
                    break;
                }
                // The photo count must be 2 to 6 inclusive: 1 or 7 photos show the rule message,
                // while 2 and 6 go on to the video check.
                int photoNumber = presenter.getPhotos().size();
                if (photoNumber >6 || photoNumber < 2) {
                    showMessage(getString(R.string.verify_photo_rule));
                    break;
                }
                VideoBean video = presenter.getVideo();
                // A video object whose path is empty counts the same as having no video.
                if (video == null || TextUtils.isEmpty(video.path)) {
                    showMessage(getString(R.string.need_video));
                    break;
                }
                presenter.submit();
                break;
            case R.id.cover:
                // With a video, tapping the cover plays it in VideoActivity. Without one, it opens
                // the picker just like the upload button.
                if (presenter.getVideo() != null) {
                    Intent intent = new Intent(getContext(), VideoActivity.class);
                    intent.putExtra("video", presenter.getVideo());
                    startActivity(intent);
                } else {
                    openPicker();
                }
                break;

            // The cover, play icon and delete button are hidden, and the presenter's video is
            // cleared.
            case R.id.publish_iv_del:
                presenter.setVideo(null);
                mIvPlay.setVisibility(View.GONE);
                dele_video.setVisibility(View.GONE);
                mCover.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the video selector for a single item; the chosen video comes back through
     * onActivityResult to the presenter.
     */
    private void openPicker() {
        PictureHelper.openVideoSelector(this, 1, false);
    }

    @Override
    public void tryLoadData() {
        footerView.setVisibility(View.GONE);
    }

    private ImageView footerView;

    public void showFooter() {
        if (footerView.getVisibility() != View.VISIBLE) {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter without filtering by request or result code.
        // The submit button background is then set in all cases.
        presenter.onActivityResult(requestCode, resultCode, data);
        tv_submit.setBackgroundResource(R.drawable.bg_rating_submit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach and unregister mirror attachView and register in onViewCreated, so each new view
        // registers exactly once.
        presenter.detach();
        EventBus.getDefault().unregister(this);
    }

    // 保存照片和视频
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes only a non-empty photo list and a present video, so onCreate's null checks treat
        // missing keys as nothing saved.
        ArrayList<PhotoEntry> photos = presenter.getPhotos();
        if (photos != null && photos.size() > 0) {
            outState.putParcelableArrayList("photos",
                    photos);
        }

        VideoBean video = presenter.getVideo();
        if (video != null) {
            outState.putParcelable("video", video);
        }
    }

    @Override
    public void onVideoSelected() {
        // Shows the cover and its delete button; the cover image and the play icon come from
        // showVideoPath.
        dele_video.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.VISIBLE);
    }


    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPhotoDeleted(PhotoDeletedEvent e) {
        // Runs on the main thread. The event position counts photos only, so the header count is
        // added to get the adapter position: with one header, photo 2 is adapter item 3.
        adapter.notifyItemRemoved(e.position + adapter.getHeaderLayoutCount());
        tv_submit.setBackgroundResource(R.drawable.bg_rating_submit);
    }

    @Override
    public void showLoading(boolean show, String message) {
        if (show) {
            // A new dialog is created on each show. Any dismissal, including the dismiss below,
            // calls presenter.cancel through the dismiss listener.
            loadingDialog = LoadingDialog.create(getActivity(), message);
            loadingDialog.setOwnerActivity(getActivity());
            loadingDialog.setOnDismissListener(presenter::cancel);
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showPhotos(ArrayList<PhotoEntry> data) {
        // Replaces the adapter's data with the given list and turns off load-more for the grid.
        adapter.setNewData(data);
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void showVideoPath(String path) {
        // Loads the cover from the given path at mCoverSize square and shows the play icon over
        // it.
        ImageLoader.loadImage(mCover, path, mCoverSize, mCoverSize);
        mIvPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(PublishContract.PublishPresenter presenter) {
        this.presenter = presenter;
    }

}
