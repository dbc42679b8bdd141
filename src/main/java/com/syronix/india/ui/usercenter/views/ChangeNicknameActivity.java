/*
 * Edits the user's nickname and hands a changed value to the profile presenter. onCreate binds the
 * title string before constructing ProfilePresenter with it, then prefills the box from
 * UserManager's cached user. The presenter reaches this activity only through setPresenter.
 * onSaveFinished is the path that ends with RESULT_OK; leaving with no change finishes without
 * setting a result.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.ProfileContract;
import com.syronix.india.authentication.presenter.ProfilePresenter;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.caishi.astraealib.util.Md5Util;
import com.live.hola.chat.R;

public class ChangeNicknameActivity extends BaseTitleActivity implements ProfileContract.ProfileView {

    @BindView(R.id.profile_et_nickname)
    EditText mEtNickname;
    @BindString(R.string.change_nickname)
    String mTitle;


    private ProfileContract.ProfileActions presenter;
    private String originalNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        ButterKnife.bind(this);
        // The constructed object is not kept here; the presenter field is filled only when
        // setPresenter is called.
        new ProfilePresenter(this, this, mTitle);
        setTitleText(mTitle);
        setMoreVisible(false);
        originalNickname = UserManager.getUser().nickname;
        mEtNickname.setText(originalNickname);
        // Puts the cursor at the end of the prefilled nickname; an account without one starts empty.
        mEtNickname.setSelection(mEtNickname.getText().length());
    }

    @Override
    public void showAvatar(Uri avatar) {

    }

    @Override
    public void onSaveFinished() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showUploadedAvatar(String avatarUrl) {

    }

    @Override
    public void setPresenter(ProfileContract.ProfileActions actions) {
        this.presenter = actions;
    }

    @OnClick
    public void onClickFinish() {
        // The trimmed text is passed through Md5Util.encode. That encoded result, not the raw
        // text, is compared with the original nickname and sent to the presenter.
        String input = Md5Util.encode(mEtNickname.getText().toString().trim());

        if (!TextUtils.equals(input, originalNickname)) {
            presenter.uploadAvatar(input, -2);
        } else {
            // Unchanged input is reported as saved without any request, and the activity finishes
            // with the default canceled result.
            showToastWithDuration(getString(R.string.save_success), Toast.LENGTH_SHORT);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detach runs on every exit, whether or not anything was saved.
        presenter.detach();
    }
}
