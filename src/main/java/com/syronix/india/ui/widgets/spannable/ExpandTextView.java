/*
 * Vertical layout holding a content text and a toggle label that collapses long text to maxLines.
 * setText sets the content, installs a highlighting movement method and posts LineCountChecker,
 * which shows the toggle after layout only when the text runs past maxLines. ToggleClickListener
 * then switches between the full and the collapsed text.
 */
package com.syronix.india.ui.widgets.spannable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.hola.chat.R;

public class ExpandTextView extends LinearLayout {
    /**
     * maxLines, contentText and plusText are package-visible because LineCountChecker and
     * ToggleClickListener read them directly.
     */
    int maxLines;
    TextView contentText;

    TextView plusText;

    private int textSize;

    /**
     * This constructor has no attribute set, so maxLines and textSize take their defaults.
     */
    public ExpandTextView(Context context) {
        super(context);
        readAttributes(null);
        initViews();
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // Inflating into this view makes the layout's views its children, so the findViewById
        // calls below can find them; readAttributes must already have set textSize.
        LayoutInflater.from(getContext()).inflate(R.layout.custom_expand_text_view, this);
        contentText = (TextView) findViewById(R.id.contentText);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        plusText = (TextView) findViewById(R.id.textPlus);
        plusText.setOnClickListener(ToggleClickListener.create(this));
        plusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(yueke.camera.R.dimen.y43));
    }

    public void setTextSize(int textSize) {
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandTextView, 0, 0);
        try {
            // When the attribute is absent, the collapsed limit is three lines.
            maxLines = array.getInt(0, 3);
        } finally {
            array.recycle();
        }

        //read style text size
        final int[] SYSTEM_ATTRS = {
                android.R.attr.textSize
        };
        TypedValue value = new TypedValue();
        TypedArray typedArray = getContext().obtainStyledAttributes(value.data, SYSTEM_ATTRS);
        // If the text-size attribute has no value, this falls back to the same dimension the
        // toggle label uses.
        textSize = typedArray.getDimensionPixelSize(0, getResources().getDimensionPixelSize(yueke.camera.R.dimen.y43));
        typedArray.recycle();
    }


    public void setText(CharSequence text) {
        contentText.setText(text);
        // The line count is known only after layout, so the check is posted to run later instead
        // of running here.
        contentText.post(LineCountChecker.create(this));
        contentText.setMovementMethod(new HighlightingMovementMethod(getResources().getColor(R.color.default_clickable_color)));
    }
}
