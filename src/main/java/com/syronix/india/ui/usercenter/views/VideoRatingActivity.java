/*
 * Shows the profile of the user whose id arrives in the launching intent and lets the viewer
 * submit a star rating with an optional text comment for them. onCreate checks the id, wires
 * keyboard handling and a live character counter, then requests the user's profile, and
 * showUserInfo fills the header when it arrives. Pressing submit sends the rating, the trimmed
 * comment, the target id and the channel extra through the user API while a progress dialog is
 * shown. The screen closes only when the server reports success. Both requests are held in the
 * subscriptions array so onDestroy can cancel whichever are still pending.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.authentication.view.KeyboardHelper;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.ProfileViewBinder;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.Logger;
import com.caishi.astraealib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.util.HashMap;
import java.util.Locale;

public class VideoRatingActivity extends AppCompatActivity {
    @BindView(R.id.rating)
    RatingBar mRatingBar;
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    @BindView(R.id.tv_role)
    TextView mTvRole;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.iv_gender)
    ImageView mIvGender;
    @BindView(R.id.tv_id)
    TextView mTvId;
    @BindView(R.id.et)
    EditText mEditText;
    @BindView(R.id.tv_limit)
    TextView mTvLimit;
    @BindView(R.id.rel_content)
    FrameLayout relContent;
    @BindView(R.id.ll_login_root)
    FrameLayout llLoginRoot;

    /**
     * Both are read from intent extras in onCreate. userId must be non-empty or the screen closes,
     * while channel may be null and is sent to the server as it is.
     */
    private String userId, channel;
    /**
     * The profile loaded by the first request. It stays null until the response arrives, and
     * showUserInfo is only called after it is set.
     */
    private UserInfo userInfo;

    /**
     * Slot 0 holds the profile request and slot 1 the latest submit request, and onDestroy
     * unsubscribes both.
     */
    private rx.Subscription[] subscriptions = new rx.Subscription[2];

    /**
     * The spinner shown while a submit is in flight. It is null whenever no dialog is showing,
     * which showProgress(false) relies on.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_rating);
        ButterKnife.bind(this);
        // Keeps the content frame above the soft keyboard. The touch listener below hides the
        // keyboard on any touch on the root, and it returns false so the touch is not consumed.
        KeyboardHelper.keepAboveKeyboard(llLoginRoot, relContent);
        llLoginRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardHelper.hideKeyboard(VideoRatingActivity.this);
                return false;
            }
        });

        userId = getIntent().getStringExtra("user_id");
        channel = getIntent().getStringExtra("channel");

        // Without a target id there is nothing to load or rate, so the activity finishes before
        // the text watcher or the request is set up.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 300, so 12 typed characters show
                // "12/300". This watcher only displays the count.
                mTvLimit.setText(String.format(Locale.getDefault(), "%d/300", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Loads the profile of the user being rated. If the data, data.data or result is missing,
        // the screen is closed instead of showing an empty header.
        subscriptions[0] = ServiceLocator
                .getUserApi()
                .getUserById(userId)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                    @Override
                    public void onResponse(Messages.USER_OBJ data, int code) {
                        if (data == null || data.data == null || data.data.result == null) {
                            finish();
                            return;
                        }
                        userInfo = data.data.result;
                        showUserInfo();
                    }
                });
    }

    /**
     * Fills the header from userInfo, so it must only run after the profile request has stored a
     * non-null result. The role badge and gender icon go through ProfileViewBinder and the avatar
     * URI through ImageLoader. The id line is formatted from the kankan_id string with user_no.
     * The rating listener only logs changes, because the rating itself is read when submit is
     * pressed.
     */
    private void showUserInfo() {
        ProfileViewBinder.applyRoleBadge(this, mIvVip, mTvRole, userInfo.role_id);

        ProfileViewBinder.applyGenderIcon(mIvGender, userInfo.gender);

        mTvNickname.setText(userInfo.nickname);

        ImageLoader.load(mSdvAvatar, ImageLoader.toUri(userInfo.avatar));

        mTvId.setText(getString(R.string.kankan_id, userInfo.user_no));

        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) ->
                Logger.log(getClass(), String.valueOf(rating) + " from user: " + fromUser));
    }

    /**
     * Handles the three clickable views bound by ButterKnife and tells them apart by id. Cancel
     * and close both just finish the activity.
     */
    @OnClick({R.id.tv_submit, R.id.tv_cancel, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                float star = mRatingBar.getRating();
                // A zero rating means no star was picked, so the submit is refused with a toast
                // and no request is sent.
                if (star == 0) {
                    showToast(getString(R.string.must_rate));
                    return;
                }
                String content = mEditText.getText().toString().trim();
                // The request body sent to evaluateComment holds the channel, the rated user's id,
                // the trimmed comment (possibly empty) and the star level as a float, for example
                // 4.0 for four stars.
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel_name", channel);
                params.put("des_user_id", userId);
                params.put("content", content);
                params.put("star_level", star);
                showProgress(true, getString(R.string.submitting));
                // Cancels any earlier submit still pending before starting a new one, so only the
                // latest request's callback can dismiss the dialog or finish the screen.
                RxUtils.unsubscribe(subscriptions[1]);
                subscriptions[1] = ServiceLocator.getUserApi().evaluateComment(params)
                        .compose(RxUtils.applySubmitSchedulers())
                        .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                            @Override
                            public void onResponse(Messages.BOOL_OBJ data, int code) {
                                // The dialog is dismissed first on every response. A body whose
                                // result is missing or false shows the server's message and keeps
                                // the screen open for another try. Only a true result shows the
                                // success toast and finishes, and a null body shows the generic
                                // server error.
                                showProgress(false, "");
                                if (data != null) {
                                    if (data.data == null || data.data.result == null || !data.data.result) {
                                        showToast(data.message);
                                        return;
                                    }
                                    showToast(getString(R.string.rate_success));
                                    finish();
                                } else {
                                    showToast(getString(R.string.server_error_msg));
                                }
                            }
                        });
                break;
            case R.id.tv_cancel:
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Creates a fresh spinner dialog each time show is true and keeps it in progressDialog. With
     * show false it dismisses and clears that dialog, and it does nothing if none is showing, so
     * repeated calls like the one in onDestroy are harmless.
     */
    public void showProgress(boolean show, String message) {
        if (show) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            progressDialog.setOwnerActivity(this);
            progressDialog.show();
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both pending requests so their callbacks cannot update views or finish after
        // teardown, then dismisses any progress dialog left open.
        RxUtils.unsubscribe(subscriptions);
        showProgress(false, "");
    }

    /**
     * A short toast helper used for the validation, server and success messages.
     */
    public void showToast(String terms) {
        ToastUtil.show(this, terms, Toast.LENGTH_SHORT);
    }

}
