/*
 * A settings row that inflates its own layout, then applies the left and right titles, left
 * margin, red-point visibility and the arrow's size, margins and icon read from the settingItem
 * styleable. Only the two-argument constructor does this work. The one- and three-argument
 * constructors just call the superclass, leaving the row uninflated and its child fields unset.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.hola.chat.R;

/**
 * <pre>
 *     Description : 设置界面通用Item View
 * </pre>
 */

public class CommonItemView extends LinearLayout {

    private String leftTitle;

    private int leftMarginPx;

    private View rootView;
    private TextView leftText, rightText;

    private String rightTitle;
    private boolean showRedPoint;
    private ImageView redPointView;
    private ImageView arrowView;

    private int arrowHeight;
    private int arrowWidth;
    private int arrowLeftMargin;
    private int arrowRightMargin;
    private int arrowResId;
    private int redPointResId;

    public CommonItemView(Context context) {
        super(context);
    }


    public CommonItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        rootView = LayoutInflater.from(context).inflate(R.layout.common_setting_item, this);

        // Attributes are read by position in the settingItem array, so each index must match that
        // array's order; missing attributes fall back to the given defaults.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.settingItem);
        leftTitle = array.getString(1);
        rightTitle = array.getString(12);
        leftMarginPx = array.getDimensionPixelSize(4, 0);
        showRedPoint = array.getBoolean(10, false);
        // These defaults are raw pixel counts rather than dp, so a default of 30 is 30 pixels on
        // every screen density.
        arrowHeight = array.getDimensionPixelSize(6, 30);
        arrowWidth = array.getDimensionPixelSize(7, 30);
        arrowLeftMargin = array.getDimensionPixelSize(8, 10);
        arrowRightMargin = array.getDimensionPixelSize(9, 10);
        arrowResId = array.getResourceId(5, R.drawable.next_arrow);
        redPointResId = array.getResourceId(11, R.drawable.red_point);
        // Safe to recycle here because every value has already been copied into a field.
        array.recycle();

        // Relies on rootView and every attribute field being set above.
        init();
    }

    public CommonItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        initTexts();
        initRedPoint();
        initArrow();
    }

    private void initTexts() {
        rightText = (TextView) rootView.findViewById(R.id.tv_right);
        leftText = (TextView) rootView.findViewById(R.id.tv_left);
        leftText.setText(leftTitle);
        // The cast requires tv_left to sit in a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftText.getLayoutParams();
        layoutParams.leftMargin = leftMarginPx;
        leftText.setLayoutParams(layoutParams);
        rightText.setText(rightTitle);
    }

    private void initRedPoint() {
        redPointView = (ImageView) rootView.findViewById(R.id.red_point);
        redPointView.setImageResource(redPointResId);
        // GONE rather than INVISIBLE, so a hidden red point takes no space.
        redPointView.setVisibility(showRedPoint ? VISIBLE : GONE);
    }

    private void initArrow() {
        arrowView = (ImageView) rootView.findViewById(R.id.iv_go);
        // Same RelativeLayout requirement as the left text; the four size values replace whatever
        // the layout file set.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        layoutParams.height = arrowHeight;
        layoutParams.width = arrowWidth;
        layoutParams.leftMargin = arrowLeftMargin;
        layoutParams.rightMargin = arrowRightMargin;
        arrowView.setLayoutParams(layoutParams);
        arrowView.setImageResource(arrowResId);
    }
}
