/*
 * A permission row that inflates its layout and fills a name, icon and status image from the
 * permissionItem styleable. Only the two-argument constructor does this; the other two just call
 * the superclass.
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
import android.widget.TextView;

import com.live.hola.chat.R;

public class CommonPermissionItemView extends LinearLayout {
    private View rootView;

    private TextView nameText;
    private ImageView iconView;
    private ImageView statusView;

    private String permissionName;
    private int iconResId;
    private int statusResId;

    public CommonPermissionItemView(Context context) {
        super(context);
    }

    public CommonPermissionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.common_permission_item, this);

        // Values are read by position in the permissionItem array. A missing icon or status falls
        // back to the camera and close drawables, and a missing name leaves the text null.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.permissionItem);
        permissionName = array.getString(1);
        iconResId = array.getResourceId(0, R.drawable.ic_permissson_camera);
        statusResId = array.getResourceId(2, R.drawable.ic_permission_close);
        array.recycle();

        initViews();
    }

    public CommonPermissionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Finds the three children inside the inflated layout and applies the values read in the
     * constructor; rootView must already be set.
     */
    private void initViews() {
        nameText = (TextView) rootView.findViewById(R.id.permission_name);
        iconView = (ImageView) rootView.findViewById(R.id.permission_icon);
        statusView = (ImageView) rootView.findViewById(R.id.permission_statu);

        nameText.setText(permissionName);
        iconView.setImageResource(iconResId);
        statusView.setImageResource(statusResId);
    }
}
