/*
 * Binds views from the activity's layout to the activity's fields, and sends taps on five of those
 * views to its onViewClicked handler. unbind reverses both steps. The one-argument constructor
 * takes the window's decor view as the root and passes it to the two-argument constructor, which
 * does all the lookups. Each required lookup throws if the id is missing or the view has the wrong
 * type, and the error message names the field. The five clickable views are also kept in private
 * fields, so unbind can remove their listeners after it has nulled the activity's fields. unbind
 * works once per binding; a second call throws.
 */
package com.syronix.india.ui.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.widgets.ScrollableLayout;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserFeedActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets this to null, and the null value is how a later unbind call
     * detects that the bindings are already cleared.
     */
    private UserFeedActivity target;
    /**
     * This and the four fields below hold each view that was given a click listener. unbind uses
     * them because it nulls the target's own fields before it removes the listeners.
     */
    private View viewSdvAvatar;
    private View viewChat;
    private View viewVideoChat;
    private View viewFollow;
    private View viewBack;

    @UiThread
    public UserFeedActivity_ViewBinding(UserFeedActivity target) {
        // The search covers the whole window, so the activity's content view must already be set
        // before this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target and source must be non-null, and every id below must exist under source. A failed
     * lookup throws partway through, leaving the fields assigned before it already set.
     */
    @UiThread
    public UserFeedActivity_ViewBinding(final UserFeedActivity target, View source) {
        this.target = target;

        View view;
        // This id comes from a different R class than the other lookups, but it must still resolve
        // to a ScrollableLayout under source.
        target.mScrollableLayout = Utils.findRequiredViewAsType(source, com.facebook.R.id.scrollView, "field 'mScrollableLayout'", ScrollableLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.user_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mPagerTabs = Utils.findRequiredViewAsType(source, R.id.user_tabs, "field 'mPagerTabs'", TabPagerIndicator.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.user_ptr, "field 'mPtrFrame'", PtrFrameLayout.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", ImageView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        target.mEditUserinfo = Utils.findRequiredViewAsType(source, R.id.edit_userinfo, "field 'mEditUserinfo'", ImageView.class);
        target.mTvChatPrice = Utils.findRequiredViewAsType(source, R.id.tv_chat_price, "field 'mTvChatPrice'", TextView.class);
        target.mAbout = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAbout'", TextView.class);
        target.tv_yearsold = Utils.findRequiredViewAsType(source, R.id.tv_yearsold, "field 'tv_yearsold'", TextView.class);
        target.tv_industry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tv_industry'", TextView.class);
        // Bound as a plain View with no type check, unlike the typed lookups around it.
        target.mCotent = Utils.findRequiredView(source, R.id.cotent, "field 'mCotent'");
        // For views that take clicks, the lookup and the cast are separate steps. The same
        // reference can then be cast for the field, stored for unbind and given a listener. The
        // description names both the field and the method so a failure message points at either.
        view = Utils.findRequiredView(source, R.id.sdv_avatar, "field 'mSdvAvatar' and method 'onViewClicked'");
        target.mSdvAvatar = Utils.castView(view, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
        viewSdvAvatar = view;
        // All five listeners call the same onViewClicked, so that handler must tell the views
        // apart by the id of v. The debouncing base class suppresses repeat clicks that arrive
        // before the previous one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvID = Utils.findRequiredViewAsType(source, R.id.hootid, "field 'mTvID'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chat, "field 'mChat' and method 'onViewClicked'");
        target.mChat = Utils.castView(view, R.id.chat, "field 'mChat'", ImageView.class);
        viewChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_chat, "field 'mVideoChat' and method 'onViewClicked'");
        target.mVideoChat = Utils.castView(view, R.id.video_chat, "field 'mVideoChat'", ImageView.class);
        viewVideoChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.follow, "field 'mFollow' and method 'onViewClicked'");
        target.mFollow = Utils.castView(view, R.id.follow, "field 'mFollow'", ImageView.class);
        viewFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_iv_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.toolbar_iv_back, "field 'mBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // getDimension returns a float in pixels for the current configuration of source's
        // context, with no rounding to whole pixels.
        target.mMaxCollapseHeight = source.getContext().getResources().getDimension(yueke.camera.R.dimen.y494);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first so the field can be nulled before the clearing
        // starts. A repeated call then sees null and throws instead of clearing twice.
        UserFeedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollableLayout = null;
        target.mViewPager = null;
        target.mPagerTabs = null;
        target.mPtrFrame = null;
        target.mStatus = null;
        target.mNickname = null;
        target.mTvArea = null;
        target.mEditUserinfo = null;
        target.mTvChatPrice = null;
        target.mAbout = null;
        target.tv_yearsold = null;
        target.tv_industry = null;
        target.mCotent = null;
        target.mSdvAvatar = null;
        target.mTvID = null;
        target.mChat = null;
        target.mVideoChat = null;
        target.mFollow = null;
        target.mBack = null;

        // Setting each listener to null drops the anonymous listener's reference to the activity,
        // so the views no longer keep it reachable.
        viewSdvAvatar.setOnClickListener(null);
        viewSdvAvatar = null;
        viewChat.setOnClickListener(null);
        viewChat = null;
        viewVideoChat.setOnClickListener(null);
        viewVideoChat = null;
        viewFollow.setOnClickListener(null);
        viewFollow = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
