/*
 * Shows and edits the signed-in user's profile: onCreate reads the user from UserManager, fills
 * the bound views and builds the birthday picker, and each tapped row opens a dialog or starts
 * another activity for a result. onActivityResult first hands every result to the presenter, then,
 * only on RESULT_OK, redraws the matching view and sometimes writes the change into the
 * UserManager user and asks the presenter to save it. The constructed presenter is not kept here;
 * the presenter field is filled only through setPresenter, and every click, save and result path
 * relies on that having happened. outputPath survives recreation through the Bundle key "output".
 */
package com.syronix.india.ui.usercenter.views;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.authentication.contract.ProfileContract;
import com.syronix.india.authentication.presenter.ProfilePresenter;
import com.syronix.india.authentication.view.BindMobileActivity;
import com.syronix.india.common.StoragePaths;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.Label;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.widgets.ActionMenuDialog;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.caishi.astraealib.util.DateUtils;
import com.caishi.astraealib.util.ScreenUtils;
import com.caishi.astraealib.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements ProfileView so the presenter can drive the loading dialog, the avatar cropper, the
 * uploaded avatar and save notifications on this screen.
 */
public class UserInfoActivity extends BaseTitleActivity
        implements ProfileContract.ProfileView {

    @BindView(R.id.info_tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.info_frame_phone)
    FrameLayout mFramePhone;
    @BindView(R.id.linear_industry)
    LinearLayout mLinearIndustry;
    @BindView(R.id.linear_character)
    LinearLayout mLinearCharacter;
    @BindView(R.id.info_tv_phone_state)
    TextView mTvPhoneState;
    @BindView(R.id.info_tv_bound_phone)
    TextView mTvBoundPhone;
    @BindView(R.id.info_tv_sign)
    TextView mTvSign;
    @BindView(R.id.info_tv_sign_length)
    TextView mTvSignLength;
    @BindView(R.id.info_tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.info_tv_area)
    TextView mTvArea;
    @BindView(R.id.info_tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.info_tv_verify_state)
    TextView mTvVerifyState;
    @BindView(R.id.info_tv_gender)
    TextView mTvGender;
    @BindView(R.id.info_sdv_avatar)
    SimpleDraweeView mSdvAvatar;

    @BindColor(R.color.status_txt_color)
    int mNormalColor;
    @BindColor(R.color.prompt_color)
    int mPromptColor;

    /**
     * Set only by setPresenter; onDestroy, the click handlers, saves and onActivityResult all
     * dereference it without a null check.
     */
    ProfileContract.ProfileActions presenter;
    /**
     * Snapshot of UserManager.getUser() taken in onCreate and reloaded only after a phone binding
     * (request 103); most other handlers call UserManager.getUser() directly.
     */
    private UserInfo userInfo;
    /**
     * Built lazily on the first avatar tap and reused on later taps.
     */
    private ActionMenuDialog avatarDialog;
    private DatePickerDialog birthdayDialog;
    /**
     * Restored from the "output" key before the presenter is built and written back in
     * onSaveInstanceState.
     */
    private String outputPath;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.profiles));
        // Restoring before the ProfilePresenter is constructed lets the constructor receive the
        // previous instance's path instead of null.
        if (savedInstanceState != null) {
            outputPath = savedInstanceState.getString("output");
        }
        inflater = LayoutInflater.from(this);
        new ProfilePresenter(this, this, getString(R.string.change_profile), outputPath, "");
        userInfo = UserManager.getUser();
        final Calendar calendar = Calendar.getInstance();
        // A positive birthday seeds the picker with the stored date; otherwise the calendar stays
        // on today.
        if (userInfo.birthday > 0) {    //指定初始化时间
            calendar.setTime(new Date(userInfo.birthday));
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // With no birthday (exactly 0) the picker opens twenty years back, e.g. current year Y
        // becomes Y-20 with today's month and day; a negative birthday matches neither branch, so
        // the picker opens on today.
        if (userInfo.birthday == 0) {    //指定初始化时间
            calendar.set(Calendar.YEAR, year - 20);
            year = year - 20;
        }
        // Only the year, month and day locals reach the dialog; the calendar.set above does not
        // affect what it shows.
        birthdayDialog = new DatePickerDialog(this, this::onBirthdaySet, year, month, day);
        // Capping at the current time stops a future birthday from being picked.
        birthdayDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        mTvNickname.setText(userInfo.nickname);
        // Gender 2 shows female; any other value, including 0, shows male.
        mTvGender.setText(getString(userInfo.gender == 2 ? R.string.female : R.string.male));
        ImageLoader.load(mSdvAvatar, userInfo.avatar);
        updatePhoneState();
        updateVerifyState();
        mTvSign.setText(userInfo.remark);
        // The label counts characters of the remark, with null counted as 0, e.g. "hello" shows "5
        // " followed by the characters string.
        mTvSignLength.setText(userInfo.remark == null ? "0 " + getString(R.string.characters)
                : userInfo.remark.length() + " " + getString(R.string.characters));
        mTvArea.setText(userInfo.area);
        showBirthday(userInfo.birthday);
        // Rows are filled only when labels exists, and each list inside must then be non-null
        // because the show methods call size() on it.
        if (userInfo.labels != null) {
            showIndustryLabels(userInfo.labels.industry);
            showCharacterLabels(userInfo.labels.character);
        }
        // Storage write permission is requested on every creation; only a denial has an effect (a
        // toast from onStoragePermission), and errors are ignored.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onStoragePermission(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 选择生日后显示并保存
     */
    void onBirthdaySet(DatePicker picker, int year, int month, int dayOfMonth) {
        // Calendar.getInstance keeps the current time of day, so the saved millis are the chosen
        // date at the moment of selection, not midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        long birthday = calendar.getTimeInMillis();
        showBirthday(birthday);
        // The date is written onto the user from UserManager.getUser() and that object is handed
        // to the presenter to save.
        UserInfo user = UserManager.getUser();
        user.birthday = birthday;
        presenter.saveUserInfo(user);
    }

    /**
     * 获取到存储读写权限结果
     */
    private void onStoragePermission(boolean isGranted) {
        if (!isGranted) {
            showToast(getString(R.string.open_memory));
        }
    }

    /**
     * 显示行业标签
     */
    private void showIndustryLabels(List<String> labels) {
        // An empty list only hides the row, leaving earlier children attached; a non-empty list
        // clears the row first, so repeated calls replace labels rather than append, and each
        // label gets its own TextView inflated from tv_industry without attaching, then added.
        if (labels.size() > 0) {
            mLinearIndustry.removeAllViews();
            mLinearIndustry.setVisibility(View.VISIBLE);
            for (String label : labels) {
                TextView tvIndustry = (TextView) inflater.inflate(R.layout.tv_industry, mLinearIndustry, false);
                tvIndustry.setText(label);
                mLinearIndustry.addView(tvIndustry);
            }
        } else {
            mLinearIndustry.setVisibility(View.GONE);
        }
    }

    /**
     * 显示性格标签
     */
    private void showCharacterLabels(List<String> labels) {
        // Same pattern as the industry row, inflating tv_character for each label.
        if (labels.size() > 0) {
            mLinearCharacter.removeAllViews();
            mLinearCharacter.setVisibility(View.VISIBLE);
            for (String label : labels) {
                TextView tvCharacter = (TextView) inflater.inflate(R.layout.tv_character, mLinearCharacter, false);
                tvCharacter.setText(label);
                mLinearCharacter.addView(tvCharacter);
            }
        } else {
            mLinearCharacter.setVisibility(View.GONE);
        }
    }

    /**
     * 显示生日和星座
     */
    private void showBirthday(long birthday) {
        // Only positive millis are shown; 0 or a negative value hides both the date and the
        // constellation view.
        if (birthday > 0) {
            mTvBirthday.setVisibility(View.VISIBLE);
            Date date = new Date(birthday);
            // The pattern comes from the date_format3 string resource and is applied in the
            // device's default locale and time zone.
            mTvBirthday.setText(new SimpleDateFormat(getString(R.string.date_format3), Locale.getDefault()).format(date));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            mTvConstellation.setVisibility(View.GONE);
            mTvConstellation.setText(DateUtils.getConstellation(calendar));
        } else {
            mTvBirthday.setVisibility(View.GONE);
            mTvConstellation.setVisibility(View.GONE);
        }
    }

    /**
     * 更新认证状态
     */
    private void updateVerifyState() {
        // role_id above 0 shows the verified string, -1 shows the verifying string, both in the
        // normal colour; 0 or any other negative value shows the verify prompt in the prompt
        // colour.
        if (UserManager.getUser().role_id > 0) {
            mTvVerifyState.setText(getString(R.string.verified));
            mTvVerifyState.setTextColor(mNormalColor);
        } else if (UserManager.getUser().role_id == -1) {
            mTvVerifyState.setText(getString(R.string.verifying));
            mTvVerifyState.setTextColor(mNormalColor);
        } else {
            mTvVerifyState.setText(getString(R.string.verify));
            mTvVerifyState.setTextColor(mPromptColor);
        }
    }

    private void updatePhoneState() {
        // A null or empty mobile leaves the phone row tappable to start binding; otherwise the
        // number is shown and the row's clicks are turned off.
        if (TextUtils.isEmpty(userInfo.mobile)) {
            mFramePhone.setVisibility(View.VISIBLE);
            mTvPhoneState.setVisibility(View.VISIBLE);
            mTvPhoneState.setText(getString(R.string.unbind));
            mTvBoundPhone.setVisibility(View.GONE);
            mFramePhone.setOnClickListener(this::goBindPhone);
        } else {
            mFramePhone.setVisibility(View.VISIBLE);
            mTvPhoneState.setVisibility(View.GONE);
            mTvBoundPhone.setVisibility(View.VISIBLE);
            mFramePhone.setClickable(false);
            // The number is passed through DateUtils.formatMobile and then prefixed with "+".
            mTvBoundPhone.setText("+" + DateUtils.formatMobile(userInfo.mobile));
        }
    }

    @Override
    public void setPresenter(ProfileContract.ProfileActions presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter must already be set here, since detach is called unconditionally.
        presenter.detach();
    }

    @OnClick({R.id.info_frame_avatar, R.id.info_frame_nickname, R.id.info_frame_birthday
            , R.id.info_frame_character, R.id.info_frame_verify, R.id.info_frame_industry
            , R.id.info_frame_area, R.id.info_frame_sign})
    public void onClick(View view) {
        // Request codes started here are matched in onActivityResult: 1001 nickname, 109 area,
        // 1002 signature, 1003 industry labels, 1004 character labels; 111 and 103 come from
        // startVerification and goBindPhone.
        switch (view.getId()) {
            case R.id.info_frame_avatar:
                showAvatarPicker();
                break;
            case R.id.info_frame_nickname:
                startActivityForResult(new Intent(this, ChangeNicknameActivity.class),
                        1001);
                break;
            case R.id.info_frame_area:
                startActivityForResult(new Intent(this, SelectCityActivity.class),
                        109);
                break;
            case R.id.info_frame_verify:
                startVerification();
                break;
            case R.id.info_frame_birthday:
                birthdayDialog.show();
                break;
            case R.id.info_frame_character:
                // page_id carries the enum constant's name as a string, e.g. CHARACTER here and
                // INDUSTRY below, so one activity serves both label lists.
                startActivityForResult(new Intent(this, UserLabelActivity.class)
                                .putExtra("page_id", StoragePaths.Category.CHARACTER.name())
                        , 1004);
                break;
            case R.id.info_frame_industry:
                startActivityForResult(new Intent(this, UserLabelActivity.class)
                                .putExtra("page_id", StoragePaths.Category.INDUSTRY.name())
                        , 1003);
                break;
            case R.id.info_frame_sign:
                startActivityForResult(new Intent(this, SignatureActivity.class),
                        1002);
                break;
        }
    }

    /**
     * 开始进行认证
     */
    private void startVerification() {
        // Users with role_id above 0 get no response; -1 gets a short toast; 0 or any other
        // negative value opens VerifyActivity with request 111.
        if (UserManager.getUser().role_id <= 0) {
            if (UserManager.getUser().role_id == -1) {
                showToastWithDuration(getString(R.string.plz_waiting_verify), Toast.LENGTH_SHORT);
            } else {
                startActivityForResult(new Intent(this, VerifyActivity.class),
                        111);
            }
        }
    }

    /**
     * 开始绑定手机号
     */
    public void goBindPhone(View view) {
        // Request 103 makes onActivityResult reload userInfo and redraw the phone row on success.
        startActivityForResult(new Intent(UserInfoActivity.this, BindMobileActivity.class),
                103);
    }

    @Override
    public void showLoading(boolean showable, String msg) {
        // Showing creates a new dialog whose cancel is forwarded to presenter.onDialogClick;
        // hiding dismisses it and clears the field, so a second hide does nothing.
        if (showable) {
            loadingDialog = LoadingDialog.create(this, msg);
            loadingDialog.setOwnerActivity(this);
            loadingDialog.setOnCancelListener(presenter::onDialogClick);
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * 显示头像选择器
     */
    public void showAvatarPicker() {
        // The dialog is built once; its action callback asks the presenter for the avatar options
        // on every tap.
        if (avatarDialog == null) {
            outputPath = presenter.getNickname();
            avatarDialog = new ActionMenuDialog(this, view -> presenter.showAvatarOptions());
        }
        avatarDialog.show();
    }

    @Override
    public void showAvatar(Uri uri) {
        // The crop output goes to a new timestamped file in the app cache, forced square and
        // capped at the screen width on both sides, e.g. a 1080-px-wide screen caps it at
        // 1080×1080; request 102 has no case in the switch below, so only the presenter's
        // onActivityResult handles it.
        UCrop.Options option = new UCrop.Options();
        // -1 is the ARGB int for opaque white (0xFFFFFFFF).
        option.setToolbarColor(-1);
        option.setStatusBarColor(0xFF000000);
        option.setToolbarWidgetColor(Color.parseColor("#303030"));
        int width = ScreenUtils.getScreenWidth(this);
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg")))
                .withAspectRatio(1f, 1f)
                .withOptions(option)
                .withMaxResultSize(width, width)
                .start(this, 102);
    }

    @Override
    public void onSaveFinished() {
        // The caller receives RESULT_OK when this activity finishes after a save.
        setResult(RESULT_OK);
    }

    @Override
    public void showUploadedAvatar(String avatarUrl) {
        ImageLoader.load(mSdvAvatar, avatarUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result, including cancelled ones and codes the switch ignores,
        // before the local handling.
        presenter.onActivityResult(requestCode, resultCode, data, getContentResolver());
        if (resultCode == RESULT_OK) {
            ArrayList<String> selection;
            switch (requestCode) {
                case 1001:  //更新昵称
                    mTvNickname.setText(UserManager.getUser().nickname);
                    break;
                case 103:    //绑定手机成功
                    // The field is reloaded because updatePhoneState reads userInfo, not
                    // UserManager.
                    userInfo = UserManager.getUser();
                    updatePhoneState();
                    break;
                case 111:   //认证结束
                    updateVerifyState();
                    break;
                case 1002: //更新签名
                    // data is read without a null check, so a RESULT_OK for this code must carry
                    // an Intent.
                    String signature = data.getStringExtra("signature");
                    mTvSign.setText(signature);
                    break;
                case 109: //重设城市
                    String city = data.getStringExtra("city");
                    // An empty or null city is ignored: nothing is shown or saved.
                    if (!TextUtils.isEmpty(city)) {
                        mTvArea.setVisibility(View.VISIBLE);
                        mTvArea.setText(city);
                        UserInfo user = UserManager.getUser();
                        user.area = city;
                        presenter.saveUserInfo(user);
                    }
                    break;
                case 1004: //编辑性格标签
                    // Label edits update the row and the UserManager user's labels, creating a
                    // Label when there is none, but are not passed to saveUserInfo here.
                    selection = data.getStringArrayListExtra("selection");
                    showCharacterLabels(selection);
                    if (UserManager.getUser().labels == null) {
                        UserManager.getUser().labels = new Label();
                    }
                    UserManager.getUser().labels.character = selection;
                    break;
                case 1003: //编辑行业标签
                    selection = data.getStringArrayListExtra("selection");
                    showIndustryLabels(selection);
                    if (UserManager.getUser().labels == null) {
                        UserManager.getUser().labels = new Label();
                    }
                    UserManager.getUser().labels.industry = selection;
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisting outputPath lets a recreated activity hand the same path to its new presenter.
        outState.putString("output", outputPath);
    }

}
