/*
 * Looks up each required view of a MyFragment's layout by id and stores it in the fragment's
 * fields. It hooks five clickable views to the fragment's onClickListener and reads three pixel
 * sizes from resources. The constructor does all the binding in one pass on the UI thread. unbind
 * undoes that binding and can run only once, because it clears the target reference. The clickable
 * views are also held in this object's own fields so unbind can remove their listeners, including
 * two views that are never stored on the fragment.
 */
package com.syronix.india.ui.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.widgets.ScrollableLayout;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MyFragment target;

  private View editUserinfoView;

  private View loginView;

  private View moreView;

  private View toolbarMoreView;

  private View more1View;

  /**
   * Every lookup uses Butter Knife's required-view helpers, which throw when the id is missing
   * from the source hierarchy and name the field or method from the description string. A layout
   * without any one of these ids therefore fails here instead of leaving a null field.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);

    target.mScrollableLayout = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.user_ptr, "field 'mPtrFrame'", PtrFrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.user_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mPagerTabs = Utils.findRequiredViewAsType(source, R.id.user_tabs, "field 'mPagerTabs'", TabPagerIndicator.class);
    target.tv_yearsold = Utils.findRequiredViewAsType(source, R.id.tv_yearsold, "field 'tv_yearsold'", TextView.class);
    target.tv_industry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tv_industry'", TextView.class);    
    target.mCotent = Utils.findRequiredView(source, R.id.cotent, "field 'mCotent'");
    target.toolbar_iv_back = Utils.findRequiredViewAsType(source, R.id.toolbar_iv_back, "field 'toolbar_iv_back'", ImageView.class);
    target.toolbar_tv_title = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title, "field 'toolbar_tv_title'", TextView.class);
    target.common_toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'common_toolbar'", RelativeLayout.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    // This view is both a bound field and a click source, so it is found once, cast to ImageView,
    // and then kept in editUserinfoView for unbinding.
    view = Utils.findRequiredView(source, R.id.edit_userinfo, "field 'mEditUserinfo' and method 'onClickListener'");
    target.mEditUserinfo = Utils.castView(view, R.id.edit_userinfo, "field 'mEditUserinfo'", ImageView.class);
    editUserinfoView = view;
    // DebouncingOnClickListener drops a click that comes before the main thread re-enables clicks
    // after the previous one, so a fast double tap reaches onClickListener once.
    editUserinfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickListener(source);
      }
    });
    target.mCallSwitch = Utils.findRequiredViewAsType(source, R.id.call_switch, "field 'mCallSwitch'", SwitchCompat.class);
    target.mTvChatPrice = Utils.findRequiredViewAsType(source, R.id.tv_chat_price, "field 'mTvChatPrice'", TextView.class);
    target.mAbout = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAbout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClickListener'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", ImageView.class);
    loginView = view;
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickListener(source);
      }
    });
    target.mTvID = Utils.findRequiredViewAsType(source, R.id.hootid, "field 'mTvID'", TextView.class);
    target.mHootId = Utils.findRequiredViewAsType(source, R.id.hootId, "field 'mHootId'", TextView.class);
    // The view with id more is stored in the field named toolbar_tv_more. The view with id
    // toolbar_tv_more below only gets a click listener and is not assigned to any fragment field.
    view = Utils.findRequiredView(source, R.id.more, "field 'toolbar_tv_more' and method 'onClickListener'");
    target.toolbar_tv_more = Utils.castView(view, R.id.more, "field 'toolbar_tv_more'", ImageView.class);
    moreView = view;
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickListener(source);
      }
    });
    toolbarMoreView = Utils.findRequiredView(source, R.id.toolbar_tv_more, "method 'onClickListener'");
    toolbarMoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickListener(source);
      }
    });
    more1View = Utils.findRequiredView(source, R.id.more1, "method 'onClickListener'");
    more1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickListener(source);
      }
    });
    // The three sizes are read after all views are bound, from the resources of the source view's
    // context, and getDimensionPixelSize turns them into whole pixels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMinHeight = res.getDimensionPixelSize(yueke.camera.R.dimen.y150);
    target.mMaxHeight = res.getDimensionPixelSize(yueke.camera.R.dimen.y240);
    target.mBeanSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x40);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so any later unbind call hits the check above and throws.
    this.target = null;

    // Only view references are nulled; the int sizes stay on the fragment because they hold no
    // view.
    target.mSdvAvatar = null;
    target.mScrollableLayout = null;
    target.mPtrFrame = null;
    target.mViewPager = null;
    target.mPagerTabs = null;
    target.tv_yearsold = null;
    target.tv_industry = null;
    target.mCotent = null;
    target.toolbar_iv_back = null;
    target.toolbar_tv_title = null;
    target.common_toolbar = null;
    target.mNickname = null;
    target.mTvArea = null;
    target.mEditUserinfo = null;
    target.mCallSwitch = null;
    target.mTvChatPrice = null;
    target.mAbout = null;
    target.login = null;
    target.mTvID = null;
    target.mHootId = null;
    target.toolbar_tv_more = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the fragment.
    editUserinfoView.setOnClickListener(null);
    editUserinfoView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    toolbarMoreView.setOnClickListener(null);
    toolbarMoreView = null;
    more1View.setOnClickListener(null);
    more1View = null;
  }
}
