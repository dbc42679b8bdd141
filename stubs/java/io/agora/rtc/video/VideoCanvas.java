// Stand-in for the Agora RTC SDK (io.agora.rtc.video.VideoCanvas): where a video would be drawn;
// the stand-in RtcEngine carries no media, so the view stays empty.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
