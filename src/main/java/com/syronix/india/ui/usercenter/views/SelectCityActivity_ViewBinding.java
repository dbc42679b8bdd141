/*
 * Wires SelectCityActivity's annotated view fields and its toolbar cancel handler to views found
 * under a root view, and undoes that wiring in unbind. The one-argument constructor uses the
 * activity's decor view as that root. Each lookup requires the view to exist and, for fields, to
 * be of the stated type, or it throws. The cancel view is held in a field only so unbind can
 * remove its listener.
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

public class SelectCityActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private SelectCityActivity target;

  private View cancelView;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mClearBtn = Utils.findRequiredViewAsType(source, R.id.iv_search_clear, "field 'mClearBtn'", ImageView.class);
    target.mOverlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'mOverlay'", TextView.class);
    target.mSearchBox = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchBox'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'mListView'", ListView.class);
    target.mResultListView = Utils.findRequiredViewAsType(source, R.id.listview_search_result, "field 'mResultListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LinearLayout.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);

    // The toolbar view carries no activity field; its DebouncingOnClickListener drops a click that
    // follows another too closely, then calls onClickCancel.
    View view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCityActivity target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mClearBtn = null;
    target.mOverlay = null;
    target.mSearchBox = null;
    target.mListView = null;
    target.mResultListView = null;
    target.mEmptyView = null;
    target.mLetterBar = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    // Base class bindings are released last, after this class's own fields and listener.
    super.unbind();
  }
}
