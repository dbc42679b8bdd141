package com.syronix.india.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.widgets.LoadingDialog;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds its views, and offers the
 * loading dialog, toasts and the host's ways to a user's page and a call. prepareData()
 * reloads what the page shows.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    protected LoadingDialog loadingDialog;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /** Unbinds once the fragment is gone, so subclasses may still use their views in onDestroyView. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** Loads the page's data anew. */
    public void prepareData() {
    }

    public void showLoading(boolean show, String msg) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(getActivity(), msg);
                loadingDialog.setOwnerActivity(getActivity());
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showToastWithDuration(String msg, int duration) {
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, duration).show();
        }
    }

    public void showMessage(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /** @return true when the answer is an error, which the host has shown */
    public boolean checkError(Messages.BaseModel response) {
        return ((BaseActivity) getActivity()).handleResponse(response);
    }

    public void callUser(UserInfo user) {
        ((BaseActivity) getActivity()).callUser(user);
    }

    public void refreshUserCache(UserInfo user) {
        ((BaseActivity) getActivity()).refreshUserCache(user);
    }

    /** Opens the user's page; it answers request 121 with the row's position and follow state. */
    public void openUserFeedForResult(UserInfo user, int position) {
        startActivityForResult(((BaseActivity) getActivity()).userFeedIntent(user).putExtra("position", position), 121);
    }

    /** Called when the tab of this page is tapped while it shows. */
    public void onTabReselected() {
        prepareData();
    }
}
