package com.syronix.india;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.india.call.CallActivity;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.feed.views.NearByFragment;
import com.syronix.india.ui.main.DiscoveryFragment;
import com.syronix.india.ui.main.MainFragment;
import com.syronix.india.ui.main.MessageFragment;
import com.syronix.india.ui.main.MyFragment;
import com.live.hola.chat.R;

/**
 * The main screen: one top-level fragment per tab of the bottom bar, added on first use and
 * then shown and hidden; the bar's middle entry opens the random match. Each tab gets setUserVisibleHint when it is shown or hidden, once
 * its view exists, and prepareData when its tab is tapped again.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** Sent by AlertActivity after a logout: back to the first tab. */
    private static final String EXTRA_PAGE_ID = "page_id";

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_discovery, R.id.tab_nearby, R.id.tab_message, R.id.tab_me};

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;
    private boolean hintPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction restored = manager.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(this);
            fragments[i] = manager.findFragmentByTag(tag(i));
            if (i != 0 && fragments[i] != null) {
                restored.hide(fragments[i]);
            }
        }
        restored.commitNowAllowingStateLoss();
        findViewById(R.id.tab_match).setOnClickListener(this);
        selectTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra(EXTRA_PAGE_ID)) {
            selectTab(0);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (hintPending) {
            applyVisibleHint();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_match) {
            // the call screen without a call is the random match
            startActivity(new Intent(this, CallActivity.class));
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                if (i == currentTab) {
                    if (fragments[i] instanceof BaseFragment) {
                        ((BaseFragment) fragments[i]).prepareData();
                    }
                } else {
                    selectTab(i);
                }
                return;
            }
        }
    }

    /** The fragment of a tab. */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return MainFragment.newInstance();
            case 1:
                return DiscoveryFragment.newInstance();
            case 2:
                return new NearByFragment();
            case 3:
                return MessageFragment.newInstance();
            case 4:
                // the one-time offer shows when the tab first becomes visible
                return MyFragment.newInstance(View.VISIBLE);
            default:
                return null;
        }
    }

    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment previous = currentTab >= 0 ? fragments[currentTab] : null;
        if (previous != null) {
            transaction.hide(previous);
            if (previous.getView() != null) {
                previous.setUserVisibleHint(false);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            if (fragments[index] != null) {
                transaction.add(R.id.main_container, fragments[index], tag(index));
            }
        }
        if (fragments[index] != null) {
            transaction.show(fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        ViewGroup tabBar = findViewById(R.id.tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(tabBar.getChildAt(i).getId() == TAB_IDS[index]);
        }
        currentTab = index;
        applyVisibleHint();
    }

    /** Tells the shown tab that it is visible, or waits until its view exists. */
    private void applyVisibleHint() {
        Fragment fragment = fragments[currentTab];
        hintPending = fragment != null && fragment.getView() == null;
        if (fragment != null && !hintPending) {
            fragment.setUserVisibleHint(true);
        }
    }

    private static String tag(int index) {
        return "main_tab_" + index;
    }
}
