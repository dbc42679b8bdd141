/*
 * A debug settings screen that opens straight into SettingsFragment. There the user can switch the
 * API host index, turn a super-user flag on behind a password dialog, toggle logging and edit a
 * local host address. Each change is written to AppPrefs and, where it applies, to ApiClient,
 * Logger or HostSwitchInterceptor at once. If the host index differs from its starting value when
 * the fragment is destroyed, the user is logged out.
 */
package com.syronix.india.ui.usercenter.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.syronix.india.app.UserManager;
import com.syronix.india.net.ApiClient;
import com.syronix.india.net.HostSwitchInterceptor;
import com.caishi.astraealib.util.AppPrefs;
import com.caishi.astraealib.util.Logger;
import com.caishi.astraealib.util.Md5Util;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;

public class DebugActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so PreferenceActivity reads the extra and shows
        // SettingsFragment without a header list.
        getIntent().putExtra(":android:show_fragment", SettingsFragment.class.getName());
        super.onCreate(savedInstanceState);
        ensureDelegate();
    }

    private void ensureDelegate() {
        final ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only SettingsFragment may be opened by name; any other class name is refused.
        if (SettingsFragment.class.getName().equals(fragmentName))
            return true;
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {

        ListPreference domainPref;
        SwitchPreference superUserPref;
        SwitchPreference logcatPref;
        EditTextPreference localIpPref;

        /**
         * Host index as stored when the fragment opened; onDestroy compares against it, and later
         * changes do not update it.
         */
        private int domainIndex;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceManager pm = getPreferenceManager();
            final Activity activity = getActivity();

            addPreferencesFromResource(R.xml.pref_general);

            //环境切换
            domainPref = (ListPreference) pm.findPreference("domainIndex");
            domainIndex = AppPrefs.getDomainIndex(activity);
            // The stored index selects both the list value and the summary text, so it must lie
            // within the entries array.
            domainPref.setValueIndex(domainIndex);
            domainPref.setSummary(domainPref.getEntries()[domainIndex]);
            domainPref.setOnPreferenceChangeListener(this);

            superUserPref = (SwitchPreference) pm.findPreference("superUser");
            superUserPref.setChecked(AppPrefs.isSuperUser(activity));
            superUserPref.setOnPreferenceChangeListener(this);

            logcatPref = (SwitchPreference) pm.findPreference("logcat");
            logcatPref.setChecked(AppPrefs.isLogcatEnabled(activity));
            logcatPref.setOnPreferenceChangeListener(this);

            localIpPref = (EditTextPreference) pm.findPreference("local_ip");
            localIpPref.setText(HostSwitchInterceptor.hosts[3][0]);
            localIpPref.setOnPreferenceChangeListener(this);


        }

        /**
         * When false, the next switch-on is accepted once and the flag goes back to true, so the
         * switch-on after that asks for the password again.
         */
        boolean needPassword = true; //是否需要密码

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference == domainPref) {
                // The list value is used as an index into the entries, e.g. choosing "2" shows
                // entries[2], sets ApiClient to host index 2 and stores 2.
                int str = Integer.parseInt((String) newValue);
                domainPref.setSummary(domainPref.getEntries()[str]);
                ApiClient.setHostIndexValue(str);
                AppPrefs.setDomainIndex(getActivity(), str);
            } else if (preference == superUserPref) {
                if ((Boolean) newValue) { //需要密码 开启 弹出对话框输入密码
                    if (needPassword) {
                        final View dialogView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.dialog_debug_key, null);
                        final EditText inputServer = (EditText) dialogView.findViewById(R.id.edit_text);
                        new AlertDialog.Builder(getActivity())
                                .setIcon(R.mipmap.ic_launcher)
                                .setView(dialogView)
                                .setPositiveButton(getString(yueke.camera.R.string.confirm),
                                        DebugInputClickListener.create(this, inputServer))
                                .setTitle(getString(R.string.qsryhmy))
                                .create()
                                .show();
                        // Returning false leaves the switch off; the dialog's positive button
                        // handles the entered text.
                        return false;
                    } else {
                        needPassword = true;
                    }
                } else { //关闭不需要密码
                    // Switching off needs no password and is stored at once.
                    AppPrefs.setSuperUser(getActivity(), false);
                }
            } else if (preference == logcatPref) {
                AppPrefs.setLogcatEnabled(getActivity(), (Boolean) newValue);
                // Logger.level gets 5 when enabled and 0 when disabled.
                Logger.level = (Boolean) newValue ? 5 : 0;

            } else if (preference == localIpPref) {
                String newip = (String) newValue;
                // An empty address leaves the host slot and stored IP unchanged, but the method
                // still returns true, so the preference keeps the empty text.
                if (!TextUtils.isEmpty(newip)) {
                    HostSwitchInterceptor.hosts[3][0] = newip;
                    AppPrefs.setLocalIp(getActivity(), newip);
                }

            }
            return true;
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            // Compares against the index seen at creation, e.g. opened at 0 and left at 1 logs the
            // user out, while switching back to 0 before leaving does not.
            if (ApiClient.getHostIndexValue() != domainIndex)
                UserManager.logout();
        }
    }


}
