/*
 * Runs an inline video player: one controller owns an inflated view tree and drives an Android
 * MediaPlayer through MediaPlayerHolder, which tracks a PlaybackState that nearly every method
 * switches on. The usual order is attach (which sets PREPARE and registers network and call-state
 * listeners), then setVideo or setVideoInfo (which opens the URL and moves to LOADING), then
 * onPrepared (which starts playback if still LOADING). Playback needs both a prepared player and a
 * Surface from the TextureView, so startPlayer parks in PENDING until the surface arrives. Seeks
 * and the final stop and release run on a per-player HandlerThread in PlayerActionHandler. Clicks,
 * seek-bar drags and full-screen swipe gestures feed back into the same state machine, and release
 * tears everything down.
 */
package com.syronix.india.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.india.model.entity.VideoBean;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.Logger;
import com.caishi.astraealib.util.NetworkUtils;
import com.caishi.astraealib.util.TimeFormatter;
import com.caishi.astraealib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import yueke.camera.R;

public class VideoPlayerController implements NetworkUtils.OnNetworkChangeListener {

    /**
     * Read from the constructor's original context before it is swapped for the application
     * context; setHint applies it only when the hint has text.
     */
    protected final int drawablePadding;
    protected final View rootView;
    protected final VideoView videoView;
    protected final TextView elapsedText;
    protected final TextView durationText;
    protected final SeekBar seekBar;
    protected final TextView hintText;
    protected final ImageView playButton;
    protected final View backButton;
    protected final TextView titleText;
    protected final ImageView screenButton;
    protected final ProgressBar loadingBar;
    protected final View toolBar;
    protected final View maskView;
    protected final SimpleDraweeView coverView;
    /**
     * One holder serves every video shown by this controller; open and reset swap the MediaPlayer
     * inside it, and its state field is the shared playback state.
     */
    protected final MediaPlayerHolder player;
    protected final TelephonyManager telephonyManager;

    /**
     * Used only to defer relayout after a full-screen change to a later pass of the main loop,
     * after the enter or exit callback has returned.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a delay by scheduleHideControls; it hides the controls only if playback is still
     * PLAYING when it fires, so paused or finished video keeps them on screen.
     */
    protected Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (player.state == PlaybackState.PLAYING) {
                setControlsVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Non-null from attach until release; many actions (full screen, retry, prepare requests)
     * silently do nothing while it is null.
     */
    protected VideoPlayerCallback callback;
    private String videoUrl;
    protected String coverUrl;

    /**
     * Bits in stateFlags. FLAG_FULL_SCREEN marks full screen, FLAG_SEEKING is set while the seek
     * bar is dragged, and FLAG_PREV_TITLE records whether the title should show outside full
     * screen.
     */
    protected static final int FLAG_FULL_SCREEN = 1;
    protected static final int FLAG_SEEKING = 1 << 1;
    protected static final int FLAG_PREV_TITLE = 1 << 2;

    protected int stateFlags;
    /**
     * The view group that currently holds rootView, or null when it is detached.
     */
    protected ViewGroup parentContainer;
    /**
     * Created when the TextureView's texture becomes available and cleared when it is destroyed;
     * startPlayer cannot start without it.
     */
    protected Surface surface;
    protected final View volumeContainer;
    protected final ProgressBar volumeBar;
    protected final AudioManager audioManager;
    /**
     * Top of the music stream's volume range; used as the volume bar's maximum and as the upper
     * clamp in setVolume.
     */
    protected final int maxVolume;

    protected final View fastContainer;
    protected final ImageView fastIcon;
    protected final TextView fastTimeText;
    protected final ProgressBar fastProgressBar;
    /**
     * Registered for call-state changes in attach and unregistered in release; a ringing call
     * pauses playback through the same path as a user pause.
     */
    protected PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                pausePlayback();
            }
        }
    };

    /**
     * Shared by all controllers because it is static. setControlsVisibility calls it with no null
     * check, so it has to be set before any controls are shown or hidden.
     */
    private static ControlsVisibilityListener controlsListener;

    public static void setControlsListener(ControlsVisibilityListener listener) {
        controlsListener = listener;
    }

    public interface ControlsVisibilityListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Inflates the player layout, looks up its views and wires one ViewEventListener for surface,
     * click and seek-bar events and one GestureListener for touches. The MediaPlayerHolder is
     * built last and holds no MediaPlayer until open is called.
     */
    public VideoPlayerController(Context context) {
        drawablePadding = (int) context.getResources().getDimension(R.dimen.x20);
        // From here on the application context is used, so the inflated views and system services
        // do not hold the caller's context.
        context = context.getApplicationContext();
        // Inflated with no parent, so rootView stays detached until attachToContainer adds it
        // somewhere.
        rootView = LayoutInflater.from(context).inflate(com.live.hola.chat.R.layout.video_player_view, null);
        videoView = (VideoView)rootView.findViewById(com.live.hola.chat.R.id.video_view);
        elapsedText = (TextView)rootView.findViewById(com.live.hola.chat.R.id.video_elapsed);
        durationText = (TextView)rootView.findViewById(com.live.hola.chat.R.id.video_duration);
        seekBar = (SeekBar)rootView.findViewById(com.live.hola.chat.R.id.video_progress);
        hintText = (TextView)rootView.findViewById(com.live.hola.chat.R.id.video_start);
        playButton = (ImageView)rootView.findViewById(com.live.hola.chat.R.id.video_btn_play);
        titleText = (TextView)rootView.findViewById(com.live.hola.chat.R.id.video_title);
        backButton = rootView.findViewById(com.live.hola.chat.R.id.video_back);
        screenButton = (ImageView)rootView.findViewById(com.live.hola.chat.R.id.button_screen);
        loadingBar = (ProgressBar)rootView.findViewById(com.live.hola.chat.R.id.video_loading);
        toolBar = rootView.findViewById(com.live.hola.chat.R.id.video_tool_bar);
        maskView = rootView.findViewById(com.live.hola.chat.R.id.video_view_mask);
        coverView = (SimpleDraweeView) rootView.findViewById(com.live.hola.chat.R.id.video_player_cover_view);

        // A single instance handles clicks on all five views; onClick tells them apart by
        // identity.
        ViewEventListener listener = new ViewEventListener();
        videoView.setSurfaceTextureListener(listener);
        videoView.setOnClickListener(listener);
        rootView.setOnClickListener(listener);
        hintText.setOnClickListener(listener);
        playButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);

        volumeContainer = rootView.findViewById(com.live.hola.chat.R.id.volume_container);
        volumeBar = (ProgressBar)volumeContainer.findViewById(com.live.hola.chat.R.id.audio_volume);

        fastContainer = rootView.findViewById(com.live.hola.chat.R.id.video_fast_container);
        fastIcon = (ImageView)fastContainer.findViewById(com.live.hola.chat.R.id.video_fast_ward);
        fastTimeText = (TextView)fastContainer.findViewById(com.live.hola.chat.R.id.video_fast_time);
        fastProgressBar = (ProgressBar)fastContainer.findViewById(com.live.hola.chat.R.id.video_fast_progress);

        seekBar.setOnSeekBarChangeListener(listener);
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);

        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Set on both the video view and the root so swipes work wherever they start inside the
        // player.
        GestureListener gestureListener = new GestureListener();
        videoView.setOnTouchListener(gestureListener);
        rootView.setOnTouchListener(gestureListener);
        player = new MediaPlayerHolder(new MediaPlayerListener());
    }

    /**
     * Does nothing while no callback is attached. For the two listed status codes it tells the
     * callback only when playback still depends on the network.
     */
    @Override
    public void onNetworkChanged(int status) {
        if(callback == null)
            return;

        // Status codes as reported by NetworkUtils
        switch (status) {
            case 101:
            case 103:
                // Example: duration 60000 ms with 50 percent buffered gives secondary progress
                // 30000, which is below the max, so a PLAYING video still counts as needing the
                // network; once fully buffered it does not.
                if ((player.state == PlaybackState.PLAYING
                        && seekBar.getSecondaryProgress() < seekBar.getMax())
                        || player.state == PlaybackState.LOADING
                        || player.state == PlaybackState.PREPARE) {
                    callback.onNetworkStateChanged();
                }
                break;
        }
    }

    /**
     * Order matters: release tears down the previous video and calls onReleased on the previous
     * callback, clearing it, before the new callback is stored at the end. When self is true,
     * release leaves full screen as it is.
     */
    public void attach(VideoPlayerCallback callback, boolean self) {
        pauseOtherMusic();
        release(self);
        NetworkUtils.register(this);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        showLoading();
        // PREPARE marks that the controller is waiting for a URL; setVideoInfo opens one only in
        // this state or after a failure.
        player.state = PlaybackState.PREPARE;
        this.callback = callback;
    }

    /**
     * The URL is always stored, but it is opened, and the title set, only in PREPARE or FAILURE;
     * in any other state the call leaves the current player alone.
     */
    public void setVideoInfo(String title, String url) {
        this.videoUrl = url;
        if(player.state == PlaybackState.PREPARE || player.state == PlaybackState.FAILURE) {
            player.open(url);
            titleText.setText(title);
        }
    }

    /**
     * Takes the video: its local file when it has one, else its URL on the file host, and its
     * cover, which shows until playback moves. As with setVideoInfo, the video is opened only while
     * the controller waits for one (after attach or a failure).
     */
    public void setVideo(VideoBean video) {
        coverUrl = video.cover;
        ImageLoader.load(coverView, coverUrl);
        showCover();
        setVideoInfo("", ImageLoader.getImageUrl(TextUtils.isEmpty(video.path) ? video.video_url : video.path));
    }

    public void resume() {
        // Resuming anything other than PLAYING, LOADING or HOLDING goes through startPlayer, which
        // may only reach PENDING.
        switch (player.state) {
            case PLAYING:
            case LOADING:
                break;
            case HOLDING:
                resumeFromHolding();
                break;
            default:
                startPlayer();
        }
    }

    /**
     * Skipped when already PAUSED, because pausePlayback on a paused player would only show the
     * title and toolbar again.
     */
    public void pause() {
        if (player.state != PlaybackState.PAUSED) {
            pausePlayback();
        }
    }

    public void stop() {
        release(false);
    }

    /** Same as release(false): full screen is left as well. */
    public void release() {
        release(false);
    }

    /**
     * Resets the player before detaching the view, hides all overlays and, if a callback is
     * attached, leaves full screen (unless holder is true), reports onReleased and drops the
     * callback. Listener unregistration runs even when no callback was attached.
     */
    public void release(boolean holder) {
        player.reset();
        attachToContainer(null, -1, null);
        videoView.setVisibility(View.INVISIBLE);
        toolBar.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.INVISIBLE);
        backButton.setVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        maskView.setVisibility(View.GONE);
        if (callback != null) {
            // toggleFullScreen does nothing without a callback, so full screen has to be left
            // here, before the callback is cleared.
            if (isFullScreen() && !holder)
                toggleFullScreen();
            callback.onReleased();
            this.callback = null;
        }
        NetworkUtils.unregister(this);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Moves rootView to a new parent at the given index with the given params, or only detaches it
     * when container is null. prepareReattach is called only when the view leaves one container
     * for another.
     */
    public void attachToContainer(ViewGroup container, int index, ViewGroup.LayoutParams params) {
        if (parentContainer != null) {
            if (container != null) {
                videoView.prepareReattach();
            }
            parentContainer.removeView(rootView);
        }
        if (container != null) {
            container.addView(rootView, index, params);
        }
        this.parentContainer = container;
    }

    public boolean isFullScreen() {
        return (stateFlags & FLAG_FULL_SCREEN) != 0;
    }

    /**
     * Returns true only when it actually left full screen, so the caller can tell whether the
     * request was consumed.
     */
    public boolean exitFullScreen() {
        boolean exited = false;
        if (isFullScreen() && callback != null) {
            toggleFullScreen();
            exited = true;
        }
        return exited;
    }

    /**
     * True for every state except INITIAL, which reset restores; resizeVideoView relies on it to
     * skip layout before a video exists.
     */
    public boolean isStarted() {
        return player.state != PlaybackState.INITIAL;
    }

    /**
     * Stores the preference in FLAG_PREV_TITLE, so later state changes can restore the title, and
     * applies it right away.
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            stateFlags |= FLAG_PREV_TITLE;
        } else {
            stateFlags &= ~FLAG_PREV_TITLE;
        }
        titleText.setVisibility((stateFlags & FLAG_PREV_TITLE) != 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Needs a callback to do anything. Leaving restores the title from FLAG_PREV_TITLE and hides
     * the back button; entering shows the back button and schedules auto-hide. In both cases the
     * flag is changed before the callback runs, and the relayout is posted for later.
     */
    public void toggleFullScreen() {
        if (callback != null) {
            if (isFullScreen()) {
                backButton.setVisibility(View.INVISIBLE);
                titleText.setVisibility((stateFlags & FLAG_PREV_TITLE) != 0 ? View.VISIBLE : View.INVISIBLE);
                stateFlags &= ~FLAG_FULL_SCREEN;
                callback.onExitFullScreen();
                screenButton.setImageResource(com.live.hola.chat.R.drawable.video_screen_maximum);
            } else {
                stateFlags |= FLAG_FULL_SCREEN;
                backButton.setVisibility(View.VISIBLE);
                callback.onEnterFullScreen();
                screenButton.setImageResource(com.live.hola.chat.R.drawable.video_screen_restore);
                scheduleHideControls();
            }
            handler.post(this::relayout);
        }
    }

    protected void relayout() {
        resizeVideoView();
        videoView.requestLayout();
    }

    /**
     * Fits the video into the root's current size while keeping its aspect ratio. Example: root
     * 1080x1920, video 1280x720, ratio 0.5625 gives 1080x607. Root 1920x1080, video 720x1280,
     * ratio 1.78 gives height 3413, which exceeds 1080, so the box becomes 607x1080.
     */
    protected void resizeVideoView() {
        if (!isStarted()) {
            return;
        }
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        int w = rootView.getWidth();
        int h = rootView.getHeight();
        float ratio = (float)player.videoHeight / player.videoWidth;
        lp.height = (int)(w * ratio);
        lp.width = w;
        if (lp.height > h) {
            lp.height = h;
            lp.width = (int)((float)h / ratio);
        }
        Logger.debug(getClass(), "resizeVideoView w: " + lp.width);
        Logger.debug(getClass(), "resizeVideoView h: " + lp.height);
        videoView.setLayoutParams(lp);
    }

    /**
     * A textId of 0 means icon only: the text is cleared and the padding set to 0 so the icon is
     * not pushed off centre. An imageId of 0 removes the icon.
     */
    protected void setHint(int imageId, int textId) {
        if (textId == 0) {
            hintText.setText(null);
            hintText.setCompoundDrawablePadding(0);
        } else {
            hintText.setText(textId);
            hintText.setCompoundDrawablePadding(drawablePadding);
        }
        hintText.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
    }

    protected void showHint(int imageId, int textId, int visibility) {
        hintText.setVisibility(visibility);
        setHint(imageId, textId);
    }

    /**
     * Used for the failure case: hides the spinner, cover and controls, then shows the replay icon
     * with the given message.
     */
    protected void showReplay(int textId) {
        loadingBar.setVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        setControlsVisibility(View.INVISIBLE);
        showHint(com.live.hola.chat.R.drawable.video_state_replay, textId, View.VISIBLE);
        playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_play_small);
    }

    /**
     * Puts the UI in its waiting look: the cover if one is set, the spinner, and pause icons,
     * because playback is expected to start without another tap.
     */
    protected void showLoading() {
        showCover();
        loadingBar.setVisibility(View.VISIBLE);
        showHint(com.live.hola.chat.R.drawable.video_state_pause, 0, View.INVISIBLE);
        playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_pause_small);
    }

    /**
     * Only acts once a player can be shown (PLAYING, PAUSED or PENDING). It uses the toolbar's
     * visibility as the current state, and showing the controls also schedules them to hide again.
     */
    protected void toggleControls() {
        switch (player.state) {
            case PLAYING:
            case PAUSED:
            case PENDING:
                if (toolBar.getVisibility() != View.VISIBLE) {
                    setControlsVisibility(View.VISIBLE);
                    scheduleHideControls();
                } else {
                    setControlsVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Does nothing when no cover URL is set, so an empty cover view is never shown.
     */
    public void showCover() {
        if(!TextUtils.isEmpty(coverUrl)) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes a pause made while the video was still loading. If the player still exists, state
     * goes back to LOADING so onPrepared or onSeekComplete starts playback. If the player is gone,
     * the callback is asked for the video again and the controller waits in PREPARE.
     */
    protected void resumeFromHolding() {
        if (player.mediaPlayer != null) {
            showHint(com.live.hola.chat.R.drawable.video_state_pause, 0, View.INVISIBLE);
            playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_pause_small);
            loadingBar.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.INVISIBLE);
            player.state = PlaybackState.LOADING;
        } else if (callback != null) {
            callback.requestVideo();
            player.state = PlaybackState.PREPARE;
        }
    }

    /**
     * Playback needs both the player and the surface. When either is missing, the state is parked
     * in PENDING, which onSurfaceTextureAvailable and a play tap pick up later. The screen is kept
     * on in both branches.
     */
    protected void startPlayer() {
        if (player.mediaPlayer == null || surface == null) {
            // Wait until both the player and the surface exist
            player.state = PlaybackState.PENDING;
        } else {
            pauseOtherMusic();
            player.mediaPlayer.setSurface(surface);
            player.start();
            showHint(com.live.hola.chat.R.drawable.video_state_pause, 0, View.INVISIBLE);
            playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_pause_small);
        }
        rootView.setKeepScreenOn(true);
    }

    /**
     * Restarts from the replay screen; does nothing once the callback is gone.
     */
    protected void retry() {
        if (callback != null) {
            startPlayer();
            maskView.setVisibility(View.GONE);
            callback.onReplay();
        }
    }

    /**
     * Behaviour depends on state. A video still preparing becomes HOLDING, so onPrepared will not
     * start it. A playing player is really paused and the screen may sleep. An already paused
     * video only shows its title and toolbar again. WAITING, PENDING and HOLDING are simply marked
     * PAUSED without touching the player.
     */
    protected void pausePlayback() {
        switch (player.state) {
            case INITIAL:
            case FAILURE:
            case REPLAY:
                break;
            case PREPARE:
            case LOADING:
                player.state = PlaybackState.HOLDING;
                showHint(com.live.hola.chat.R.drawable.video_state_play, 0, View.VISIBLE);
                playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_play_small);
                loadingBar.setVisibility(View.INVISIBLE);
                break;
            case PLAYING:
                if (player.mediaPlayer != null) {
                    player.pause();
                    playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_play_small);
                    showHint(com.live.hola.chat.R.drawable.video_state_play, 0, View.VISIBLE);
                    // The title and toolbar are brought back only when the caller asked for a
                    // visible title through setTitleVisible.
                    if ((stateFlags & FLAG_PREV_TITLE) != 0) {
                        titleText.setVisibility(View.VISIBLE);
                        toolBar.setVisibility(View.VISIBLE);
                    }
                    rootView.setKeepScreenOn(false);
                }
                break;
            case PAUSED:
                if ((stateFlags & FLAG_PREV_TITLE) != 0) {
                    titleText.setVisibility(View.VISIBLE);
                    toolBar.setVisibility(View.VISIBLE);
                    if (isFullScreen()) {
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                loadingBar.setVisibility(View.INVISIBLE);
                player.state = PlaybackState.PAUSED;
                setHint(com.live.hola.chat.R.drawable.video_state_play, 0);
                playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_play_small);
                break;
        }
    }

    protected void requestPrepare() {
        if (callback != null) {
            callback.requestVideo();
        }
    }

    /**
     * Notifies the static listener first, then shows or hides the hint and toolbar. The title
     * follows when in full screen or when a title was requested, and the back button only in full
     * screen.
     */
    protected void setControlsVisibility(int visibility) {
        controlsListener.onVisibilityChanged(visibility);
        hintText.setVisibility(visibility);
        toolBar.setVisibility(visibility);
        if ((stateFlags & (FLAG_FULL_SCREEN | FLAG_PREV_TITLE)) != 0) {
            titleText.setVisibility(visibility);
        }
        if (isFullScreen()) {
            backButton.setVisibility(visibility);
        }
    }

    /**
     * Any pending hide is cancelled first, so repeated taps push the 4000 ms timeout back instead
     * of stacking. It runs on the player's progressHandler, so clearing that handler in
     * onCompletion also cancels it.
     */
    protected void scheduleHideControls() {
        player.progressHandler.removeCallbacks(hideControlsRunnable);
        if (seekBar.getVisibility() == View.VISIBLE) {
            player.progressHandler.postDelayed(hideControlsRunnable, 4000);
        }
    }

    // Asks other music players to pause before this video starts
    protected void pauseOtherMusic() {
        Context context = rootView.getContext();
        // Only when another app is playing music: a media-pause key down and up is sent as ordered
        // broadcasts, then a pause command broadcast, and finally music audio focus is requested.
        if (audioManager.isMusicActive()) {
            KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
            intent.putExtra("android.intent.extra.KEY_EVENT", event);
            context.sendOrderedBroadcast(intent, null);
            event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
            intent = new Intent("android.intent.action.MEDIA_BUTTON");
            intent.putExtra("android.intent.extra.KEY_EVENT", event);
            context.sendOrderedBroadcast(intent, null);

            context.sendBroadcast(new Intent().setAction("com.android.music.musicservicecommand")
                    .putExtra("command", "pause"));
            // The null listener means later focus changes are not observed by this controller.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Clamps to 0 through maxVolume before applying. Example: with a maximum of 15, a request of
     * 18 sets 15 and a request of -2 sets 0. A flags value of 0 asks for no system volume UI.
     */
    protected void setVolume(int volume) {
        if (volume < 0) {
            volume = 0;
        } else if (volume > maxVolume) {
            volume = maxVolume;
        }
        volumeBar.setProgress(volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Clamps the target to the range 0 through duration and stores it in fastProgressBar, whose
     * value ACTION_UP later uses as the seek position. The direction flag only picks the icon.
     */
    protected void showSeekPreview(int time, boolean forward) {
        fastContainer.setVisibility(View.VISIBLE);
        fastIcon.setImageResource(forward ? com.live.hola.chat.R.drawable.video_fast_forward
                : com.live.hola.chat.R.drawable.video_fast_backward);
        if (time < 0) {
            time = 0;
        } else if (time > player.duration) {
            time = player.duration;
        }
        fastProgressBar.setProgress(time);
        String text = rootView.getResources().getString(R.string.fast_time_format,
                TimeFormatter.format(time), TimeFormatter.format(player.duration));
        // Before Android N the one-argument Html.fromHtml is used; from N on the legacy mode flag
        // is passed.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fastTimeText.setText(Html.fromHtml(text));
        } else {
            fastTimeText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * The single listener bound to every MediaPlayer opened by the holder; reset unbinds it, so
     * events from a discarded player do not reach these callbacks.
     */
    protected class MediaPlayerListener implements
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            Logger.debug(getClass(), "onBufferingUpdate: " + percent);
            // Buffered position in milliseconds. Example: duration 200000 and 25 percent give a
            // secondary progress of 50000.
            seekBar.setSecondaryProgress(player.duration * percent / 100);
        }

        /**
         * The duration is read only while still 0, which reset guarantees for each newly opened
         * video. Playback starts by itself only if state is still LOADING; a pause during loading
         * (HOLDING) or any other state becomes WAITING until the user taps play.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            Logger.debug(getClass(), "onPrepared");
            if (player.duration == 0) {
                player.duration = mp.getDuration();
                seekBar.setMax(player.duration);
                fastProgressBar.setMax(player.duration);
            }
            videoView.setVisibility(View.VISIBLE);
            durationText.setText(TimeFormatter.format(player.duration));
            loadingBar.setVisibility(View.INVISIBLE);
            updateProgress(mp.getCurrentPosition());
            if (player.state == PlaybackState.LOADING) {
                startPlayer();
                coverView.setVisibility(View.INVISIBLE);
            } else {
                player.state = PlaybackState.WAITING;
            }
        }

        /**
         * Reports to the callback first, then enters REPLAY with the player paused at the end.
         * Every progressHandler message is removed, which stops both progress updates and any
         * pending control hide. The bar resets to zero and full screen is left.
         */
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger.debug(getClass(), "onCompletion duration=" + player.duration);

            if (callback != null) {
                callback.onCompletion();
            }
            player.state = PlaybackState.REPLAY;
            mediaPlayer.pause();
            maskView.setVisibility(View.VISIBLE);
            player.progressHandler.removeCallbacksAndMessages(null);
            showHint(com.live.hola.chat.R.drawable.video_state_replay, R.string.video_replay, View.VISIBLE);
            playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_replay);
            seekBar.setProgress(0);
            elapsedText.setText(TimeFormatter.format(0L));
            toolBar.setVisibility(View.INVISIBLE);
            titleText.setVisibility((stateFlags & FLAG_PREV_TITLE) == 0 ? View.INVISIBLE : View.VISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            if (isFullScreen() && callback != null) {
                toggleFullScreen();
            }
        }

        /**
         * Called by the player and also directly from open, onInfo and onSeekComplete. Returning
         * true tells MediaPlayer the error was handled, so it does not go on to call onCompletion.
         */
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            showReplay(R.string.video_failed);
            loadingBar.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.INVISIBLE);
            if ((stateFlags & FLAG_PREV_TITLE) != 0) {
                titleText.setVisibility(View.VISIBLE);
            }
            // reset sets INITIAL, so FAILURE has to be assigned after it; FAILURE lets
            // setVideoInfo or a play tap open the video again.
            player.reset();
            player.state = PlaybackState.FAILURE;
            return true;
        }

        /**
         * Buffering that starts while the device is offline is treated as a playback error; every
         * other info event is left unhandled.
         */
        @Override
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            Logger.debug(getClass(), "onInfo what=" + what + "; extra=" + extra);
            boolean handled = false;
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (!NetworkUtils.isConnected()) {
                    onError(mediaPlayer, what, extra);
                    handled = true;
                }
            }
            return handled;
        }

        /**
         * Hides the spinner and cover, then finishes the seek for the current state. REPLAY
         * restores the replay hint, LOADING starts only if still connected, PLAYING resumes
         * progress updates, HOLDING settles into PAUSED, and PAUSED shows the play hint again.
         */
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            Logger.debug(getClass(), "onSeekComplete position=" + mp.getCurrentPosition() + "; state=" + player.state);
            loadingBar.setVisibility(View.INVISIBLE);
            coverView.setVisibility(View.INVISIBLE);
            switch (player.state) {
                case REPLAY:
                    showHint(com.live.hola.chat.R.drawable.video_state_replay, R.string.video_replay, View.VISIBLE);
                    playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_replay);
                    if ((stateFlags & FLAG_PREV_TITLE) != 0) {
                        titleText.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOADING:
                    if (NetworkUtils.isConnected()) {
                        startPlayer();
                    } else {
                        onError(mp, MediaPlayer.MEDIA_ERROR_IO, -1);
                    }
                    break;
                case PLAYING:
                    // Progress updates were stopped when the drag began, so they are restarted
                    // only once the seek has landed.
                    player.setProgressUpdating(true);
                    // onStopTrackingTouch hid the hint; it now follows the toolbar so it matches
                    // the rest of the controls.
                    hintText.setVisibility(toolBar.getVisibility());
                    break;
                case HOLDING:
                    player.state = PlaybackState.PAUSED;
                    break;
                case PAUSED:
                    showHint(com.live.hola.chat.R.drawable.video_state_play, 0, View.VISIBLE);
                    playButton.setImageResource(com.live.hola.chat.R.drawable.video_state_play_small);
                    break;
            }
        }

        /**
         * Stores the real frame size, which resizeVideoView needs for the aspect ratio, and lays
         * the view out again.
         */
        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
            Logger.debug(getClass(), "onVideoSizeChanged, width: " + width + ", height: " + height);
            player.videoWidth = width;
            player.videoHeight = height;
            relayout();
        }

        /**
         * Called once from onPrepared and then from progressUpdater. The first position above 0
         * hides the cover, so the cover stays until playback has really moved.
         */
        public void updateProgress(int progress) {
            if (progress > 0 && coverView.getVisibility() == View.VISIBLE) {
                coverView.setVisibility(View.INVISIBLE);
            }
            elapsedText.setText(TimeFormatter.format(progress));
            seekBar.setProgress(progress);
        }
    }

    /**
     * INITIAL: no video. PREPARE: attached and waiting for a URL. LOADING: preparing and will
     * start by itself. WAITING: prepared but not started. PENDING: start asked for without a
     * player or surface. HOLDING: paused while loading. PLAYING and PAUSED. REPLAY: finished.
     * FAILURE: an error occurred.
     */
    protected enum PlaybackState {
        INITIAL,
        FAILURE,
        PREPARE,
        LOADING,
        WAITING,
        PLAYING,
        PENDING,
        HOLDING,
        PAUSED,
        REPLAY,
    }

    /**
     * Holds at most one MediaPlayer with its action handler, video size, duration and state. Being
     * static, it reaches the controller only through the listener it was given.
     */
    protected static class MediaPlayerHolder {
        public MediaPlayer mediaPlayer;
        public int videoWidth;
        public int videoHeight;
        public int duration;
        protected PlayerActionHandler actionHandler;
        public PlaybackState state = PlaybackState.INITIAL;

        public final MediaPlayerListener listener;
        /**
         * Bound to the looper of the thread that builds the holder; it carries both the progress
         * updates and the control auto-hide.
         */
        public final Handler progressHandler = new Handler();
        /**
         * Reschedules itself to land on the next whole second of playback. Example: position 3250
         * ms gives a delay of 750, so the next tick reads about 4000. The chain stops once
         * mediaPlayer is null.
         */
        protected Runnable progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    int progress = mediaPlayer.getCurrentPosition();
                    // Next update aligned to the next full second
                    progressHandler.postDelayed(this, 1000 - (progress % 1000));
                    listener.updateProgress(progress);
                }
            }
        };

        public MediaPlayerHolder(MediaPlayerListener listener) {
            this.listener = listener;
        }

        /**
         * Resets any previous player first, which also zeroes the duration and size for this
         * video. State becomes LOADING only if every step succeeds.
         */
        public void open(String url) {
            reset();
            Logger.debug(getClass(), "create player. url: " + url);
            try {

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Listeners are bound before prepareAsync so that onPrepared cannot be missed. If
                // anything throws, the failure is reported through the listener and no action
                // handler is created.
                bindListeners(listener);
                mediaPlayer.prepareAsync();

                actionHandler = new PlayerActionHandler(mediaPlayer);
                state = PlaybackState.LOADING;
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

        /**
         * Unlike seeks, start and pause call the player directly on the calling thread and switch
         * the progress updates on or off to match.
         */
        public void start() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
                state = PlaybackState.PLAYING;
                setProgressUpdating(true);
            }
        }

        public void pause() {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                state = PlaybackState.PAUSED;
                setProgressUpdating(false);
            }
        }

        /**
         * Does nothing before open has built an action handler. Targets inside the last second are
         * pulled back to one second before the end, except targets of 1000 ms or less. Example:
         * duration 60000 and target 59500 give 59000; a target of 0 is untouched.
         */
        public void seekTo(int msec) {
            if (actionHandler != null) {
                if (msec > 1000 && msec + 1000 > duration) {
                    msec = duration - 1000;
                }
                actionHandler.sendSeek(msec);
            }
        }

        /**
         * Removing first keeps a single update chain, so repeated calls never double the tick
         * rate.
         */
        public void setProgressUpdating(boolean b) {
            progressHandler.removeCallbacks(progressUpdater);
            if (b) {
                progressHandler.post(progressUpdater);
            }
        }

        /**
         * Passing null detaches every callback, which reset uses before discarding a player.
         */
        public void bindListeners(MediaPlayerListener listener) {
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(listener);
                mediaPlayer.setOnBufferingUpdateListener(listener);
                mediaPlayer.setOnCompletionListener(listener);
                mediaPlayer.setOnErrorListener(listener);
                mediaPlayer.setOnSeekCompleteListener(listener);
                mediaPlayer.setOnVideoSizeChangedListener(listener);
                mediaPlayer.setOnInfoListener(listener);
            }
        }

        public void reset() {
            if (mediaPlayer != null) {
                // Listeners are detached before the player is handed off, so late events from the
                // old player cannot change this controller. With an action handler the stop and
                // release run later on the action thread; without one the player is released
                // here. The field is cleared at once.
                bindListeners(null);
                mediaPlayer.setSurface(null);
                if (actionHandler == null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
            }
            if (actionHandler != null) {
                actionHandler.release();
                actionHandler = null;
            }
            // Zeroing the duration makes the next onPrepared read it again, and INITIAL makes
            // isStarted false.
            videoWidth = 0;
            videoHeight = 0;
            duration = 0;
            state = PlaybackState.INITIAL;
        }
    }

    // Runs player operations on a background thread
    protected static class PlayerActionHandler {

        protected static final int MSG_START = 0x100;
        protected static final int MSG_PAUSE = 0x101;
        protected static final int MSG_SEEK = 0x102;
        protected static final int MSG_STOP = 0x103;

        protected HandlerThread thread = new HandlerThread("Thread:Video:Action");
        protected Handler handler;

        public PlayerActionHandler(final MediaPlayer player) {
            thread.start();
            // Exceptions from the player are caught and printed, so a call made in the wrong
            // player state does not end the thread; each message is reported as handled.
            handler = new Handler(thread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            case MSG_START:
                                player.start();
                                break;
                            case MSG_PAUSE:
                                player.pause();
                                break;
                            case MSG_SEEK:
                                player.seekTo(msg.arg1);
                                break;
                            // Stop, reset and release run in that order, and then the looper
                            // quits, so nothing queued after this message is processed.
                            case MSG_STOP:
                                player.stop();
                                player.reset();
                                player.release();
                                thread.quit();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }

        /**
         * The target position in milliseconds travels in arg1.
         */
        public void sendSeek(int msec) {
            Message.obtain(handler, MSG_SEEK, msec, 0).sendToTarget();
        }

        /**
         * Queued seeks are dropped first so the stop message runs next and no seek reaches a
         * released player.
         */
        public void release() {
            handler.removeCallbacksAndMessages(null);
            Message.obtain(handler, MSG_STOP).sendToTarget();
        }
    }

    /**
     * Bridges the TextureView surface, the click targets and the seek bar to the controller.
     */
    protected class ViewEventListener implements
            TextureView.SurfaceTextureListener,
            View.OnClickListener,
            SeekBar.OnSeekBarChangeListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            Logger.debug(getClass(), "onSurfaceTextureAvailable player state=" + player.state);
            // A new Surface is made each time the texture appears; a start parked in PENDING
            // continues now that both parts exist.
            surface = new Surface(surfaceTexture);
            if (player.state == PlaybackState.PENDING) {
                startPlayer();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        /**
         * Clears the surface and detaches it from the player, and pauses unless the video already
         * finished. Returning true lets the TextureView release its SurfaceTexture.
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            Logger.debug(getClass(), "onSurfaceTextureDestroyed player state=" + player.state);
            surface = null;
            if (player.mediaPlayer != null) {
                player.mediaPlayer.setSurface(null);
                if (player.state != PlaybackState.REPLAY) {
                    pausePlayback();
                }
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                Logger.debug(getClass(), "onProgressChanged progress=" + progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Progress updates stop for the duration of the drag so the timer does not move the
            // thumb under the finger.
            stateFlags |= FLAG_SEEKING;
            player.setProgressUpdating(false);
        }

        /**
         * Seeks only with a live player that is not on the replay screen. The spinner shows until
         * onSeekComplete hides it. The seeking flag is cleared in every case.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player.mediaPlayer != null && player.state != PlaybackState.REPLAY) {
                int progress = VideoPlayerController.this.seekBar.getProgress();
                Logger.debug(getClass(), "onStopTrackingTouch progress=" + progress);
                loadingBar.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.INVISIBLE);
                player.seekTo(progress);
                scheduleHideControls();
                elapsedText.setText(TimeFormatter.format(progress));
            }
            stateFlags &= ~FLAG_SEEKING;
        }

        @Override
        public void onClick(View v) {
            // The hint and the small play button act the same way; the callback hears about the
            // tap before the state is handled.
            if (v == hintText || v == playButton) {
                if(callback != null)
                    callback.onPlayButtonClick();
                switch (player.state) {
                    // Rewinds to 0 before retry, which calls startPlayer and clears the end mask.
                    case REPLAY:
                        player.seekTo(0);
                        videoView.setVisibility(View.VISIBLE);
                        retry();
                        break;
                    case PLAYING:
                        pausePlayback();
                        if(callback != null)
                            callback.onPaused();
                        break;
                    case HOLDING:
                        resumeFromHolding();
                        break;
                    case PAUSED:
                    case WAITING:
                    case PENDING:
                        startPlayer();
                        if(callback != null)
                            callback.onResumed();
                        break;
                    case INITIAL:
                    case FAILURE:
                        // Offline taps only show a toast; the early return also skips scheduling
                        // the control hide.
                        if(!NetworkUtils.isConnected()) {
                            ToastUtil.show(rootView.getContext(), com.live.hola.chat.R.string.network_error_msg, Toast.LENGTH_LONG);
                            return ;
                        }
                        showLoading();
                        requestPrepare();
                        break;
                    case PREPARE:
                        requestPrepare();
                        break;
                    default:
                        break;
                }
                scheduleHideControls();
            } else if (v == videoView || v == rootView) {
                toggleControls();
            } else {
                toggleFullScreen();
            }
        }
    }

    // Horizontal swipes seek, vertical swipes change the volume (full screen only)
    protected class GestureListener implements View.OnTouchListener{
        /**
         * Raw pixels a finger must travel along one axis before a seek or volume gesture is
         * chosen.
         */
        final float swipeThreshold = 40;
        final int seekMode = 1;
        final int volumeMode = 2;
        final float unitPx = VideoPlayerController.this.rootView.getResources().getDimension(R.dimen.x1);
        /**
         * Vertical distance for the whole volume range. Example: if one unit is 2 px, this is 800
         * px; a 400 px upward swipe with a maximum of 15 adds 7.
         */
        final float seekScale = unitPx * 400;
        /**
         * Horizontal distance for the whole duration. Example: a range of 1000 px, a duration of
         * 120000 ms and a 250 px swipe move the target by 30000 ms.
         */
        final float seekRange = VideoPlayerController.this.rootView.getResources().getDimension(R.dimen.y1000);
        float lastX = 0;
        float downX = 0;
        float downY = 0;
        int gestureMode = 0;
        int startProgress = 0;
        int startVolume = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!(player.state == PlaybackState.PLAYING || player.state == PlaybackState.PAUSED)
                    || !isFullScreen()) {
                return false;
            }

            switch (event.getAction()) {
                // Each touch starts undecided; the mode is fixed during the first moves that pass
                // the threshold.
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    gestureMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    switch (gestureMode) {
                        case seekMode:
                            float currentX = event.getX();
                            // The offset is measured from the touch-down point, so the preview
                            // follows the total drag; lastX only sets the direction icon.
                            float offsetX = event.getX() - downX;
                            showSeekPreview(startProgress + (int) (offsetX * player.duration / seekRange),
                                    currentX > lastX);
                            lastX = currentX;
                            break;
                        case volumeMode:
                            float offsetY = downY - event.getY();
                            setVolume(startVolume + (int) (offsetY * maxVolume / seekScale));
                            break;
                        default:
                            // The dominant axis decides the mode once it passes the threshold, and
                            // the starting progress or volume is captured then so later moves are
                            // relative to it.
                            float diffX = Math.abs(event.getX() - downX);
                            float diffY = Math.abs(downY - event.getY());
                            if (diffX > diffY) {
                                if (diffX > swipeThreshold) {
                                    gestureMode = seekMode;
                                    startProgress = seekBar.getProgress();
                                    fastContainer.setVisibility(View.VISIBLE);
                                    lastX = event.getX();
                                }
                            }
                            else {
                                if (diffY > swipeThreshold) {
                                    gestureMode = volumeMode;
                                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    volumeContainer.setVisibility(View.VISIBLE);
                                }
                            }
                            // Visible controls are hidden once horizontal travel passes five
                            // units, even before a mode is chosen.
                            if (toolBar.getVisibility() == View.VISIBLE) {
                                if (diffX > unitPx * 5) {
                                    setControlsVisibility(View.INVISIBLE);
                                }
                            }
                            break;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    switch (gestureMode) {
                        case seekMode:
                            fastContainer.setVisibility(View.INVISIBLE);
                            // Uses the clamped preview value as the seek target and updates the
                            // bar and elapsed time right away, without waiting for the player.
                            int position = fastProgressBar.getProgress();
                            player.seekTo(position);
                            seekBar.setProgress(position);
                            elapsedText.setText(TimeFormatter.format(position));
                            break;
                        case volumeMode:
                            volumeContainer.setVisibility(View.INVISIBLE);
                            break;
                        default:
                            // No mode was chosen, so the touch counts as a tap and toggles the
                            // controls.
                            toggleControls();
                            break;
                    }
                    return true;
                // A cancelled gesture hides its overlay without seeking.
                case MotionEvent.ACTION_CANCEL:
                    if (gestureMode == seekMode) {
                        fastContainer.setVisibility(View.INVISIBLE);
                    } else if (gestureMode == volumeMode) {
                        volumeContainer.setVisibility(View.INVISIBLE);
                    }
                    return true;
            }
            return true;
        }
    }
}
