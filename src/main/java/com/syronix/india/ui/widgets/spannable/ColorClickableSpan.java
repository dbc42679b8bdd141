/*
 * Abstract clickable span that draws its text in the given color with no underline and no shadow;
 * subclasses supply onClick, which serves both ClickableSpan and View.OnClickListener.
 */
package com.syronix.india.ui.widgets.spannable;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.live.hola.chat.R;

public abstract class ColorClickableSpan extends ClickableSpan implements View.OnClickListener {

    private final int defaultColor = R.color.spannable_default_color;
    private final int color;

    public ColorClickableSpan(int color) {
        super();
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
