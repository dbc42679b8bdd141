/*
 * Shows the first verification step: a profile summary where the user sets avatar, city, birthday,
 * industry and character labels, and sees phone binding and verification state. onResume re-reads
 * the user from UserManager and rebuilds every view, picker and label row. Row taps launch
 * sub-screens by request code, and onActivityResult hands each result first to the presenter, then
 * updates the matching view and the shared user object. Submit checks the required fields in a
 * fixed order and posts a StepCompleteEvent only when all are set. Avatar picking, cropping and
 * saving go through the ProfileContract presenter, which the fragment receives through
 * setPresenter.
 */
package com.syronix.india.ui.usercenter.views;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.ProfileContract;
import com.syronix.india.authentication.presenter.ProfilePresenter;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.common.StoragePaths;
import com.syronix.india.model.event.StepCompleteEvent;
import com.syronix.india.model.entity.Label;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ApiClient;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.widgets.ActionMenuDialog;
import com.syronix.india.util.PermissionHelper;
import com.caishi.astraealib.util.DateUtils;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.ScreenUtils;
import com.caishi.astraealib.util.ToastUtil;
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
 * Acts as the ProfileContract view for the presenter and as the host's NextStepListener, whose
 * tryLoadData opens the full user info screen.
 */
public class VerifyStepOneFragment extends BaseFragment implements ProfileContract.ProfileView, VerifyActivity.NextStepListener {

    @BindString(R.string.verify1)
    String mTitle;
    @BindColor(R.color.prompt_color)
    int mPromptColor;
    @BindColor(R.color.status_txt_color)
    int mNormalColor;

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.info_tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_birth)
    TextView mTvBirth;
    @BindView(R.id.tv_area)
    TextView mTvArea1;
    @BindView(R.id.linear_area)
    View mArea;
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
    @BindView(R.id.info_tv_area)
    TextView mTvArea;
    @BindView(R.id.info_tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.info_tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.info_tv_verify_state)
    TextView mTvVerifyState;
    @BindView(R.id.info_tv_gender)
    TextView mTvGender;

    /**
     * Rebuilt on each refreshUserInfo, so its start date follows the latest saved birthday.
     */
    private DatePickerDialog birthdayPicker;
    /**
     * Snapshot taken in refreshUserInfo (and after a phone bind); showPhoneState reads the mobile
     * number from it.
     */
    private UserInfo userInfo;
    /**
     * Created on first use and then reused for later avatar taps.
     */
    private ActionMenuDialog imagePicker;
    /**
     * Only setPresenter assigns this; onActivityResult and the avatar menu call it, so it must be
     * set before either runs.
     */
    ProfileContract.ProfileActions presenter;
    /**
     * Set in onViewCreated; the label rows inflate from it, so it must exist before onResume
     * builds them.
     */
    private LayoutInflater inflater;
    /**
     * Written by the permission observer's onNext and read in its onComplete to decide whether to
     * show the storage explanation dialog.
     */
    private boolean storagePermissionGranted;

    public static VerifyStepOneFragment newInstance() {
        return new VerifyStepOneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not kept here; the fragment gets it back through setPresenter.
        new ProfilePresenter(getActivity(), this, mTitle);
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // Asks for storage write access when the fragment is created, before the user can pick or
        // crop an avatar.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted value is the grant result as a Boolean; it is stored so
                        // onComplete can act on it.
                        setStoragePermissionGranted((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The dialog appears only if the request was refused and, on API 23 and
                        // above, the runtime check still reports the permission as denied.
                        if (!storagePermissionGranted) {
                            if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                PermissionHelper.showPermissionDialog(getActivity(), getResources().getString(R.string.permission_storage));
                            }
                        }
                    }

                    public void setStoragePermissionGranted(Boolean storagePermissionGranted) {
                        VerifyStepOneFragment.this.storagePermissionGranted = storagePermissionGranted;
                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inflater = LayoutInflater.from(getContext());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_step_one;
    }

    @Override
    public void prepareData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Runs on every resume, so returning from any sub-screen redraws the page from the user held
     * by UserManager.
     */
    private void refreshUserInfo() {
        userInfo = UserManager.getUser();
        Calendar calendar = Calendar.getInstance();
        // A birthday of 0 means unset; the calendar then stays on the current date.
        if (userInfo.birthday > 0) {
            calendar.setTime(new Date(userInfo.birthday));
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (userInfo.birthday == 0) { // 第一次选择生日，默认定位到20年前
            // With no birthday, the picker opens on today's month and day but 20 years back, e.g.
            // current year minus 20.
            calendar.set(Calendar.YEAR, year - 20);
            year = year - 20;
        }
        birthdayPicker = new DatePickerDialog(getActivity(), VerifyStepOneDateListener.create(this), year, month, day);
        ImageLoader.display(mSdvAvatar, ImageLoader.toUri(userInfo.avatar));
        showPhoneState();
        showVerifyState();
        showBirthday(userInfo.birthday);

        mTvNickname.setText(userInfo.nickname);
        // The text says female only for gender 2; the icon below uses the male drawable only for
        // gender 1.
        mTvGender.setText(getString((userInfo.gender == 2) ? R.string.female : R.string.male));
        if (userInfo.gender == 1) {
            mTvBirth.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.man), null, null, null);
            mTvBirth.setBackgroundResource(R.drawable.man);
        } else {
            mTvBirth.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.female_new), null, null, null);
            mTvBirth.setBackgroundResource(R.drawable.female_new);
        }
        if (userInfo.birthday > 0) {
            // Age comes from calculateAge and the sign from DateUtils, both filled into the
            // year_old format string.
            mTvBirth.setText(getString(R.string.year_old, Integer.valueOf(calculateAge(userInfo.birthday)), DateUtils.getConstellation(userInfo.birthday)));
        } else {
            mTvBirth.setText(getString(R.string.year_old_null));
        }
        if (!TextUtils.isEmpty(userInfo.area)) {
            mTvArea.setText(userInfo.area);
        }
        // Both rows are cleared before refilling, so repeated resumes do not stack duplicate
        // labels.
        mLinearIndustry.removeAllViews();
        mLinearCharacter.removeAllViews();
        if (userInfo.labels != null) {
            if (userInfo.labels.industry != null && userInfo.labels.industry.size() > 0) {
                // One inflated TextView per industry label, attached in list order.
                for (String s : userInfo.labels.industry) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tv_industry, mLinearIndustry, false);
                    tv.setText(s);
                    mLinearIndustry.addView(tv);
                }
            }
            if (userInfo.labels.character != null && userInfo.labels.character.size() > 0) {
                for (String s : userInfo.labels.character) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tv_character, mLinearCharacter, false);
                    // Character labels are forced to black text here, unlike in
                    // showCharacterLabels.
                    tv.setTextColor(Color.parseColor("#000000"));
                    tv.setText(s);
                    mLinearCharacter.addView(tv);
                }
            }
        }
    }

    /**
     * Age in whole years from a birthday in epoch milliseconds, measured against device time
     * corrected by the server offset.
     */
    private int calculateAge(long birthday) {
        long result;
        long now = System.currentTimeMillis() + ApiClient.getServerTimeOffset();
        long diff = now - birthday;
        // Divides by a fixed 365-day year (31,536,000,000 ms) and truncates, so exactly 20×365
        // days gives 20, and leap days are ignored.
        result = diff / (1000 * 60 * 60 * 24 * 365L);
        return (int) result;
    }

    @OnClick(R.id.tv_submit)
    public void onClickSubmit() {
        UserInfo userInfo = UserManager.getUser();
        // Checks run in order avatar, area, birthday, industry; the first missing one shows its
        // toast and stops. Character labels are not required.
        if (TextUtils.isEmpty(userInfo.avatar)) {
            ToastUtil.showToast(getContext(), getString(R.string.plz_set_avatar), 0);
        } else if (TextUtils.isEmpty(userInfo.area)) {
            ToastUtil.showToast(getContext(), getString(R.string.plz_set_city), 0);
        } else if (userInfo.birthday == 0) {
            ToastUtil.showToast(getContext(), getString(R.string.plz_set_birth), 0);
        } else if (userInfo.labels == null || userInfo.labels.industry == null || userInfo.labels.industry.size() == 0) {
            ToastUtil.showToast(getContext(), getString(R.string.plz_set_ind), 0);
        } else {
            // Tells listeners on the event bus that this step is done; 2 is the value passed for
            // the next step.
            StepCompleteEvent event = new StepCompleteEvent(2);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void tryLoadData() {
        startActivity(new Intent(getContext(), UserInfoActivity.class));
    }

    /**
     * Shows the formatted date when a birthday is set; 0 or negative hides both the date and sign
     * views.
     */
    void showBirthday(long birthday) {
        if (birthday > 0) {
            mTvBirthday.setVisibility(View.VISIBLE);
            Date birthdayDate = new Date(birthday);
            SimpleDateFormat format = new SimpleDateFormat(getString(R.string.date_format3), Locale.getDefault());
            mTvBirthday.setText(format.format(birthdayDate));
            Calendar birthdayCalendar = Calendar.getInstance();
            birthdayCalendar.setTime(birthdayDate);
            // The sign text is still computed and set while the view is kept hidden.
            mTvConstellation.setVisibility(View.GONE);
            mTvConstellation.setText(DateUtils.getConstellation(birthdayCalendar));
        } else {
            mTvBirthday.setVisibility(View.GONE);
            mTvConstellation.setVisibility(View.GONE);
        }
    }

    /**
     * Unbound numbers make the phone row open the login screen; bound ones show "+" and the
     * formatted number and disable the row.
     */
    private void showPhoneState() {
        if (TextUtils.isEmpty(userInfo.mobile)) {
            mTvPhoneState.setVisibility(View.VISIBLE);
            mTvPhoneState.setText(getString(R.string.unbind));
            mTvBoundPhone.setVisibility(View.GONE);
            mFramePhone.setOnClickListener(this::openLogin);
        } else {
            mTvPhoneState.setVisibility(View.GONE);
            mTvBoundPhone.setVisibility(View.VISIBLE);
            mFramePhone.setClickable(false);
            mTvBoundPhone.setText("+" + DateUtils.formatMobile(userInfo.mobile));
        }
    }

    private void openLogin(View view) {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }


    @OnClick({R.id.sdv_avatar, R.id.info_frame_area, R.id.info_frame_verify, R.id.info_frame_character,
            R.id.info_frame_birthday, R.id.info_frame_industry})
    public void onClick(View view) {
        // Request codes: 109 city, 1001 nickname, 1003 industry, 1004 character; onActivityResult
        // matches on these.
        switch (view.getId()) {
            case R.id.sdv_avatar:
                showAvatarPicker();
                break;
            case R.id.info_frame_area:
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 109);
                break;
            case R.id.info_frame_nickname:
                startActivityForResult(new Intent(getActivity(), ChangeNicknameActivity.class), 1001);
                break;
            case R.id.info_frame_verify:
                startVerify();
                break;
            case R.id.info_frame_industry:
                // page_id tells UserLabelActivity which label category to edit, by the enum
                // constant name.
                startActivityForResult(new Intent(getActivity(), UserLabelActivity.class).putExtra("page_id", StoragePaths.Category.INDUSTRY.name()), 1003);
                break;
            case R.id.info_frame_character:
                startActivityForResult(new Intent(getActivity(), UserLabelActivity.class).putExtra("page_id", StoragePaths.Category.CHARACTER.name()), 1004);
                break;
            case R.id.info_frame_birthday:
                birthdayPicker.show();
                break;
        }
    }

    /**
     * role_id above 0 means verified and does nothing; -1 means under review and only shows a
     * toast; any other value starts verification with code 111.
     */
    private void startVerify() {
        if (UserManager.getUser().role_id <= 0) {
            if (UserManager.getUser().role_id == -1) {
                showToastWithDuration(getString(R.string.plz_waiting_verify), Toast.LENGTH_SHORT);
            } else {
                startActivityForResult(new Intent(getActivity(), VerifyActivity.class), 111);
            }
        }
    }

    public void showAvatarPicker() {
        if (imagePicker == null) {
            // The menu action defers to the presenter, which decides the avatar options.
            imagePicker = new ActionMenuDialog(this, view -> presenter.showAvatarOptions());
        }
        imagePicker.show();
    }

    /**
     * Crops the picked image to a square no larger than the screen size, writing a timestamp-named
     * JPEG in the cache directory.
     */
    @Override
    public void showAvatar(Uri thumbnailUri) {
        UCrop.Options options = new UCrop.Options();
        // -1 is the ARGB value for opaque white.
        options.setToolbarColor(-1);
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarWidgetColor(Color.parseColor("#303030"));

        int size = ScreenUtils.getScreenSize(getActivity());
        UCrop.of(thumbnailUri, Uri.fromFile(new File(getActivity().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg")))
                .withAspectRatio(1.0F, 1.0F)
                .withOptions(options)
                .withMaxResultSize(size, size)
                .start(getActivity(), 102);
    }

    @Override
    public void onSaveFinished() {
        // Marks the host activity's result as OK once the presenter finishes saving.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void showUploadedAvatar(String avatarUrl) {
        ImageLoader.display(mSdvAvatar, avatarUrl);
    }

    /**
     * Same role_id rules as startVerify: verified and under review use the normal color, anything
     * else the prompt color to invite action.
     */
    private void showVerifyState() {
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

    @Override
    public void setPresenter(ProfileContract.ProfileActions presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter first, whatever its code or status, so it can handle
        // its own requests before the cases below.
        presenter.onActivityResult(requestCode, resultCode, data, getActivity().getContentResolver());
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                mTvNickname.setText(UserManager.getUser().nickname);
            } else if (requestCode == 103) { // 绑定手机成功
                // Re-reads the user so showPhoneState sees the newly bound number.
                userInfo = UserManager.getUser();
                showPhoneState();
            } else if (requestCode == 111) {
                showVerifyState(); // 认证进入审核状态
            } else if (requestCode == 109) { // select city
                // The chosen city is saved through the presenter; an empty result changes nothing.
                String selectedCity = data.getStringExtra("city");
                if (!TextUtils.isEmpty(selectedCity)) {
                    mTvArea.setVisibility(View.VISIBLE);
                    mTvArea.setText(selectedCity);
                    UserInfo userInfo = UserManager.getUser();
                    userInfo.area = selectedCity;
                    presenter.saveUserInfo(userInfo);
                }
            } else if (requestCode == 1004) {
                ArrayList<String> selectedCharacter = data.getStringArrayListExtra("selection");
                showCharacterLabels(selectedCharacter);
                // Labels are created on demand so the selection can be stored on the user object
                // UserManager returns.
                if (UserManager.getUser().labels == null) {
                    UserManager.getUser().labels = new Label();
                }
                // Character labels are only set on the in-memory user here, not passed to the
                // presenter for saving.
                UserManager.getUser().labels.character = selectedCharacter;
            } else if (requestCode == 1003) { // set industry
                ArrayList<String> selection = data.getStringArrayListExtra("selection");
                showIndustryLabels(selection);
                if (UserManager.getUser().labels == null) {
                    UserManager.getUser().labels = new Label();
                }
                UserManager.getUser().labels.industry = selection;
            }
        }
    }

    /**
     * An empty selection hides the row but leaves the old label views inside it.
     */
    private void showCharacterLabels(List<String> selection) {
        if (selection.size() > 0) {
            mLinearCharacter.removeAllViews();
            mLinearCharacter.setVisibility(View.VISIBLE);
            for (String s : selection) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv_character, mLinearCharacter, false);
                tv.setText(s);
                mLinearCharacter.addView(tv);
            }
        } else {
            mLinearCharacter.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as showCharacterLabels, for the industry row and its layout.
     */
    private void showIndustryLabels(List<String> selection) {
        if (selection.size() > 0) {
            mLinearIndustry.removeAllViews();
            mLinearIndustry.setVisibility(View.VISIBLE);
            for (String s : selection) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv_industry, mLinearIndustry, false);
                tv.setText(s);
                mLinearIndustry.addView(tv);
            }
        } else {
            mLinearIndustry.setVisibility(View.GONE);
        }
    }
}
