/*
 * Click listener for the Allow button of the permission dialog: it starts a PermissionRequester
 * for the activity and then dismisses the dialog, and PermissionHelper's dismiss listener then
 * finishes the activity.
 */
package com.syronix.india.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class PermissionAllowClickListener implements View.OnClickListener {

	private final Activity activity;
	private final Dialog dialog;

	private PermissionAllowClickListener(Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public static View.OnClickListener create(Activity activity, Dialog dialog) {
		return new PermissionAllowClickListener(activity, dialog);
	}

	@Override
	public void onClick(View v) {
		new PermissionRequester(activity).request();
		dialog.dismiss();
	}

}
