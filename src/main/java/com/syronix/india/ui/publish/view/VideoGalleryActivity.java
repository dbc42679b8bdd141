/*
 * Lets the user pick a video from the device or record one, then prepares it for publishing.
 * loadVideos() queries MediaStore off the main thread and fills a four-column grid whose header
 * cell starts the recorder. A tapped video must pass duration and size limits, which are larger in
 * verify mode. In publish mode a passing video is prepared at once; otherwise taps toggle a single
 * selection that the toolbar confirm sends. sendVideoToPublish() finds or extracts thumbnails and
 * may convert the file to MP4 on an IO thread, then opens PublishVideoActivity or returns the
 * video to the caller. OK results for requests 107 and 110 are passed straight back.
 */
package com.syronix.india.ui.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.camera.CameraPaths;
import com.syronix.camera.FrameExtractor;
import com.syronix.camera.VideoConstants;
import com.syronix.camera.model.MediaRecorderConfig;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.publish.adapter.VideoAdapter;
import com.syronix.india.ui.widgets.GridSpacingDecoration;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.FileCache;
import com.live.hola.chat.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoGalleryActivity extends BaseTitleActivity {
    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindDimen(R.dimen.x249)
    int mItemSize;

    @BindDimen(R.dimen.x8)
    int mItemSpacing;

    private GridLayoutManager layoutManager;

    VideoAdapter adapter;

    /**
     * Read from the is_publish extra, default true. When true, a tapped video is sent on at once
     * and the toolbar button is hidden. When false, a confirm button sends the checked video back
     * as this activity's result.
     */
    private boolean publishMode;

    /**
     * Read from the is_verify extra, default false. It raises the pick limits to 60 seconds and 31
     * MB (30 seconds and 21 MB otherwise) and the recording length to 60 seconds.
     */
    private boolean verifyMode;
    /**
     * The current MediaStore load; loadVideos() unsubscribes it before starting another.
     */
    private rx.Subscription subscription;
    /**
     * The checked video in non-publish mode, or null; onClickSend() sends it.
     */
    private VideoBean selectedVideo;

    /**
     * Columns read by loadVideos(). Each is looked up by name with getColumnIndex, so their order
     * here does not matter.
     */
    private static final String[] videoProjection = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_gallery);

        ButterKnife.bind(this);

        setTitleText(getString(R.string.choose_video));

        publishMode = getIntent().getBooleanExtra("is_publish", true);
        verifyMode = getIntent().getBooleanExtra("is_verify", false);
        if (publishMode) setMoreVisible(false);
        else {
            setMoreVisible(true);
            setMoreText(getString(yueke.camera.R.string.confirm));
        }
        ImageView cameraImage = new ImageView(this);
        cameraImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cameraImage.setImageResource(R.drawable.gallery_camera);
        cameraImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The camera tile is the adapter header; selectVideo() adds the header count to
        // selectedPosition when it refreshes a row.
        cameraImage.setOnClickListener(v -> startRecording());

        adapter = new VideoAdapter(new ArrayList<>(), mItemSize, publishMode);
        adapter.addHeaderView(cameraImage);
        adapter.setHeaderAndEmpty(true);
        // Every cell takes one of the four spans, header included, so the camera tile sits in the
        // grid like a video instead of filling a whole row.
        adapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
        adapter.setSpanSizeLookupEffectFooterHeader(true);

        layoutManager = new GridLayoutManager(this, 4);
        mRv.setLayoutManager(layoutManager);
        // With no item animator, toggling a checkmark redraws the cell without a change animation.
        mRv.setItemAnimator(null);
        mRv.addItemDecoration(new GridSpacingDecoration(mItemSpacing, mItemSpacing, false, false, false));
        mRv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final VideoBean video = (VideoBean) VideoGalleryActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.gallery_sdv_photo:
                        // Limits are one unit above the stated value and compared strictly. In
                        // normal mode a 30,500 ms clip passes because it is below 31,000, while a
                        // 31,000 ms clip is rejected with a toast naming 30 seconds. A size of
                        // exactly 21 × 1024 × 1024 = 22,020,096 bytes still passes.
                        final int videoSeconds = verifyMode ? 61 : 31;
                        if (video.duration >= videoSeconds * 1000) {
                            showToastWithDuration(getString(R.string.video_duration, videoSeconds-1), 0);
                            return;
                        } else  {
                            int videoSize = verifyMode ? 31 : 21;
                            if (video.size > videoSize * 1024 * 1024) {
                                showToastWithDuration(getString(R.string.video_size, videoSize), 0);
                                return;
                            }
                        }
                        if (publishMode) {
                            sendVideoToPublish(video);
                        } else {
                            // Single selection by data position. Tapping the checked item unchecks
                            // it and clears the position. Tapping another item first unchecks the
                            // old one while selectedPosition still points at it, so its row is
                            // refreshed, and only then moves selectedPosition so the new row is
                            // refreshed.
                            if (VideoGalleryActivity.this.selectedPosition == position) {
                                selectVideo(video);
                                selectedPosition = -1;
                            } else {
                                if (selectedPosition != -1) {
                                    VideoBean videoBean = (VideoBean) VideoGalleryActivity.this.adapter.getItem(selectedPosition);
                                    selectVideo(videoBean);
                                }
                                selectedPosition = position;
                                selectVideo(video);
                            }
                        }
                        break;
                }
            }
        });

        mRv.setAdapter(adapter);
        loadVideos();
        initCameraCache(this.getApplicationContext());
    }

    /**
     * Flips the video's checked state, mirrors it in selectedVideo, then refreshes the row at
     * selectedPosition. Callers must therefore set selectedPosition to this video's index first. A
     * null video is ignored.
     */
    private void selectVideo(VideoBean video) {
        if (video != null) {
            video.toggle();
            if (video.isChecked) {
                selectedVideo = video;
            } else {
                selectedVideo = null;
            }
            adapter.notifyItemChanged(selectedPosition + adapter.getHeaderLayoutCount());
        }
    }

    @OnClick(R.id.toolbar_tv_more)
    public void onClickSend() {
        if (selectedVideo != null) {
            sendVideoToPublish(selectedVideo);
        }
    }

    /**
     * Prepares thumbnails and format on an IO thread behind a loading dialog, then hands the video
     * on from the main thread. The same VideoBean instance is changed in place and put in the
     * intent.
     */
    private void sendVideoToPublish(VideoBean video) {
        showLoading(true, getString(R.string.reading_video_info));
        rx.Observable.just(1)
                .map(integer -> {
                    List<String> thumbnails = new ArrayList<>();
                    // The loop stops at the first missing index. If at least one frame exists, the
                    // frames become the thumbnails, the first becomes the cover, and the video
                    // returns without extraction or conversion.
                    if (video.path.contains("/kankan/")) {
                        // Frames already saved next to the video as <name>_<index>.jpg
                        for (int i = 0; i < VideoConstants.THUMBNAIL_COUNT; i++) {
                            String thumbnail = video.path.substring(0, video.path.lastIndexOf("/") + 1)
                                    + video.path.substring(video.path.lastIndexOf("/") + 1, video.path.lastIndexOf("."))
                                    + "_" + i + ".jpg";
                            if (!new File(thumbnail).exists()) {
                                break;
                            }
                            thumbnails.add(thumbnail);
                        }
                        if (thumbnails.size() != 0) {
                            video.thumbnails = thumbnails;
                            video.cover = thumbnails.get(0);
                            return video;
                        }
                    }
                    // Otherwise one frame is extracted into the camera thumbnail directory as
                    // <videoId>_1.jpg and becomes the only thumbnail and the cover. Conversion
                    // runs afterwards, so the cover comes from the unconverted file.
                    String cover = CameraPaths.getThumbnailDir() + video.videoId + "_1.jpg";
                    FrameExtractor.extractFrame(video.path, cover, video.resolution, String.valueOf(1));
                    thumbnails.add(cover);
                    FrameExtractor.processFrame(video.path, cover);
                    video.thumbnails = thumbnails;
                    video.cover = thumbnails.get(0);
                    convertToMp4(video);
                    return video;
                })
                .compose(RxUtils.ioToMain())
                .subscribe(new ResponseCallback<VideoBean>() {
                    @Override
                    public void onResult(VideoBean bean, int index) {
                        // The dialog is dismissed in both cases; only a non-null bean goes on.
                        showLoading(false, bean == null ? getString(R.string.read_video_info_failed) : "");
                        if (bean != null) {
                            Intent intent = new Intent(VideoGalleryActivity.this, PublishVideoActivity.class);
                            intent.putExtra("video", video);
                            // In publish mode the gallery waits for PublishVideoActivity under
                            // request 107. Otherwise the intent, carrying the prepared video,
                            // becomes this activity's result and the activity closes with a
                            // slide-out animation.
                            if (publishMode) {
                                startActivityForResult(intent, 107);
                            } else {
                                setResult(RESULT_OK, intent);
                                finish();
                                overridePendingTransition(0, R.anim.slide_out_right);
                            }
                        }
                    }
                });
    }

    /**
     * Returns true only when the file was converted and video.path now points to the new file; the
     * caller ignores the result. The extension check ignores case, so clip.MP4 is left as it is.
     */
    private boolean convertToMp4(VideoBean video) {
        String frag = video.path.substring(video.path.lastIndexOf(".") + 1).toLowerCase();
        if (!TextUtils.equals(frag, "mp4")) {
            // The last four characters are replaced, so /a/clip.3gp becomes /a/clipconvert.mp4.
            String output = video.path.substring(0, video.path.length() - 4) + "convert.mp4";
            String cmd = "ffmpeg -threads 4 -i " + video.path + " -crf 28 -preset ultrafast "
                    + output;
            // A failed conversion (a path with a space splits the command) keeps the original.
            if (UtilityAdapter.FFmpegRun("", cmd) != 0) return false;
            video.path = output;
            // The scan broadcast adds the converted file to the media store, so later MediaStore
            // queries can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(video.path)));
            sendBroadcast(intent);
            return true;
        }
        return false;
    }

    /**
     * 启动录制组件
     */
    final void startRecording() {
        // Recording length matches the gallery limits: 30 seconds, or 60 in verify mode, at 480 ×
        // 480.
        final int seconds = verifyMode ? 60 : 30;
        MediaRecorderConfig config = new MediaRecorderConfig.Builder()
                .fullScreen(true)
                .videoWidth(480)
                .videoHeight(480)
                .maxRecordTime(seconds * 1000)
                .maxFrameRate(20)
                .videoBitrate(8)
                .captureThumbnailsTime(8).build();
        // In publish mode the recorder is told to open PublishVideoActivity. Otherwise it is
        // started for a result and is given the verify flag.
        if (publishMode) {
            MediaRecorderActivity.startForPublish(this, PublishVideoActivity.class.getName(), config);
        } else {
            MediaRecorderActivity.startForResult(this, config, verifyMode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for requests 110 and 107 are forwarded, with their data, and they close
        // this screen; cancelled results leave the gallery open.
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 107) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Data index of the checked video, or -1 when none is checked.
     */
    private int selectedPosition = -1;

    /**
     * 初始化摄像头缓存
     *
     * @param context 上下文
     */
    @SuppressLint("SdCardPath")
    private void initCameraCache(Context context) {
        CameraPaths.setCacheDir(FileCache.getCacheDir(context));
        CameraPaths.init(context);
    }

    private void loadVideos() {
        showLoading(true, getString(R.string.get_video));
        // Cancels any load still running, so only one query delivers to the adapter.
        RxUtils.unsubscribe(subscription);
        subscription = rx.Observable.<ArrayList<VideoBean>>create(resultCallback -> {
                    final String where = null;
                    final String[] whereArgs = null;
                    // Newest first by DATE_TAKEN; with no filter, every external video row is
                    // read.
                    final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
                    Cursor cursor = null;
                    try {
                        final ArrayList<VideoBean> veentries = new ArrayList<VideoBean>();
                        cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                videoProjection,
                                where,
                                whereArgs,
                                orderBy);
                        // When the query returns a null cursor, an error is emitted.
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                                final int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                                final int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                                final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                                String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
                                final long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                                final long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                                // Rows with no path, or whose file no longer exists, are skipped.
                                if (path == null || path.length() == 0 || !new File(path).exists()) {
                                    continue;
                                }
                                String[] resolutions = new String[2];
                                VideoBean entry = new VideoBean(albumId, id, dateTaken, path, duration, size, null);
                                // A stored resolution such as 1280x720 is split on x into width
                                // and height. When it is missing, the file's metadata is read
                                // instead, and a row whose file cannot be read is skipped.
                                if (!TextUtils.isEmpty(resolution)) {
                                    resolutions = resolution.split("x");
                                } else {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        retriever.setDataSource(entry.path);
                                        resolutions[1] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                        resolutions[0] = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                        resolution = String.format(Locale.getDefault(), "%sx%s", resolutions[0],
                                                resolutions[1]);
                                    } catch (Exception ignored) {
                                        continue;
                                    } finally {
                                        try {
                                            retriever.release();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }

                                // needCrop is set when the width and height strings differ, as
                                // with 1280 and 720; 480x480 needs no crop.
                                if (!TextUtils.equals(resolutions[0], resolutions[1])) {
                                    entry.needCrop = true;
                                }
                                entry.resolution = resolution;
                                veentries.add(entry);
                            }
                            // If the subscriber went away during the query, no list is delivered.
                            if (resultCallback.isUnsubscribed()) {
                                return;
                            }
                            resultCallback.onNext(veentries);
                            resultCallback.onCompleted();
                        } else if (!resultCallback.isUnsubscribed()) {
                            resultCallback.onError(new IllegalStateException("null cursor"));
                        }
                    } catch (Exception e) {
                        // Query and row errors are printed, sent to the crash reporter and, if
                        // anyone still listens, end the stream with an error.
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                        if (!resultCallback.isUnsubscribed()) resultCallback.onError(e);
                    } finally {
                        try {
                            if (cursor != null) cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReport.postCatchedException(e);
                            if (!resultCallback.isUnsubscribed()) resultCallback.onError(e);
                        }
                    }
                }
        ).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Results arrive on the main thread: the dialog is dismissed and the grid's
                    // data is replaced. On error a toast is shown instead.
                    showLoading(false, "");
                    adapter.setNewData(list);
                }, throwable -> {
                    showLoading(false, "");
                    showToastWithDuration(getString(R.string.load_gallery_failed), 1);
                });
    }

    @Override
    public void showLoading(boolean b, String message) {
        if (b) {
            loadingDialog = LoadingDialog.create(this, message);
            loadingDialog.setOwnerActivity(this);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }
}
