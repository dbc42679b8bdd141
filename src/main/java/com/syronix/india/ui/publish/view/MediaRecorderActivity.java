/*
 * Records one video with the legacy Camera API and MediaRecorder, then passes it on as a
 * VideoBean. onCreate reads the config and asks for camera and microphone permission before
 * openCamera. The preview starts in openCamera or surfaceCreated, whichever runs once both the
 * camera and the surface exist. The record button alternates startRecording and finishRecording,
 * and a non-null recorder marks a clip in progress. finishRecording leads to deliver, which runs
 * describe outside the main thread and then sendVideo. onPause drops any running clip and frees
 * the camera, and onResume opens it again.
 */
package com.syronix.india.ui.publish.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syronix.camera.CameraPaths;
import com.syronix.camera.FrameExtractor;
import com.syronix.camera.VideoConstants;
import com.syronix.camera.model.MediaRecorderConfig;
import com.syronix.camera.views.ProgressView;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.util.RxUtils;
import com.live.hola.chat.R;
import com.luck.picture.lib.permissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Video recorder: the camera preview, one button to start and stop, and a bar that fills up to
 * the longest clip allowed. A finished clip goes out as extra "video" (a VideoBean with its
 * frames), either to the publish screen named in startForPublish or back to the caller of
 * startForResult. Without a camera that opens, it says so and finishes with RESULT_CANCELED.
 */
public class MediaRecorderActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Request of startForResult.
     */
    private static final int REQUEST_RECORD = 110;
    /**
     * Request of startForPublish; the publish screen's result comes back under it.
     */
    private static final int REQUEST_PUBLISH = 107;

    /**
     * Intent keys set by the two start methods; sendVideo checks for EXTRA_TARGET to choose
     * between starting the publish screen and returning a result.
     */
    private static final String EXTRA_CONFIG = "config";
    private static final String EXTRA_TARGET = "target";
    private static final String EXTRA_VERIFY = "verify";
    /**
     * The bar is fed elapsed milliseconds against a max of config.maxRecordTime, the same value
     * MediaRecorder gets as its limit in milliseconds.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    FrameLayout mBottomBar;
    FrameLayout mTopBar;
    ImageView mCameraSwitch;
    ImageView mRecordController;
    SurfaceView mSurfaceView;
    ProgressView mProgressView;
    TextView mTvVerifyHint;
    View mVerifyHint;

    private Unbinder unbinder;
    private MediaRecorderConfig config;
    /**
     * Becomes true only once both permissions are granted; onResume reopens the camera only after
     * that.
     */
    private boolean permitted;
    /**
     * Follows the surface callbacks so that startPreview is never called without a surface to draw
     * on.
     */
    private boolean surfaceReady;
    /**
     * Index into Camera.getNumberOfCameras(), 0 at first, cycled by the switch button.
     */
    private int cameraId;
    private Camera camera;
    /**
     * Chosen in openCamera and kept in the camera's landscape orientation; startRecording encodes
     * at this size, and describe turns it to portrait.
     */
    private Camera.Size videoSize;
    /**
     * Clockwise turn of the camera image for an upright picture in portrait.
     */
    private int orientationHint;
    /**
     * Non-null from startRecording until releaseRecorder; the record, switch and back buttons and
     * onPause use it to tell whether a clip is running.
     */
    private MediaRecorder recorder;
    private File outputFile;
    /**
     * elapsedRealtime is used rather than the wall clock, so changing the clock does not shift the
     * progress or the duration.
     */
    private long recordStart;
    /**
     * Kept so that onDestroy can stop a frame extraction that is still running.
     */
    private rx.Subscription delivery;
    private final Handler handler = new Handler();
    /**
     * Reposts itself every 100 ms until releaseRecorder or onDestroy removes it.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            mProgressView.setProgress((int) (SystemClock.elapsedRealtime() - recordStart));
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /**
     * Records a clip and opens the activity named targetClassName with it; that activity's result
     * reaches the caller as request 107.
     */
    public static void startForPublish(Activity activity, String targetClassName, MediaRecorderConfig config) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_TARGET, targetClassName);
        // sendVideo forwards the result, so the publish screen's answer reaches the caller under
        // this request code.
        activity.startActivityForResult(intent, REQUEST_PUBLISH);
    }

    /**
     * Records a clip and returns it as request 110; verify shows the hint for a verification
     * video.
     */
    public static void startForResult(Activity activity, MediaRecorderConfig config, boolean verify) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_VERIFY, verify);
        activity.startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (MediaRecorderConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            // Without an extra, the builder's defaults apply.
            config = new MediaRecorderConfig.Builder().build();
        }
        if (config.fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The orientation math in openCamera and describe assumes the screen stays in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_media_recorder);
        unbinder = ButterKnife.bind(this);

        boolean verify = getIntent().getBooleanExtra(EXTRA_VERIFY, false);
        mVerifyHint.setVisibility(verify ? View.VISIBLE : View.GONE);
        // With no signed-in user the hint keeps its layout text.
        if (verify && UserManager.getUser() != null) {
            mTvVerifyHint.setText(getString(R.string.upload_video_hint, UserManager.getUser().user_no));
        }
        mProgressView.setMax(config.maxRecordTime);
        mCameraSwitch.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        mSurfaceView.getHolder().addCallback(this);
        CameraPaths.init(getApplicationContext());

        // With no camera at all it finishes before asking for any permission.
        if (Camera.getNumberOfCameras() == 0) {
            onCameraUnavailable();
            return;
        }
        // RxPermissions emits true only when every requested permission is granted, so sound and
        // picture are both allowed.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        permitted = true;
                        openCamera();
                    } else {
                        showToast(getString(R.string.picture_camera));
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera that onPause released; isFinishing stops a reopen while the screen is
        // closing.
        if (permitted && camera == null && !isFinishing()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A clip cut short by leaving the screen is dropped, and the camera is freed for others.
        if (recorder != null) {
            // The camera has to be locked again before releaseCamera can free it, and
            // discardRecording does that through releaseRecorder.
            discardRecording();
        }
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progressTick);
        RxUtils.unsubscribe(delivery);
        unbinder.unbind();
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_camera_switcher:
                // While recording, the camera is in use by MediaRecorder, so the switch is
                // ignored. With two cameras the index goes 0, 1, 0.
                if (recorder == null) {
                    releaseCamera();
                    cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                    openCamera();
                }
                break;
            case R.id.title_back:
                // Leaving mid-clip deletes the partial file before finishing.
                if (recorder != null) {
                    discardRecording();
                }
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    public void onRecordBtnClicked() {
        if (recorder != null) {
            finishRecording();
        } else if (camera != null) {
            startRecording();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void openCamera() {
        try {
            // Camera.open throws a RuntimeException when the camera is busy or missing, which the
            // catch turns into onCameraUnavailable.
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // The screen is held in portrait; the front camera's preview is mirrored.
            orientationHint = info.orientation;
            // With the screen in portrait, the back camera needs the sensor angle (90 stays 90),
            // and the mirrored front camera needs its inverse (270 becomes 90).
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation) % 360 : info.orientation);
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
            // A null list means the camera has no separate video sizes, so the preview is set to
            // the chosen size to make the two match.
            if (videoSizes == null) {
                // Such a camera records at its preview size.
                videoSize = chooseSize(parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(videoSize.width, videoSize.height);
            } else {
                videoSize = chooseSize(videoSizes);
            }
            // Continuous video focus is set only where the camera lists it; other cameras keep
            // their default mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            // Uses the preview size actually set in the parameters, so the surface matches the
            // frames it shows.
            fitPreview(parameters.getPreviewSize());
        } catch (RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
            onCameraUnavailable();
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * The camera's smallest size that covers the configured one, else its largest. Camera sizes
     * are landscape, so the longer configured side is matched with the width.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        // Example: config 720x1280 gives longer 1280 and shorter 720; from 1920x1080, 1280x720 and
        // 640x480 the pick is 1280x720. With a config of 4000x3000 nothing covers it, so 1920x1080
        // is returned.
        int longer = Math.max(config.videoWidth, config.videoHeight);
        int shorter = Math.min(config.videoWidth, config.videoHeight);
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
            if (size.width >= longer && size.height >= shorter
                    && (best == null || size.width * size.height < best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    /**
     * Gives the preview the screen's width and the camera's aspect ratio, turned to portrait.
     */
    private void fitPreview(Camera.Size preview) {
        // Example: preview 1280x720 on a 1080-pixel-wide screen gives 1080x1920, which is the
        // landscape ratio turned upright. The division is integer division.
        int width = getResources().getDisplayMetrics().widthPixels;
        mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(width,
                width * preview.width / preview.height, Gravity.CENTER));
    }

    private void startPreview() {
        try {
            // setPreviewDisplay throws IOException when the surface cannot be used, and that is
            // handled like a camera that failed to open.
            camera.setPreviewDisplay(mSurfaceView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseCamera();
            onCameraUnavailable();
        }
    }

    private void startRecording() {
        // Named by the current time in milliseconds; describe puts the frames next to it under the
        // same name.
        outputFile = new File(CameraPaths.getVideoDir(), System.currentTimeMillis() + ".mp4");
        // MediaRecorder can only use the camera once it is unlocked; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs this order: sources, then output format, then encoders, size and
        // rate, then the output file, and prepare only after all of them.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoSize(videoSize.width, videoSize.height);
        recorder.setVideoFrameRate(config.maxFrameRate);
        // The configured bitrate is multiplied by 100000, so a value of 20 becomes 2,000,000 bits
        // per second.
        recorder.setVideoEncodingBitRate(config.videoBitrate * 100000);
        recorder.setOrientationHint(orientationHint);
        recorder.setMaxDuration(config.maxRecordTime);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        recorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
        recorder.setOnInfoListener((mediaRecorder, what, extra) -> {
            // The identity check ignores a late callback from a recorder that has already been
            // released.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mediaRecorder == recorder) {
                finishRecording();
            }
        });
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Clears the recorder, relocks the camera and deletes the empty file, leaving the
            // screen ready for another try.
            discardRecording();
            showToast(getString(R.string.recorder_failed));
            return;
        }
        // The timer and the stop icon change only after start succeeds, so a failed start leaves
        // the idle state unchanged.
        recordStart = SystemClock.elapsedRealtime();
        mRecordController.setImageResource(R.drawable.ic_stop);
        mCameraSwitch.setEnabled(false);
        handler.post(progressTick);
    }

    private void finishRecording() {
        // Clamped to the limit. Example: 15200 ms elapsed with a 15000 ms maximum gives 15000.
        int duration = (int) Math.min(SystemClock.elapsedRealtime() - recordStart, config.maxRecordTime);
        boolean recorded = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio or video was
            // received, as on a very quick tap.
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written.
            recorded = false;
        }
        if (!recorded) {
            discardRecording();
            showToast(getString(R.string.record_time_2short));
            return;
        }
        releaseRecorder();
        // The recorder and camera are released before delivery, so the file is complete when
        // frames are read from it.
        deliver(outputFile, duration);
    }

    /**
     * Frees the recorder and deletes its file.
     */
    private void discardRecording() {
        releaseRecorder();
        outputFile.delete();
    }

    private void releaseRecorder() {
        handler.removeCallbacks(progressTick);
        // reset and then release free the encoder; after that, lock gives the camera back to this
        // activity for preview or switching.
        recorder.reset();
        recorder.release();
        recorder = null;
        camera.lock();
        mRecordController.setImageResource(R.drawable.icon_video);
        mCameraSwitch.setEnabled(true);
        mProgressView.setProgress(0);
    }

    private void releaseCamera() {
        if (camera != null) {
            // The null check lets this run twice, from a failure and then again from onPause.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void onCameraUnavailable() {
        showToast(getString(R.string.recorder_no_camera));
        // The toast, a cancelled result and finish are shared by every camera failure path.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Takes the clip's frames off the main thread, then sends the clip on.
     */
    private void deliver(File file, int duration) {
        // The loading view stays up until sendVideo or the error handler hides it.
        showLoading(true, getString(R.string.reading_video_info));
        delivery = rx.Observable.just(file)
                .map(video -> describe(video, duration))
                .compose(RxUtils.<VideoBean>ioToMain())
                .subscribe(this::sendVideo, throwable -> {
                    throwable.printStackTrace();
                    showLoading(false, "");
                    showToast(getString(R.string.read_video_info_failed));
                });
    }

    /**
     * The clip as a VideoBean. Its frames are saved beside it as {@code <name>_<i>.jpg}; the cover
     * is the frame nearest to the configured cover second.
     */
    private VideoBean describe(File file, int duration) {
        String path = file.getAbsolutePath();
        VideoBean video = new VideoBean(0, 0, System.currentTimeMillis(), path, duration, file.length(), null);
        // A rotation of 90 or 270 means the file plays upright in portrait. Example: 1280x720 with
        // a hint of 90 gives "720x1280" and needCrop true.
        boolean portrait = orientationHint % 180 != 0;
        int width = portrait ? videoSize.height : videoSize.width;
        int height = portrait ? videoSize.width : videoSize.height;
        video.resolution = width + "x" + height;
        video.needCrop = width != height;

        // The path without its extension: for /dir/123.mp4 the frames become /dir/123_0.jpg,
        // /dir/123_1.jpg and so on.
        String prefix = path.substring(0, path.lastIndexOf('.'));
        List<String> thumbnails = new ArrayList<>();
        // Stops at the first frame that fails, so the list always holds indexes 0 upward without
        // gaps, up to THUMBNAIL_COUNT.
        for (int i = 0; i < VideoConstants.THUMBNAIL_COUNT; i++) {
            String thumbnail = prefix + "_" + i + ".jpg";
            if (!FrameExtractor.extractFrame(path, thumbnail, video.resolution, String.valueOf(i))) {
                break;
            }
            thumbnails.add(thumbnail);
        }
        // When no indexed frame could be taken, one frame from processFrame is tried as the only
        // thumbnail.
        if (thumbnails.isEmpty() && FrameExtractor.processFrame(path, prefix + "_0.jpg")) {
            thumbnails.add(prefix + "_0.jpg");
        }
        video.thumbnails = thumbnails;
        if (!thumbnails.isEmpty()) {
            // The cover second is scaled to a frame index. Example: 1 second, 10 frames and a 5000
            // ms clip give 1000*10/5000 = 2. Max(duration, 1) avoids division by zero, and the
            // index is clamped to the last frame.
            int coverIndex = (int) (config.captureThumbnailsTime * 1000L * VideoConstants.THUMBNAIL_COUNT
                    / Math.max(duration, 1));
            video.cover = thumbnails.get(Math.min(coverIndex, thumbnails.size() - 1));
        }
        return video;
    }

    private void sendVideo(VideoBean video) {
        showLoading(false, "");
        Intent intent = new Intent();
        intent.putExtra("video", video);
        String target = getIntent().getStringExtra(EXTRA_TARGET);
        // A target class comes only from startForPublish; startForResult leaves it null.
        if (target != null) {
            intent.setClassName(this, target);
            // The publish screen answers whoever started this recorder.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        } else {
            // The caller of startForResult receives the clip under request 110.
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
