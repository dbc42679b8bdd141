/*
 * Shows and edits the settings of a private chat with one user, whose id, name and avatar arrive
 * as intent extras. onCreate fills the header from those extras and asks Rong for the chat's
 * do-not-disturb and pinned state. Each switch gets its change listener only after its state has
 * been loaded or has failed to load. Later toggles go through onCheckedChanged to Rong, with a
 * toast for the result. The user, clear-history, tip and report rows lead through onClick to other
 * screens or to a confirm dialog that clears the history.
 */
package com.syronix.india.im.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.entity.ReportInfo;
import com.syronix.india.pay.TipActivity;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.ui.usercenter.views.ReportActivity;
import com.caishi.astraealib.util.DialogManager;
import com.caishi.astraealib.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ChatSettingsActivity extends BaseTitleActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mAvatar;

    @BindView(R.id.tv_nickname)
    TextView mTvNickname;

    @BindView(R.id.switch_msg_silent)
    Switch mSwitchMsgSilent;

    @BindView(R.id.switch_msg_top)
    Switch mSwitchMsgTop;

    @BindView(R.id.frame_clear_history)
    FrameLayout mFrameClearHistory;

    //私信id
    String userId;

    /**
     * Shown in the header and forwarded to the user feed and tip screens; null when the extra is
     * missing.
     */
    private String nickname;

    /**
     * Loaded into the avatar view and forwarded to the user feed screen.
     */
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_settings);
        ButterKnife.bind(this);
        setMoreVisible(false);
        setTitleText(getString(R.string.chat_details));

        // Must run before anything uses userId, nickname or avatarUrl. Missing extras leave them
        // null.
        readExtras(getIntent());

        // Fills the header from the extras only; nothing on this screen refetches the user.
        ImageLoader.load(mAvatar, avatarUrl);
        mTvNickname.setText(nickname);
        // When the Rong client is unavailable, neither state is loaded and neither switch receives
        // a listener, so toggling them has no effect.
        if (RongIM.getInstance() != null) {
            // 获取对方消息免扰状态
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                // Any status other than DO_NOT_DISTURB or NOTIFY leaves the switch at its layout
                // default.
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // 是否勿扰
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        mSwitchMsgSilent.setChecked(true);
                    } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                        mSwitchMsgSilent.setChecked(false);
                    }
                    // Attached only after setChecked above, because with a listener already set,
                    // setChecked would fire onCheckedChanged and write the same status back to the
                    // server with a toast.
                    bindSilentSwitch();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    // On failure the switch keeps its layout state but still becomes live, so the
                    // user can set it.
                    bindSilentSwitch();
                }
            });

            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    // With no stored conversation, the pin switch keeps its default and is enabled
                    // as it is.
                    if (conversation == null) {
                        bindTopSwitch();
                        return;
                    }
                    // 置顶状态
                    mSwitchMsgTop.setChecked(conversation.isTop());
                    // Attached after setChecked for the same reason as in the notification-status
                    // callback.
                    bindTopSwitch();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    bindTopSwitch();
                }
            });
        }
    }

    /**
     * Called only from the two notification-status callbacks, so the switch goes live exactly once
     * per load.
     */
    private void bindSilentSwitch() {
        mSwitchMsgSilent.setOnCheckedChangeListener(this);
    }

    private void bindTopSwitch(){
        mSwitchMsgTop.setOnCheckedChangeListener(this);
    }

    /**
     * The keys must match what callers put in, as ConversationActivity.goDetails does with
     * "user_id", "nickname" and "avatar".
     */
    private void readExtras(Intent intent) {
        userId = intent.getStringExtra("user_id");
        nickname = intent.getStringExtra("nickname");
        avatarUrl = intent.getStringExtra("avatar");
    }

    /**
     * Reached through the binding's listeners on the user, clear-history, tip and report rows; any
     * other id falls through to default.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_user:
                Intent intent = new Intent(this, UserFeedActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("avatar", avatarUrl);
                intent.putExtra("user_id", userId);
                // The feed screen gets page id 80000004, the value ConversationActivity also uses
                // when the portrait of someone other than the signed-in user is tapped.
                intent.putExtra("page_id", 80000004);
                startActivity(intent);
                break;
            case R.id.frame_clear_history:
                // Nothing is cleared here; clearing waits for the dialog to report its button in
                // onClearHistoryDialogClick.
                DialogManager.getInstance().showConfirmDialog(this, getString(R.string.clean_history), this::onClearHistoryDialogClick);
                break;
            case R.id.frame_tip:
                // TipActivity pays this chat's user and sends the tip message into this chat.
                startActivity(new Intent(this, TipActivity.class).putExtra("user_id", userId)
                        .putExtra("nickname", nickname));
                break;
            // Guests are sent to login instead; signed-in users report this chat's user with the
            // IMHOME source name.
            case R.id.jubao:
                //举报
                if(UserManager.isGuest()){
                    startActivity(new Intent(this, LoginActivity.class));
                }else {
                    startActivity(new Intent(this, ReportActivity.class).putExtra("user_id", userId).putExtra("source", ReportInfo.Source.IMHOME.name()));
                }
                break;
            default:
                break;
        }
    }

    // 清空聊天记录（仅在确认按钮时执行）
    private void onClearHistoryDialogClick(DialogInterface dialog, int which) {
        // Any other button closes the dialog with the history left intact.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // A false result counts as failure and gets the same toast as onError.
                    showToastWithDuration(aBoolean ? getString(R.string.clear_msg_history_success) : getString(R.string.clear_msg_history_failed), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    showToastWithDuration(getString(R.string.clear_msg_history_failed), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * 置顶、免打扰
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
        switch (compoundButton.getId()) {
            // Each branch skips the server call when userId is empty or Rong is unavailable, so
            // the switch then changes on screen only.
            case R.id.switch_msg_silent:
                if (!TextUtils.isEmpty(userId) && RongIM.getInstance() != null) {
                    //免打扰
                    Conversation.ConversationNotificationStatus status;
                    // Checked means do-not-disturb, unchecked means notify.
                    if (isChecked) {
                        status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
                    } else {
                        status = Conversation.ConversationNotificationStatus.NOTIFY;
                    }
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, userId, status, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                            // Either status shows the miandarao_s toast; any other returned status
                            // shows nothing.
                            if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                                showToastWithDuration(getString(R.string.miandarao_s), Toast.LENGTH_SHORT);
                            } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                                showToastWithDuration(getString(R.string.miandarao_s), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            // On error the switch stays in its new position; it is not reverted.
                            showToastWithDuration(getString(R.string.set_failed), Toast.LENGTH_SHORT);
                        }
                    });
                }

                break;
            case R.id.switch_msg_top:
                if (!TextUtils.isEmpty(userId) && RongIM.getInstance() != null) {
                    // True pins the conversation and false unpins it; success shows the same toast
                    // either way.
                    RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, userId, isChecked, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            showToastWithDuration(getString(R.string.set_success), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            showToastWithDuration(getString(R.string.set_failed), Toast.LENGTH_SHORT);
                        }
                    });
                }
                break;
        }
    }
}
