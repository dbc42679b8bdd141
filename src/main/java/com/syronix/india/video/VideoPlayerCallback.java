package com.syronix.india.video;

/**
 * What a VideoPlayerController tells its host (set with attach). Every method does nothing by
 * default, so a host overrides only what it acts on; requestVideo is the one a host needs, since
 * the controller calls it whenever it wants the video (again) through setVideo or setVideoInfo.
 */
public interface VideoPlayerCallback {
    /** The network went away while the video still needed it. */
    default void onNetworkStateChanged() {
    }

    /** The controller let go of the video (release, or attach of another host). */
    default void onReleased() {
    }

    default void onExitFullScreen() {
    }

    default void onEnterFullScreen() {
    }

    /** The controller waits for the video: the host answers with setVideo or setVideoInfo. */
    default void requestVideo() {
    }

    default void onReplay() {
    }

    default void onCompletion() {
    }

    default void onPlayButtonClick() {
    }

    default void onPaused() {
    }

    default void onResumed() {
    }
}
