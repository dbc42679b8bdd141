/*
 * Builds and shows a bottom-sheet chooser with gallery, camera and video rows plus a cancel row,
 * and wires each row to a listener the caller supplies. Each show call that finds no visible
 * dialog builds a fresh dialog and view. The dialog field keeps the latest one so that dismiss and
 * the cancel listener can close it. Camera and video rows are hidden when their listener is null,
 * and the gallery row is never hidden here.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.hola.chat.R;

public class BottomSheetPopup {
    private final Context context;
    private String galleryText;
    private String cameraText;
    private String videoText;
    private final View.OnClickListener galleryListener;
    private View.OnClickListener cameraListener;
    private View.OnClickListener videoListener;
    /**
     * Picks alternate icons in show: 1 puts gender icons on gallery and camera, 2 puts a report
     * icon on gallery, and any other value keeps the layout's icons.
     */
    private int mode = 0;
    BottomSheetDialog dialog;

    public BottomSheetPopup(Context context, String galleryText, String cameraText, String videoText,
                            View.OnClickListener galleryListener,
                            View.OnClickListener cameraListener,
                            View.OnClickListener videoListener) {
        this.context = context;
        this.galleryText = galleryText;
        this.cameraText = cameraText;
        this.videoText = videoText;
        this.galleryListener = galleryListener;
        this.cameraListener = cameraListener;
        this.videoListener = videoListener;

    }

    public void show() {
        // show works as a toggle: if the previous dialog is still visible, it is only dismissed
        // and no new sheet is built.
        if (dialog != null&&dialog.isShowing())
            dialog.dismiss();
        else {
            dialog = new BottomSheetDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_main, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.findViewById(R.id.popup_tv_cancel).setOnClickListener(BottomSheetPopupClickListener.create(this));
            TextView cameraTv = ((TextView) view.findViewById(R.id.popup_tv_camera));
            if (!TextUtils.isEmpty(cameraText)) cameraTv.setText(cameraText);
            // The camera text and listener are still applied below, but when the listener is null
            // the whole camera row is out of view.
            if ( cameraListener== null) {
                LinearLayout ll = ((LinearLayout) view.findViewById(R.id.ll_popup_tv_camera));
                ll.setVisibility(View.GONE);
            }
            cameraTv.setOnClickListener(cameraListener);
            TextView galleryTv = ((TextView) view.findViewById(R.id.popup_tv_gallery));

            if (!TextUtils.isEmpty(galleryText)) galleryTv.setText(galleryText);

            galleryTv.setOnClickListener(galleryListener);

            TextView videoTv = ((TextView) view.findViewById(R.id.popup_tv_video));
            // The video text is set only when a listener exists, because without one the row is
            // hidden just below.
            if (videoListener != null) {
                if (!TextUtils.isEmpty(videoText)) videoTv.setText(videoText);
                videoTv.setOnClickListener(videoListener);
            }
            if (videoListener == null) {
                LinearLayout ll = ((LinearLayout) view.findViewById(R.id.ll_popup_tv_video));
                ll.setVisibility(View.GONE);
            }
            if (mode == 1) {
                galleryTv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.ic_male_selected), null, null);
                cameraTv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.ic_female_selected), null, null);
            }
            if (mode == 2) {
                galleryTv.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.menu_report), null, null);
            }
            dialog.setContentView(view);
            dialog.show();
            // The sheet container is found in the dialog's window by the design library's id and
            // given a transparent background.
            View bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Does nothing if show was never called or the sheet is already closed.
     */
    public void dismiss(){
        if (dialog != null&&dialog.isShowing())dialog.dismiss();
    }
}
