/*
 * Hosts a Rong IM conversation for the chat named in the intent's data URI and adds calling and
 * video sending to it. readIntent parses the target, type and title from the URI, then initChat
 * mounts a ConversationFragment and loadUserInfo fetches the other user. onNewIntent repeats this
 * unless the intent carries a video to upload. The fetched live info, nickname, avatar and user
 * number feed the call button, which may show a fee dialog before CallManager starts the call.
 * Picked videos are uploaded with OssUploader and then sent with ChatMessenger, with showLoading
 * around both calls and uploads.
 */
package com.syronix.india.im.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.call.CallManager;
import com.syronix.india.im.ChatMessenger;
import com.syronix.india.im.NotificationMessage;
import com.syronix.india.model.entity.LiveInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.NoticeDialogHelper;
import com.syronix.india.util.OssUploader;
import com.syronix.india.util.PictureHelper;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.AccountUtils;
import com.caishi.astraealib.util.ImageLoader;
import com.live.hola.chat.R;

import rx.Subscription;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Locale;

public class ConversationActivity extends BaseTitleActivity {

    /**
     * Created on the first fee prompt and reused afterwards.
     */
    Dialog callFeeDialog2;
    private String title;
    /**
     * Set by loadUserInfo; while it is null, tapping call does nothing.
     */
    private LiveInfo liveInfo;
    private String targetId;

    @BindView(R.id.call)
    View mCall;

    private String avatar;
    private String userNo;

    /**
     * Parsed from the URI's last path segment; decides whether settings and the call button are
     * shown.
     */
    private Conversation.ConversationType conversationType;
    private ConversationFragment conversationFragment;
    private String targetIds;

    private OssUploader uploader;

    /**
     * Appended to the uploaded video's URL to form the cover URL that is sent with the message.
     */
    private String coverParams = "?spm=a2c4g.11186623.2.11.1ce03c10w8w6Br&x-oss-process=video/snapshot,t_100,f_jpg,w_200,h_300";

    /**
     * The pending user fetch; replaced on each loadUserInfo and cancelled in onDestroy.
     */
    private Subscription subscription;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        ButterKnife.bind(this);
        uploader = new OssUploader(this);

        // Must run before the checks below, which read conversationType.
        readIntent(getIntent());

        setMoreVisible(conversationType == Conversation.ConversationType.PRIVATE);

        // Only private chats keep the call button.
        if (conversationType != Conversation.ConversationType.PRIVATE) {
            mCall.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //上传视频
        VideoBean video = intent.getParcelableExtra("video");
        // An intent carrying a video only triggers an upload, and the open chat, title and user
        // stay as they are. Any other intent switches the screen to the chat in its URI.
        if (video != null) {
            uploadVideo(video);
        } else {
            readIntent(intent);
        }
    }

    /**
     * Needs intent data whose last segment names a ConversationType; for example, private becomes
     * PRIVATE after upper-casing, and an unknown name makes valueOf throw.
     */
    private void readIntent(Intent intent) {
        targetId = intent.getData().getQueryParameter("targetId");
        targetIds = intent.getData().getQueryParameter("targetIds");
        title = intent.getData().getQueryParameter("title");
        // An empty title keeps the current one until loadUserInfo sets the fetched nickname.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        initChat();
        loadUserInfo();
    }

    //容云聊天
    private void initChat() {
        // Each call builds a new fragment that replaces the previous one in the container.
        conversationFragment = new ConversationFragment();
        if (conversationType == null)
            Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.getDefault()));

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        conversationFragment.setUri(uri);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, conversationFragment);
        // Allows state loss, so a replace coming from onNewIntent after the state has been saved
        // does not throw.
        transaction.commitAllowingStateLoss();

        //跳转个人中心
        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                // Tapping a portrait opens that user's feed, with page id 80000005 for the
                // signed-in user's own portrait and 80000004 for anyone else.
                if (userInfo != null) {
                    Intent intent = new Intent(ConversationActivity.this, UserFeedActivity.class);
                    intent.putExtra("nickname", userInfo.getName());
                    if (userInfo.getPortraitUri() != null) {
                        intent.putExtra("avatar", userInfo.getPortraitUri().toString());
                    }
                    intent.putExtra("user_id", userInfo.getUserId());
                    intent.putExtra("page_id", TextUtils.equals(userInfo.getUserId(), UserManager.getUser().user_id) ? 80000005 : 80000004);
                    startActivity(intent);
                }
                // Returning true tells Rong the tap was handled here; the other callbacks return
                // false and leave it to Rong.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });

        // Asks for a single message to learn whether the private chat with targetId has any
        // history.
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 1, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // An empty chat gets a local hint notification with the current user as sender, so
                // a first visit shows the im_hint text.
                if (messages == null || messages.size() == 0) {
                    RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, targetId, UserManager.getUser().user_id, new NotificationMessage(getString(R.string.im_hint)), null);
                }
            }

            // On error no hint is inserted.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    //获取用户信息
    private void loadUserInfo() {
        // Cancels a fetch still running from an earlier intent, so its late result cannot
        // overwrite the newer user.
        RxUtils.unsubscribe(subscription);
        subscription = ServiceLocator.getUserApi().getUserById(targetId).compose(RxUtils.transformer()).subscribe(new ResponseCallback<Messages.USER_OBJ>() {
            @Override
            public void onResponse(Messages.USER_OBJ result, int index) {
                // If any layer of the response is missing, the previous fields and title stay as
                // they were.
                if (result != null && result.data != null && result.data.result != null) {
                    liveInfo = result.data.result.live;
                    title = result.data.result.nickname;
                    avatar = result.data.result.avatar;
                    userNo = result.data.result.user_no;
                    setTitleText(title);
                }
            }
        });
    }

    @OnClick
    public void goDetails() {
        // The chat's own user and the fetched name and avatar, replaced by RongUserInfoManager's
        // when it has this user cached.
        Intent intent = new Intent(this, ChatSettingsActivity.class)
                .putExtra("user_id", targetId).putExtra("nickname", title).putExtra("avatar", avatar);
        UserInfo info = RongUserInfoManager.getInstance().getUserInfo(targetId);
        if (info != null) {
            intent.putExtra("nickname", info.getName());
            if (info.getPortraitUri() != null) {
                intent.putExtra("avatar", info.getPortraitUri().toString());
            }
            // The user id also comes from the cache entry, which was looked up by targetId.
            intent.putExtra("user_id", info.getUserId());
        }
        startActivity(intent);
    }

    /**
     * Logs both events on every tap, even when liveInfo has not loaded and nothing else happens.
     */
    @OnClick
    public void onClick(View v) {
        EventLogger.logEvent("100022");
        EventLogger.logEvent("IM_1");
        if (liveInfo != null) {
            // The fee dialog keeps appearing until the user ticks its checkbox in
            // onCallFeeCancelClick or onCallFeeOkClick.
            if (AccountUtils.shouldShowCallFeeTip(this)) {
                showCallFeeDialog(liveInfo.fee_standard);
            } else {
                startCall();
            }
        }
    }

    //开启呼叫
    final void startCall() {
        // Shows a cancelable loading dialog; onCallResult hides it whatever the outcome.
        showLoading(true, getString(yueke.camera.R.string.loading), true);
        CallManager.startCall(this, targetId, userNo, title, avatar, this::onCallResult);
    }

    private void onCallResult(boolean success, int code, String message) {
        showLoading(false, "", true);
        // Success needs nothing beyond hiding the loading dialog; code 106 opens the notice dialog
        // and other failures toast the returned message.
        if (!success) {
            if (code == 106) {
                NoticeDialogHelper.show(this, R.string.notice, R.string.notice_content_en, R.string.notice_content_india, false);
            } else {
                showToast(message);
            }
        }
    }

    //拨打电话提示
    private void showCallFeeDialog(long fee) {
        EventLogger.logEvent("104010");
        if (callFeeDialog2 == null) {
            callFeeDialog2 = new Dialog(this, R.style.Theme_Dialog);
            callFeeDialog2.setContentView(R.layout.dialog_call_fee);
        }
        // The listeners are set on every show, while the dialog itself is built only once.
        callFeeDialog2.findViewById(R.id.cancel).setOnClickListener(this::onCallFeeCancelClick);
        callFeeDialog2.findViewById(R.id.ok).setOnClickListener(this::onCallFeeOkClick);
        TextView hint = (TextView) callFeeDialog2.findViewById(R.id.hint);
        // call_fee_prompt is formatted with the live fee standard; for example, a fee of 60 fills
        // its placeholder with 60.
        hint.setText(getString(R.string.call_fee_prompt, fee));
        callFeeDialog2.show();
    }

    // 勾选后不再显示资费提示
    private void onCallFeeCancelClick(View view) {
        EventLogger.logEvent("100033");
        // The checkbox counts on cancel too, so declining can also silence future prompts.
        if (((CheckBox) callFeeDialog2.findViewById(R.id.cb)).isChecked()) {
            AccountUtils.setShowCallFeeTip(this, false);
        }
        callFeeDialog2.dismiss();
    }

    private void onCallFeeOkClick(View view) {
        EventLogger.logEvent("100034");
        // The call starts before the checkbox is read and the dialog is dismissed.
        startCall();
        if (((CheckBox) callFeeDialog2.findViewById(R.id.cb)).isChecked()) {
            AccountUtils.setShowCallFeeTip(this, false);
        }
        callFeeDialog2.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoBean video = PictureHelper.parseVideoResult(this, requestCode, resultCode, data, false);
        // Only a non-null bean leads to an upload; other results pass through with no dialog.
        if (video != null) {
            showLoading(true, getString(R.string.video_uploading), false);
            uploadVideo(video);
        }
    }

    private void uploadVideo(final VideoBean videoBean) {
        // Holds the extension with its dot, e.g. /sdcard/clip.mp4 gives .mp4, so the path needs a
        // dot.
        String path = videoBean.path.substring(videoBean.path.lastIndexOf("."));
        uploader.upload(path, 0, new OssUploader.FilePathSource(videoBean.path), new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(String objectKey, PutObjectRequest request, PutObjectResult result) {
                // The object key returned by the upload becomes the video URL under
                // ImageLoader.BASE_URL, and the cover is that URL plus coverParams.
                videoBean.video_url = ImageLoader.BASE_URL + objectKey;
                videoBean.cover = videoBean.video_url + coverParams;
                // Hides the dialog shown in onActivityResult; uploads started from onNewIntent
                // have none, which showLoading accepts.
                showLoading(false, "", false);
                ChatMessenger.sendVideo(videoBean, targetId);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                showLoading(false, "", false);
                // On failure only a toast appears; nothing is sent.
                showToastWithDuration(getString(R.string.upload_video_failed), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Each show creates a new dialog, and hiding when none is held does nothing.
     */
    public void showLoading(boolean show, String message, boolean cancelable) {
        if (show) {
            loadingDialog = LoadingDialog.create(this, message);
            loadingDialog.setOwnerActivity(this);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the user fetch so its callback does not run on a destroyed screen.
        RxUtils.unsubscribe(subscription);
    }
}
