package com.syronix.india.ui.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.live.hola.chat.R;

/**
 * Icon with a checked state: the view is selected and its icon tinted while checked. The style
 * picks the tint: 1 for a selection mark (gallery), 2 for a like.
 */
public class ImageViewCheckBox extends ImageView {

    private static final int STYLE_LIKE = 2;

    private boolean checked;

    public ImageViewCheckBox(Context context) {
        super(context);
    }

    public ImageViewCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked, int style) {
        this.checked = checked;
        setSelected(checked);
        if (checked) {
            int color = getResources().getColor(style == STYLE_LIKE ? R.color.prompt_color : R.color.layout_accent);
            setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            clearColorFilter();
        }
    }

    public void toggle(int style) {
        setChecked(!checked, style);
    }
}
