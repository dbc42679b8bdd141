/*
 * Binds SignatureActivity's text box and counter to views found under a root view and sends taps
 * on the submit view to onClick through a debouncing listener. The submit view is kept in a field
 * so unbind can detach its listener; unbind also clears the target's fields and throws if called a
 * second time.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class SignatureActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private SignatureActivity target;

  private View submitView;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEditText'", EditText.class);
    target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'mTvLimit'", TextView.class);

    // The submit view has no activity field, so this reference exists only for unbind to use.
    View view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEditText = null;
    target.mTvLimit = null;

    submitView.setOnClickListener(null);
    submitView = null;

    // Base class bindings are released after this class's own fields and listener.
    super.unbind();
  }
}
