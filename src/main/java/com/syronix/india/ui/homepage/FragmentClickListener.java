package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Routes clicks to UserInfoFragment.onFragmentClick with the held fragment and the clicked view.
 */
final class FragmentClickListener implements View.OnClickListener {

    private final UserInfoFragment fragment;

    private FragmentClickListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(UserInfoFragment fragment) {
        return new FragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        UserInfoFragment.onFragmentClick(this.fragment, view);
    }
}
