/*
 * Connects AreaCodeActivity's view fields to its layout, routes the toolbar's more view to
 * onClickCancel, and releases them on unbind. Each field is looked up by id and cast to its
 * declared type, failing with the quoted description when the view is missing or of the wrong
 * type. viewCancel is kept so unbind can detach its listener, and unbind throws if called a second
 * time.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.syronix.india.ui.citylist.SideLetterBar;
import com.live.hola.chat.R;

public class AreaCodeActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private AreaCodeActivity target;

  private View viewCancel;

  @UiThread
  public AreaCodeActivity_ViewBinding(AreaCodeActivity target) {
    // Uses the window's decor view as the lookup root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaCodeActivity_ViewBinding(final AreaCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mClearBtn = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'mClearBtn'", ImageView.class);
    target.mOverlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'mOverlay'", TextView.class);
    target.mSearchBox = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchBox'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'mListView'", ListView.class);
    target.mResultListView = Utils.findRequiredViewAsType(source, R.id.listview_search_result, "field 'mResultListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);
    // The toolbar more view gets no field; it is looked up only to attach the cancel handler,
    // which ignores quick repeat taps.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    AreaCodeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes any later unbind fail at the check above.
    this.target = null;

    target.mClearBtn = null;
    target.mOverlay = null;
    target.mSearchBox = null;
    target.mListView = null;
    target.mResultListView = null;
    target.mEmptyView = null;
    target.mLetterBar = null;

    // Detaching the listener stops a late tap from calling finish on a released activity.
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    super.unbind();
  }
}
