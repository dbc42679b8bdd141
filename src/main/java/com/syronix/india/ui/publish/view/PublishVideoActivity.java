/*
 * Screen for writing a caption and publishing one video through a VideoPublishContract presenter.
 * onCreate binds the views, creates the presenter, throttles the publish button and gives the
 * presenter the video from the intent. getVideo(), showProgress() and finish2() are the contract's
 * view callbacks: they show the cover, show or hide a loading dialog, and close with an OK result.
 * Taps on the cover or on the edit link send the presenter's current video to the player or to the
 * cover editor. An edited cover comes back through onActivityResult and replaces the presenter's
 * video.
 */
package com.syronix.india.ui.publish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.publish.contract.VideoPublishContract;
import com.syronix.india.ui.publish.upload.VideoPublishPresenterImpl;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.PictureHelper;
import com.syronix.india.video.VideoActivity;
import com.caishi.astraealib.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.util.concurrent.TimeUnit;

public class PublishVideoActivity extends BaseTitleActivity implements VideoPublishContract.VideoPublishView {
    /**
     * Request of the cover editor (EditCoverActivity).
     */
    private static final int REQUEST_COVER = 103;

    @BindView(R.id.publish_et_content)
    EditText mPublishEtContent;

    @BindView(R.id.video_layout)
    View mVideoLayout;

    @BindView(R.id.publish_cover)
    SimpleDraweeView mCover;

    @BindView(R.id.select_video)
    ImageView mSelectVideo;

    @BindView(R.id.toolbar_tv_more)
    View mPublish;

    @BindView(R.id.publish_tv_choose_cover)
    TextView mEditView;

    @BindDimen(R.dimen.x350)
    int mCoverSize;

    /**
     * Assigned only in setPresenter(). onCreate reads it right after constructing
     * VideoPublishPresenterImpl, so it must be set by then.
     */
    VideoPublishContract.VideoPublishPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.pub_video));
        setMoreText(getString(R.string.pub));

        new VideoPublishPresenterImpl(this);
        // throttleFirst passes the first click in each one-second window and drops the rest, so
        // rapid taps start one publish. The caption is trimmed before it is sent, and errors on
        // the click stream are only printed.
        com.jakewharton.rxbinding.view.RxView.clicks(mPublish).throttleFirst(1L, TimeUnit.SECONDS).subscribe(
                v -> presenter.publish(mPublishEtContent.getText().toString().trim()),
                Throwable::printStackTrace);

        // The picker icon opens the video selector; the "edit cover" text opens the cover editor.
        mSelectVideo.setOnClickListener(v -> PictureHelper.openVideoSelector(this));
        // A video picked in the video gallery or just recorded comes with the intent.
        presenter.setVideo((VideoBean) getIntent().getParcelableExtra("video"));
    }

    @Override
    public void finish2() {
        // RESULT_OK lets the opener react; VideoGalleryActivity finishes itself when this screen
        // returns OK for its request 107.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.publish_tv_choose_cover)
    public void onClickEditCover() {
        Intent intent = new Intent(this, EditCoverActivity.class);
        // The presenter's current video is sent, so the editor sees any cover already changed in
        // an earlier round.
        intent.putExtra("video", presenter.getVideo());
        startActivityForResult(intent, REQUEST_COVER);
    }

    @OnClick(R.id.publish_cover)
    public void playVideo() {
        Intent intent = new Intent(PublishVideoActivity.this, VideoActivity.class);
        intent.putExtra("video", presenter.getVideo());
        startActivity(intent);
    }

    @Override
    public void getVideo() {
        // Leaves the empty state: the cover area and edit link appear, the picker icon is removed,
        // and the cover is loaded at mCoverSize in both dimensions.
        mEditView.setVisibility(View.VISIBLE);
        mVideoLayout.setVisibility(View.VISIBLE);
        mSelectVideo.setVisibility(View.GONE);
        ImageLoader.load(mCover, presenter.getVideo().path, mCoverSize, mCoverSize);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setPresenter(VideoPublishContract.VideoPublishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress(boolean b, String message, boolean cancelable) {
        // Each true call creates and shows a new dialog in the shared loadingDialog field. A false
        // call dismisses it and clears the field, and does nothing when no dialog is showing.
        if (b) {
            loadingDialog = LoadingDialog.create(this, message);
            loadingDialog.setOwnerActivity(this);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter.detach() runs after super.onDestroy(), so it must not touch this activity's
        // views.
        presenter.detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cover editor hands back the video with its new cover; other results go to the
        // presenter.
        if (requestCode == REQUEST_COVER) {
            // A cancelled editor or a missing intent leaves the current video unchanged. The early
            // return keeps this request from also reaching the presenter.
            if (resultCode == RESULT_OK && data != null) {
                presenter.setVideo((VideoBean) data.getParcelableExtra("video"));
            }
            return;
        }
        // Every other request code goes to the presenter, whatever its result code.
        presenter.onActivityResult2(requestCode, resultCode, data);
    }
}
