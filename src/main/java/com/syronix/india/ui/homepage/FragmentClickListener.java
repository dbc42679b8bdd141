package com.syronix.india.ui.homepage;

import android.view.View;

/**
 * Starts a call to the user that the held UserInfoFragment shows.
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
        this.fragment.callUser(this.fragment.userInfo);
    }
}
