package com.syronix.camera.model;

import java.io.Serializable;

/**
 * Settings of one recording, passed to the recorder screen as an intent extra.
 */
public final class MediaRecorderConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Hides the status bar while recording. */
    public final boolean fullScreen;
    /** Wished size; the recorder takes the camera's smallest video size that covers it. */
    public final int videoWidth;
    public final int videoHeight;
    /** Longest clip, in milliseconds. */
    public final int maxRecordTime;
    public final int maxFrameRate;
    /** In units of 100 kbit/s. */
    public final int videoBitrate;
    /** Second of the clip whose frame becomes the cover. */
    public final int captureThumbnailsTime;

    private MediaRecorderConfig(Builder builder) {
        fullScreen = builder.fullScreen;
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        maxRecordTime = builder.maxRecordTime;
        maxFrameRate = builder.maxFrameRate;
        videoBitrate = builder.videoBitrate;
        captureThumbnailsTime = builder.captureThumbnailsTime;
    }

    /**
     * Starts from a 480x480 clip of at most 30 s at 20 frames/s and 800 kbit/s, cover at 1 s.
     */
    public static final class Builder {
        private boolean fullScreen;
        private int videoWidth = 480;
        private int videoHeight = 480;
        private int maxRecordTime = 30 * 1000;
        private int maxFrameRate = 20;
        private int videoBitrate = 8;
        private int captureThumbnailsTime = 1;

        public Builder fullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder videoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder videoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder maxRecordTime(int maxRecordTime) {
            this.maxRecordTime = maxRecordTime;
            return this;
        }

        public Builder maxFrameRate(int maxFrameRate) {
            this.maxFrameRate = maxFrameRate;
            return this;
        }

        public Builder videoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder captureThumbnailsTime(int captureThumbnailsTime) {
            this.captureThumbnailsTime = captureThumbnailsTime;
            return this;
        }

        public MediaRecorderConfig build() {
            return new MediaRecorderConfig(this);
        }
    }
}
