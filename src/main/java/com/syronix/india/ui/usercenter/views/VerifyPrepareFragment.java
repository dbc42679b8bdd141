/*
 * Shows the current user's avatar, nickname and number with a verify button, as the first
 * verification step. The button's state follows role_id: -1 reads as verifying and a value above 0
 * as verified, and both disable the button; any other value keeps the layout's default. The host
 * passes activity results here, and an OK result for request 123 closes the host unless the result
 * says otherwise.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.event.StepCompleteEvent;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.util.ProfileViewBinder;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class VerifyPrepareFragment extends BaseFragment {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_id)
    TextView mTvId;
    @BindView(R.id.btn_verify)
    TextView mBtnVerify;
    @BindView(R.id.iv_vip)
    View mIvVip;


    @Override
    public void prepareData() {

    }

    public static VerifyPrepareFragment newInstance() {
        VerifyPrepareFragment fragment = new VerifyPrepareFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prepare_verify;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UserInfo user = UserManager.getUser();
        ImageLoader.load(mSdvAvatar, user.avatar);
        mTvNickname.setText(user.nickname);
        // user_no is shown with an "ID:" prefix, e.g. 1024 becomes ID:1024.
        mTvId.setText("ID:" + user.user_no);
        ProfileViewBinder.applyTextColor(mTvNickname, user.gender);
        // The listener is set before the state checks because setOnClickListener makes the view
        // clickable again, so the later setClickable(false) calls must come after it.
        mBtnVerify.setOnClickListener(VerifyPrepareClickListener.create(this, user));

        // -1 is the value VerifyActivity stores once the last step completes.
        if (user.role_id == -1) {
            mBtnVerify.setText(getString(R.string.user_verifying));
            mBtnVerify.setTextColor(getResources().getColor(R.color.white));
            mBtnVerify.setClickable(false);
            mBtnVerify.setBackgroundResource(R.drawable.bg_recharge_btn);
        } else if (user.role_id > 0) {
            mBtnVerify.setText(getString(R.string.verified));
            mBtnVerify.setTextColor(getResources().getColor(R.color.white));
            mBtnVerify.setClickable(false);
            mBtnVerify.setBackgroundResource(R.drawable.bg_recharge_btn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            // A missing noAction extra counts as 1, so the host closes unless the result
            // explicitly carries another value.
            int noAction = data.getIntExtra("noAction", 1);
            if (noAction == 1) {
                getActivity().finish();
            }
        }
    }
}
