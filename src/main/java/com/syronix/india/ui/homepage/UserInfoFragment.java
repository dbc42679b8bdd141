/*
 * A fragment that shows one user's profile details: call state, price, rating, call duration,
 * acceptance rate, and rows of industry and character labels, all taken from a held UserInfo. The
 * UserInfo is read in onCreate, first from saved state and then from the arguments written by
 * newInstance. It can be replaced later through setUserInfo, which redraws only while the fragment
 * is added. presenter is assigned only through setPresenter, and it must be set before
 * onViewCreated, which attaches to it; onDestroyView detaches from it. refreshViews fills the call
 * area and the label rows, then calls setRole, which sets the visibility of the switch and the
 * price. For guest users with live data, setRole also fills the switch state and the call figures.
 */
package com.syronix.india.ui.homepage;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.main.MainContract;
import com.syronix.india.ui.main.UserCenterPresenter;
import com.syronix.india.ui.usercenter.views.RatingActivity;
import com.syronix.india.ui.widgets.AdvertisementView;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserInfoFragment extends BaseFragment implements FeedListener, MainContract.MainView, AdvertisementView.AdvertisementListener {
    /**
     * A pixel size rounded to an int, filled in by the binding class when the view is bound.
     */
    @BindDimen(yueke.camera.R.dimen.x40)
    int mBeanSize;
    @BindView(R.id.tv_call_state)
    TextView mTvCallState;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.rating)
    RatingBar mRatingBar;
    @BindView(R.id.linear_industry)
    LinearLayout mLinearIndustry;
    @BindView(R.id.linear_character)
    LinearLayout mLinearCharacter;
    @BindView(R.id.frame_industry)
    View mIndustry;
    @BindView(R.id.frame_call)
    View mFrameCall;
    @BindView(R.id.frame_character)
    View mCharacter;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_chat_price)
    TextView mTvChatPrice;
    @BindView(R.id.tv_accept_call_percent)
    TextView mTvCallPercent;
    @BindView(R.id.tv_video_call_time)
    TextView mTvCallTime;
    @BindView(R.id.call_switch)
    SwitchCompat mCallSwitch;

    /**
     * Created in onViewCreated and used by refreshViews to inflate the label views, so label rows
     * cannot be built before the view exists.
     */
    private LayoutInflater inflater;
    /**
     * The single source for everything drawn here. It is read by refreshViews, setRole, onClick
     * and onSaveInstanceState, and all of them dereference it without a null check, except
     * onSaveInstanceState.
     */
    UserInfo userInfo;
    MainContract.MainPresenter presenter;

    /**
     * Stores the user under the "user" key, which onCreate reads back and onSaveInstanceState
     * writes again.
     */
    public static UserInfoFragment newInstance(UserInfo userInfo) {
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", userInfo);
        userInfoFragment.setArguments(args);
        return userInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read first and the arguments second, so when both are present the
        // arguments win. If the arguments bundle exists but has no "user" entry, getParcelable
        // returns null and replaces the saved value.
        if (savedInstanceState != null) {
            userInfo = savedInstanceState.getParcelable("user");
        }
        Bundle argument = getArguments();
        if (argument != null) {
            userInfo = argument.getParcelable("user");
        }
        // The new presenter is not stored here; this fragment's presenter field changes only when
        // setPresenter is called.
        new UserCenterPresenter(getContext(), this);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        inflater = LayoutInflater.from(getContext());
        // presenter must already be non-null here, and refreshViews below needs a non-null
        // userInfo.
        presenter.attachView(this);
        refreshViews();
        // The first colour applies when the switch is checked and the second when it is not. The
        // negated state_checked entry matches the unchecked state.
        mCallSwitch.setTrackTintList(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        }, new int[]{
                0xff9b7dff,
                0xff979797
        }));
        mCallSwitch.setThumbTintList(ColorStateList.valueOf(0xFFFFFFFF));
        // The switch is hidden after being tinted, and setRole also sets it to GONE in both of its
        // branches.
        mCallSwitch.setVisibility(View.GONE);
    }

    /**
     * Requires userInfo to be non-null. The label rows are filled anew on every call.
     */
    private void refreshViews() {
        if (userInfo.live != null) {
            mFrameCall.setVisibility(View.VISIBLE);
            // live_status 0 shows the free text and 1 shows the living text. Any other value, for
            // example 2 or -1, shows the offline text.
            mTvCallState.setText(userInfo.live.live_status == 0 ?
                    R.string.call_state_free :
                    userInfo.live.live_status == 1 ?
                            R.string.call_state_living :
                            R.string.call_state_offline);
            // Only status 0 gets the dark text and the free background; status 1 shares the light
            // text and the offline background.
            mTvCallState.setTextColor(userInfo.live.live_status == 0 ? 0xff303030 : 0xffffffff);
            mTvCallState.setBackgroundResource(userInfo.live.live_status == 0 ?
                    R.drawable.btn_call_state_free :
                    R.drawable.btn_call_state_offline);
            getString(R.string.fee_standard, userInfo.live.fee_standard);
            mTvPrice.setText(userInfo.live.fee_standard + "");
            mTvDuration.setText(TimeFormatter.formatDuration(userInfo.live.durations));
            // The rating bar shows only for a star value above zero; zero or a negative value
            // hides it.
            if (userInfo.star > 0) {
                mRatingBar.setVisibility(View.VISIBLE);
                mRatingBar.setRating(userInfo.star);
            } else {
                mRatingBar.setVisibility(View.GONE);
            }
            ((View) (mTvCallState.getParent())).setOnClickListener(v -> callUser(userInfo));
        } else {
            // Only this branch checks mFrameCall for null; the live branch above uses it without a
            // check.
            if (mFrameCall != null) {
                mFrameCall.setVisibility(View.GONE);
            }
        }
        if (userInfo.labels != null) {
            // Both rows are emptied before refilling, so repeated calls from setUserInfo do not
            // stack duplicate label views.
            mLinearIndustry.removeAllViews();
            mLinearCharacter.removeAllViews();
            // A null or empty list hides the whole industry frame instead of showing an empty row.
            if (userInfo.labels.industry != null && userInfo.labels.industry.size() > 0) {
                mIndustry.setVisibility(View.VISIBLE);
                for (String value : userInfo.labels.industry) {
                    // Inflating with the row as parent but not attached gives the label the row's
                    // layout params, and addView below inserts it.
                    TextView tv = (TextView) inflater.inflate(R.layout.tv_userpage_industry, mLinearIndustry, false);
                    tv.setText(value);
                    mLinearIndustry.addView(tv);
                }
            } else {
                mIndustry.setVisibility(View.GONE);
            }

            if (userInfo.labels.character != null && userInfo.labels.character.size() > 0) {
                mCharacter.setVisibility(View.VISIBLE);
                for (String value : userInfo.labels.character) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tv_userpage_character, mLinearCharacter, false);
                    tv.setText(value);
                    mLinearCharacter.addView(tv);
                }
            } else {
                mCharacter.setVisibility(View.GONE);
            }
        } else {
            // When labels is null, both frames are hidden but their rows are not emptied, so
            // labels from an earlier call stay inside the hidden frames.
            mCharacter.setVisibility(View.GONE);
            mIndustry.setVisibility(View.GONE);
        }
        // role_id is passed in, but setRole decides from !isGuest() && !isMobileGuest(), not from this
        // value.
        setRole(userInfo.role_id);
    }

    @Override
    public void setRole(int role) {
        if (!UserManager.isGuest() && !UserManager.isMobileGuest()) {
            mCallSwitch.setVisibility(View.GONE);
            mTvChatPrice.setVisibility(View.VISIBLE);
        } else {
            mCallSwitch.setVisibility(View.GONE);
            mTvChatPrice.setVisibility(View.VISIBLE);
            if (userInfo.live != null) {
                mTvChatPrice.setVisibility(View.VISIBLE);
                mTvChatPrice.setText(userInfo.live.fee_standard + "");
                // detach the listener so the programmatic change is not reported to the presenter
                mCallSwitch.setOnCheckedChangeListener(null);
                // The switch is checked for status 0 or 1 and unchecked otherwise; for example,
                // status 2 or -1 leaves it off.
                mCallSwitch.setChecked(userInfo.live.live_status >= 0 && userInfo.live.live_status < 2);
                // An event is posted on every setRole call that reaches this branch, so each
                // refresh of a guest with live data sends one.
                EventBus.getInstance().post(new LoginEvent(10007));
                // The listener is attached only after setChecked, so only later toggles by the
                // user reach presenter.onCheckedChanged.
                mCallSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onCheckedChanged(buttonView, isChecked));
                // The rate is lives times 100 divided by refuses plus answers, truncated to an
                // int. For example, lives 3, refuses 1 and answers 3 give 300 / 4 = 75, shown as
                // 75% followed by the answer count. A zero total skips the division and shows
                // 100%.
                if (userInfo.live.refuses + userInfo.live.answers != 0)
                    mTvCallPercent.setText((int) (userInfo.live.lives * 100f / (userInfo.live.refuses + userInfo.live.answers)) + "%(" + userInfo.live.answers + getString(R.string.ci) + ")");
                else
                    mTvCallPercent.setText("100%");
                mTvCallTime.setText(TimeFormatter.formatDuration(userInfo.live.durations));
            } else {
                mTvChatPrice.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCacheSize(String size) {

    }

    @Override
    public void prepareData() {

    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        // The value is stored even when the fragment is not added; onViewCreated draws it later
        // through refreshViews.
        this.userInfo = userInfo;
        if (isAdded()) {
            refreshViews();
        }
    }

    @Override
    public void setCallAction(int action) {

    }

    @Override
    public void refreshUserInfo() {

    }

    @Override
    public void setBlacklistSize(int size) {

    }

    @OnClick({R.id.group_rating})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the rating screen for this user, which requires userInfo to be non-null when
            // the group is tapped.
            case R.id.group_rating:
                startActivity(new Intent(getContext(), RatingActivity.class)
                        .putExtra("user_id", userInfo.user_id));
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the user under the same key onCreate reads, and only when it is non-null.
        if (userInfo != null) {
            outState.putParcelable("user", userInfo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void refresh(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void setChecked(boolean checked) {
        // Unlike setRole, this leaves any listener attached, so a change of state made here is
        // passed on to presenter.onCheckedChanged.
        mCallSwitch.setChecked(checked);
    }

    @Override
    public void setPresenter(MainContract.MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering, so presenter must be non-null whenever a
        // result arrives.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detach runs every time the view is torn down, including on recreation and back-stack
        // changes.
        presenter.detach();
    }
}
