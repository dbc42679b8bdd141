package com.syronix.india.ui.base;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.live.hola.chat.R;

/**
 * Base of every screen: toasts, the loading dialog, the shared error handling of API answers,
 * and page analytics.
 */
public class BaseActivity extends AppCompatActivity {

    protected LoadingDialog loadingDialog;

    /** Set by screens that report their page timing themselves. */
    protected boolean statsDisabled;

    @Override
    protected void onResume() {
        super.onResume();
        if (!statsDisabled) {
            EventLogger.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!statsDisabled) {
            EventLogger.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        showLoading(false, null);
        super.onDestroy();
    }

    public void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public void showToastWithDuration(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, duration).show();
        }
    }

    public void showLoading(boolean show, String msg) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(this, msg);
                loadingDialog.setOwnerActivity(this);
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * @return true when the answer is an error, which has then been shown to the user
     */
    public boolean handleResponse(Messages.BaseModel response) {
        if (response == null) {
            showToast(getString(R.string.network_error_msg));
            return true;
        }
        if (response.code != 10000) {
            showToast(TextUtils.isEmpty(response.message) ? getString(R.string.server_error_msg) : response.message);
            return true;
        }
        return false;
    }

    /** Whether the screen may be closed with a swipe from its edge. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** Screens with pages say whether the first one shows. */
    protected boolean isFirstPageShowing() {
        return true;
    }
}
