/*
 * Sets the state of profile views from numeric codes: the role badge and label, the gender icon,
 * the text colour and the call-status icon.
 */
package com.syronix.india.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.hola.chat.R;

public class ProfileViewBinder {

    public static void applyRoleBadge(Context context, View roleLabelFrame, TextView roleLabel, int role) {
        // The frame shows for any positive role except 99 and 100, and the label shows only for
        // those two: role 5 shows the frame and hides the label, while role 99 hides the frame and
        // shows the role_chagang text.
        roleLabelFrame.setVisibility((role <= 0 || role == 99 || role == 100) ? View.GONE : View.VISIBLE);
        if (role == 99) {
            roleLabel.setVisibility(View.VISIBLE);
            roleLabel.setText(context.getString(R.string.role_chagang));
        } else if (role == 100) {
            roleLabel.setVisibility(View.VISIBLE);
            roleLabel.setText(context.getString(R.string.role_admin));
        } else {
            roleLabel.setVisibility(View.GONE);
        }
    }

    public static void applyGenderIcon(ImageView image, int gender) {
        // Gender 1 shows the male icon, 2 the female one, and any other value hides the image.
        if (gender == 1) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.male);
        } else if (gender == 2) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.female);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    public static void applyTextColor(TextView view, int gender) {
        // Either gender value gives white text.
        if (gender == 1) {
            view.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            view.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public static void applyCallStatusIcon(Context context, ImageView statusImageView, int status) {
        // Status 0 shows hi_call, 1 shows hi_busy, and any other value shows the off-line icon.
        if (status == 0) {
            statusImageView.setImageResource(R.drawable.hi_call);
        } else if (status == 1) {
            statusImageView.setImageResource(R.drawable.hi_busy);
        } else {
            statusImageView.setImageResource(R.drawable.hi_off_line);
        }
    }
}
