/*
 * Lets a newly registered or logged-in user set a nickname, gender and avatar before continuing.
 * onCreate builds a ProfilePresenter from intent extras (page id, account, password, login type,
 * avatar) and from the restored outputPath. The presenter registers itself through setPresenter
 * and handles avatar selection and upload, reporting back through showAvatar, showUploadedAvatar,
 * showLoading and onSaveFinished. Every activity result, including the crop result, is forwarded
 * to the presenter. onSaveFinished returns RESULT_OK with the "type" extra, and outputPath
 * survives recreation through the saved-instance bundle.
 */
package com.syronix.india.authentication.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.ProfileContract;
import com.syronix.india.authentication.presenter.ProfilePresenter;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.widgets.ActionMenuDialog;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.Md5Util;
import com.caishi.astraealib.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class UserInfoCompletionActivity extends BaseTitleActivity implements ProfileContract.ProfileView {


    @BindView(R.id.tv_male)
    TextView tv_male;
    @BindView(R.id.tv_female)
    TextView tv_female;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(yueke.camera.R.id.et_nickname)
    EditText mEtNickname;

    @BindView(yueke.camera.R.id.iv_avatar)
    SimpleDraweeView mAvatar;

    /**
     * Set when the avatar is tapped; it makes back navigation log the user out.
     */
    private boolean avatarChanged;
    ProfileContract.ProfileActions presenter;
    private ActionMenuDialog avatarPicker;
    private String outputPath;
    /**
     * Stays -1 until a gender button is tapped; the male and female buttons set 1 and 2, and -1 is
     * passed on submit if neither was chosen.
     */
    private int gender = -1;
    private int userType;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_completion);
        EventLogger.logEvent("104008", new Object[]{});
        ButterKnife.bind(this);
        setTitleText(getString(R.string.add_personal_info));
        setMoreVisible(false);
        // Restored before the presenter is built, so the presenter receives the same path after
        // recreation.
        if (savedInstanceState != null)
            this.outputPath = savedInstanceState.getString("output");
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("nickname");
        String avatar = intent.getStringExtra("avatar");
        userType = intent.getIntExtra("type", 0);
        intent.getIntExtra("gender", -1);
        if (!TextUtils.isEmpty(nickname)) {
            this.nickname = nickname;
            mEtNickname.setText(this.nickname);
            mEtNickname.setSelection(this.nickname.length());
        }
        // Follows the same rule as updateSubmitBackground: more than one character gives the
        // active background. Example: "A" stays grey and "Al" turns active; only the look changes,
        // because onClickFinish does not check the length.
        if (mEtNickname.length() > 1)
            tv_submit.setBackgroundResource(R.drawable.bg_rating_submit);
        else
            tv_submit.setBackgroundResource(R.drawable.bg_rating_gray);

        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtNickname).debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::updateSubmitBackground,
                throwable -> throwable.printStackTrace());
        ImageLoader.load(mAvatar, avatar);
        // The result is discarded; the presenter field is filled when this constructor calls
        // setPresenter, and the next line relies on that.
        new ProfilePresenter(this, this, intent.getStringExtra("page_id"), this.outputPath,
                avatar, intent.getIntExtra("login_type", 0),
                intent.getStringExtra("account"), intent.getStringExtra("pwd"));
        // Reads "user_type", a different extra from "type", which userType stores and
        // onSaveFinished returns.
        this.presenter.onOptionSelected(intent.getIntExtra("user_type", 0));
    }

    private void updateSubmitBackground(CharSequence sequence) {
        if (sequence.length() > 1)
            tv_submit.setBackgroundResource(R.drawable.bg_rating_submit);
        else
            tv_submit.setBackgroundResource(R.drawable.bg_rating_gray);
    }

    @OnClick({yueke.camera.R.id.iv_avatar, yueke.camera.R.id.iv_avatar_edit})
    public void onClickAvatar() {
        // Set before the picker opens, so even a cancelled pick counts as a change.
        this.avatarChanged = true;
        showAvatarPicker();
    }

    @Override
    @OnClick
    public void onClickBack() {
        // With avatarChanged set, leaving logs the user out; otherwise the screen just closes.
        if (this.avatarChanged) {
            UserManager.logout();
        }
        finish();
    }

    @OnClick({R.id.tv_male, R.id.tv_female})
    public void onClickGender(View view) {
        // Choosing one gender swaps the icons and colours of both buttons, so only one looks
        // selected.
        switch (view.getId()) {
            case R.id.tv_male:
                gender = 1;
                tv_male.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_male_selected), null, null);
                tv_male.setTextColor(Color.parseColor("#4A90E2"));
                tv_female.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_female), null, null);
                tv_female.setTextColor(Color.parseColor("#A4ACC4"));
                break;
            case R.id.tv_female:
                gender = 2;
                tv_male.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_male), null, null);
                tv_male.setTextColor(Color.parseColor("#A4ACC4"));
                tv_female.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_female_selected), null, null);
                tv_female.setTextColor(Color.parseColor("#FD536D"));
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_submit})
    public void onClickFinish(View view) {
        EventLogger.logEvent("104009", new Object[]{});
        EventLogger.logEventId(3008, new Object[]{});
        // Passes the result of Md5Util.encode on the trimmed nickname, together with the current
        // gender, to the presenter's uploadAvatar.
        presenter.uploadAvatar(Md5Util.encode(mEtNickname.getText().toString().trim()), gender);
    }


    @Override
    public void setPresenter(ProfileContract.ProfileActions presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter first, then dismisses any loading dialog.
        this.presenter.detach();
        showLoading(false, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the crop started with request 102 in showAvatar, goes to the
        // presenter along with the content resolver.
        this.presenter.onActivityResult(requestCode, resultCode, data, getContentResolver());
    }


    @Override
    public void showLoading(boolean loading, String msg) {
        if (loading) {
            this.loadingDialog = LoadingDialog.create(this, msg);
            this.loadingDialog.setOwnerActivity(this);
            // Captured in a local so the listener detaches the presenter that was current when the
            // dialog was shown.
            ProfileContract.ProfileActions actions = this.presenter;
            // Cancelling the dialog calls detach on the presenter.
            this.loadingDialog.setOnCancelListener(dialog -> actions.detach());
            this.loadingDialog.show();
        } else if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    public void showAvatarPicker() {
        // The dialog is created once and reused on later taps. At creation outputPath takes
        // presenter.getNickname(), which onSaveInstanceState then persists.
        if (this.avatarPicker == null) {
            this.outputPath = this.presenter.getNickname();
            this.avatarPicker = new ActionMenuDialog(this, view -> presenter.showAvatarOptions());
        }
        this.avatarPicker.show();
    }

    @Override
    public void showAvatar(Uri uri) {
        // Crops into a new cache file named with the current time, at a fixed 1:1 ratio and at
        // most the screen width on each side; on a 1080-pixel-wide screen the result is at most
        // 1080×1080. The result arrives with request code 102.
        com.yalantis.ucrop.UCrop.Options option = new com.yalantis.ucrop.UCrop.Options();
        option.setToolbarColor(Color.WHITE);
        option.setStatusBarColor(Color.BLACK);
        option.setToolbarWidgetColor(Color.parseColor("#303030"));
        int size = ScreenUtils.getScreenWidth(this);
        com.yalantis.ucrop.UCrop.of(uri, Uri.fromFile(new File(getCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg"))).withOptions(option)
                .withAspectRatio(1.0f, 1.0f)
                .withMaxResultSize(size, size)
                .start(this, 102);
    }

    @Override
    public void onSaveFinished() {
        Intent mIntent = new Intent();
        // Returns userType, read from the "type" extra, to the caller.
        mIntent.putExtra("type", userType);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public void showUploadedAvatar(String avatarUrl) {
        ImageLoader.load(mAvatar, avatarUrl);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("output", this.outputPath);
    }
}
