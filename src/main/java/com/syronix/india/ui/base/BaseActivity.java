package com.syronix.india.ui.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.call.CallManager;
import com.syronix.india.im.ChatMessenger;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.util.NoticeDialogHelper;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.live.hola.chat.R;

/**
 * Base of every screen: toasts, the loading dialog, the shared error handling of API answers,
 * page analytics, and the ways to a user's page, a chat and a paid call.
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

    /** Hands the user's name and avatar to the chat's user cache before a chat opens. */
    public void refreshUserCache(UserInfo user) {
        ChatMessenger.cacheUser(user);
    }

    /** Starts a paid call to the user; a guest is sent to log in first. */
    public void callUser(UserInfo user) {
        if (UserManager.isGuest()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 106);
            return;
        }
        CallManager.startCall(this, user.user_id, user.user_no, user.nickname, user.avatar, (success, code, message) -> {
            // 106 is the server's refusal, which has its notice; other failures show their text
            if (code == 106) {
                NoticeDialogHelper.show(this, R.string.notice, R.string.notice_content_en, R.string.notice_content_india, false);
            } else if (!success) {
                showToast(message);
            }
        });
    }

    /** Opens the user's page; one's own page has its own page id. */
    public void openUserFeed(UserInfo user) {
        startActivity(userFeedIntent(user));
    }

    Intent userFeedIntent(UserInfo user) {
        boolean self = TextUtils.equals(user.user_id, UserManager.getUser().user_id);
        return new Intent(this, UserFeedActivity.class)
                .putExtra("nickname", user.nickname)
                .putExtra("avatar", user.avatar)
                .putExtra("role_id", user.role_id)
                .putExtra("user_id", user.user_id)
                .putExtra("page_id", self ? 80000005 : 80000004);
    }
}
