/*
 * Butter Knife binding for DiscoveryFragment: the constructor finds the pager and tab views by id
 * and assigns them to the fragment's fields, and unbind clears those fields once.
 */
package com.syronix.india.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.live.hola.chat.R;

public class DiscoveryFragment_ViewBinding implements Unbinder {
  private DiscoveryFragment target;

  @UiThread
  public DiscoveryFragment_ViewBinding(DiscoveryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in its message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.discovery_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPagerTabs = Utils.findRequiredViewAsType(source, R.id.discovery_tabs, "field 'mPagerTabs'", TabPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPagerTabs = null;
  }
}
