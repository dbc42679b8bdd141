/*
 * Binds MessageFragment's empty panel and login text from the layout, and sends clicks on the
 * login text to login(). unbind clears these references and the listener once.
 */
package com.syronix.india.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class MessageFragment_ViewBinding implements Unbinder {
    private MessageFragment target;

    private View loginView;

    @UiThread
    public MessageFragment_ViewBinding(MessageFragment target, View source) {
        this.target = target;
        target.mFrameEmpty = Utils.findRequiredViewAsType(source, R.id.msg_empty, "field 'mFrameEmpty'", ViewGroup.class);
        // A single lookup serves both the tv_login field and the login click, so the same view is
        // cast for the field and kept as loginView.
        View view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'login'");
        target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
        loginView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start
        // the login screen twice.
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.login();
            }
        });
    }

    public void unbind() {
        MessageFragment target = this.target;
        // A second unbind is rejected with an exception instead of passing silently.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mFrameEmpty = null;
            target.tv_login = null;
            // Detaching the listener stops the view from keeping a reference to the fragment.
            loginView.setOnClickListener(null);
            loginView = null;
        }
    }
}
