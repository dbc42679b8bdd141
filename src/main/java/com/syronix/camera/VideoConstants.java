package com.syronix.camera;

/**
 * Constants shared by the recorder and the video gallery.
 */
public final class VideoConstants {

    /**
     * Frames taken from a clip, spread evenly over it; frame i is saved as
     * {@code <name>_<i>.jpg} beside a recorded clip.
     */
    public static final int THUMBNAIL_COUNT = 8;

    private VideoConstants() {
    }
}
