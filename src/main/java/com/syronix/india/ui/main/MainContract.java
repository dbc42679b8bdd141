/*
 * Pairs the user center screen's presenter and view: the view triggers loads, cache jobs and
 * switch changes on the presenter, and the presenter pushes results back through the view methods
 * below.
 */
package com.syronix.india.ui.main;

import android.content.Intent;
import android.widget.CompoundButton;

import com.syronix.india.ui.base.ResultCallback;
import com.syronix.india.ui.base.Detachable;

public interface MainContract {

    interface MainPresenter extends Detachable {

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void attachView(MainView view);

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);

        void loadUserInfo();

        void clearCache();

        void calculateCacheSize();
    }

    /**
     * Through onResult the view receives its presenter; UserCenterPresenter calls it from its own
     * constructor.
     */
    interface MainView extends ResultCallback<MainPresenter> {

        void refreshUserInfo();

        void setChecked(boolean b);

        void showLoading(boolean b, String s);

        void setRole(int role);

        /**
         * UserCenterPresenter passes already resolved text here, not an id, with
         * Toast.LENGTH_SHORT or Toast.LENGTH_LONG as duration.
         */
        void showToastWithDuration(String resId, int duration);

        void showCacheSize(String size);

        void setBlacklistSize(int size);

        void setCallAction(int i);
    }
}
