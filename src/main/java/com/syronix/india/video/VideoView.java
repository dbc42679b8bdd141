package com.syronix.india.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The TextureView the player draws into. A TextureView gives up its SurfaceTexture when it is
 * detached from the window, so moving it to another parent would cut the picture off. After
 * prepareReattach the next detach keeps the texture (the listener is not told), and the following
 * attach puts it back, so the player goes on drawing into the same surface.
 */
public class VideoView extends TextureView {

    private SurfaceTextureListener listener;
    private boolean reattaching;
    private SurfaceTexture keptTexture;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call before the view is removed from its parent to be added to another one. */
    public void prepareReattach() {
        reattaching = true;
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        this.listener = listener;
        super.setSurfaceTextureListener(listener == null ? null : new KeepingListener());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reattaching = false;
        if (keptTexture != null) {
            // Set before the first draw, so TextureView uses it instead of making a new one.
            setSurfaceTexture(keptTexture);
            keptTexture = null;
        }
    }

    /** Passes every event on, except the destruction that prepareReattach asked to skip. */
    private class KeepingListener implements SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            listener.onSurfaceTextureAvailable(surface, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            listener.onSurfaceTextureSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (reattaching) {
                // false: TextureView must not release the texture; it is set again on attach.
                keptTexture = surface;
                return false;
            }
            return listener.onSurfaceTextureDestroyed(surface);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            listener.onSurfaceTextureUpdated(surface);
        }
    }
}
