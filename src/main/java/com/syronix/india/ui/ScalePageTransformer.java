/*
 * ViewPager transformer that shrinks a page slightly as it moves off center and slides any
 * photo_view child sideways. Pages one full page or more away are left unchanged.
 */
package com.syronix.india.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.live.hola.chat.R;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public ScalePageTransformer() {
    }

    @Override
    public void transformPage(View view, float position) {
        if (position > -1 && position < 1) { // (-1, 1)
            float scaleFactor = MIN_SCALE;
            if (position < 0) {
                // Both branches give 1 at center and 0.97 at ±1. For example, -0.5 gives 0.03 *
                // -0.5 + 1 = 0.985.
                scaleFactor = (1 - scaleFactor) * position + 1;
            } else {
                scaleFactor = (scaleFactor - 1) * position + 1;
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            View imageView = view.findViewById(R.id.photo_view);
            if (imageView != null) {
                // The photo moves against the swipe by 40% of its width times the offset.
                imageView.setTranslationX(-position * imageView.getWidth() * 0.4f);
            }
        }
    }

    private static final float MIN_SCALE = 0.97f;

}
