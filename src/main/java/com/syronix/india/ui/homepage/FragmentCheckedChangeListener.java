package com.syronix.india.ui.homepage;

import android.widget.CompoundButton;

/**
 * Passes the toggled button and its new checked state to the presenter of the held UserInfoFragment.
 */
final class FragmentCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final UserInfoFragment fragment;

    private FragmentCheckedChangeListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(UserInfoFragment fragment) {
        return new FragmentCheckedChangeListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        this.fragment.presenter.onCheckedChanged(compoundButton, b);
    }
}
