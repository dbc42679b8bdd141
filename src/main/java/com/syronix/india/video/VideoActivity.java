package com.syronix.india.video;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.ui.base.BaseActivity;
import com.live.hola.chat.R;

/**
 * Full-screen player for the VideoBean in the "video" extra (a post's video, a chat clip, or the
 * local file being published). It hosts a VideoPlayerController in the whole window and starts the
 * video at once; Back closes it.
 */
public class VideoActivity extends BaseActivity implements VideoPlayerCallback {

    private VideoPlayerController controller;
    private VideoBean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        video = getIntent().getParcelableExtra("video");
        if (video == null) {
            finish();
            return;
        }
        // The controller calls this static listener unchecked whenever its controls show or hide;
        // this screen has nothing of its own to show with them.
        VideoPlayerController.setControlsListener(visibility -> {
        });
        controller = new VideoPlayerController(this);
        // attach releases any earlier session, which also detaches the player view, so the view
        // is put into the window after it.
        controller.attach(this, false);
        controller.attachToContainer((ViewGroup) findViewById(R.id.video_container), 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.setVideo(video);
    }

    @Override
    public void requestVideo() {
        // After a failure the play button asks for the video again.
        controller.setVideo(video);
    }

    @Override
    public void onNetworkStateChanged() {
        showToast(getString(R.string.network_error_msg));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (controller != null) {
            controller.release();
        }
        super.onDestroy();
    }
}
