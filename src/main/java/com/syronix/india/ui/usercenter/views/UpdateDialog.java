/*
 * A dialog that offers an update and is configured only through UpdateDialogBuilder. The builder's
 * values are copied into the dialog's fields once, at build(). At first show, onCreate inflates
 * layoutId, fills the views from those fields and hides any text view whose value is empty. The
 * submit and cancel buttons report to UpdateDialogListener and do not close the dialog themselves,
 * so the listener has to dismiss it.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private int layoutId;
    private String title;
    private String submitText;
    private String cancelText;
    private String versionNow;
    private String versionNew;
    private String contentNew;
    private int versionPadding;
    private boolean cancelable;

    private TextView titleView;
    private TextView submitView;
    private TextView cancelView;
    private TextView versionNowView;
    private TextView versionNewView;
    private TextView contentNewView;

    /**
     * This may be null. In that case, button clicks do nothing.
     */
    private UpdateDialogListener listener;

    public interface UpdateDialogListener {
        void onSubmit(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // A touch outside the dialog never cancels it. The back key follows cancelable, which is
        // applied afterwards.
        setCanceledOnTouchOutside(false);
        // The views exist only once setContentView has run, so initViews must come after it.
        initViews();
        setCancelable(cancelable);
    }

    /**
     * Values are copied at build time, so a builder changed after build() does not affect this
     * dialog.
     */
    private UpdateDialog(UpdateDialogBuilder builder) {
        super(builder.context, builder.theme);
        this.layoutId = builder.layoutId;
        this.title = builder.title;
        this.listener = builder.listener;
        this.submitText = builder.submitText;
        this.cancelText = builder.cancelText;
        this.versionNow = builder.versionNow;
        this.versionNew = builder.versionNew;
        this.contentNew = builder.contentNew;
        this.cancelable = builder.cancelable;
        this.versionPadding = builder.versionPadding;
    }

    /**
     * Every setter returns the builder so calls can be chained. An unset int stays 0 and an unset
     * String stays null; for the text fields, the dialog treats null as empty and hides or keeps
     * the view's layout text.
     */
    public static class UpdateDialogBuilder {
        private Context context;
        private int layoutId;
        private int theme;
        private String title;
        private String submitText;
        private String cancelText;
        private String versionNow;
        private String versionNew;
        private String contentNew;
        private int versionPadding;
        private boolean cancelable;
        private UpdateDialogListener listener;

        public UpdateDialogBuilder setVersionPadding(int versionPadding) {
            this.versionPadding = versionPadding;
            return this;
        }

        public UpdateDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public UpdateDialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public UpdateDialogBuilder setVersionNow(String versionNow) {
            this.versionNow = versionNow;
            return this;
        }

        public UpdateDialogBuilder setVersionNew(String versionNew) {
            this.versionNew = versionNew;
            return this;
        }

        public UpdateDialogBuilder setContentNew(String contentNew) {
            this.contentNew = contentNew;
            return this;
        }

        public UpdateDialogBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public UpdateDialogBuilder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public UpdateDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public UpdateDialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public UpdateDialogBuilder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public UpdateDialogBuilder setListener(UpdateDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new, independent dialog from the builder's current values.
         */
        public UpdateDialog build() {
            return new UpdateDialog(this);
        }

    }

    /**
     * The layout must contain the submit and cancel views, because they receive click listeners
     * right away and a missing view would throw.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        submitView = (TextView) findViewById(com.live.hola.chat.R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = (TextView) findViewById(com.live.hola.chat.R.id.cancel);
        cancelView.setOnClickListener(this);
        versionNowView = (TextView) findViewById(com.live.hola.chat.R.id.tv_version_now);
        versionNewView = (TextView) findViewById(com.live.hola.chat.R.id.tv_version_new);
        contentNewView = (TextView) findViewById(com.live.hola.chat.R.id.tv_content_new);

        // An empty or null version text hides its row instead of showing blank space.
        if (!TextUtils.isEmpty(versionNow)) {
            versionNowView.setText(versionNow);
        } else {
            versionNowView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(versionNew)) {
            versionNewView.setText(versionNew);
            // The padding is applied to the top and bottom only. For example, 12 gives 12 pixels
            // above and below the new-version text; 0 leaves the layout's own padding.
            if (versionPadding != 0) {
                versionNewView.setPadding(0,versionPadding,0,versionPadding);
            }
        } else {
            versionNewView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentNew)) {
            contentNewView.setText(contentNew);
        } else {
            contentNewView.setVisibility(View.GONE);
        }

        // When no submit or cancel text is given, the button keeps the text from the layout rather
        // than being hidden.
        if (!TextUtils.isEmpty(submitText)) {
            submitView.setText(submitText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        // A missing title hides the title view completely.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }else{
            titleView.setVisibility(View.GONE);
        }

    }

    /**
     * Clicks are matched by view id. Only submit and cancel have this dialog as their listener, so
     * other ids never arrive here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.live.hola.chat.R.id.submit:
                if (listener != null) {
                    listener.onSubmit(this);
                }
                break;
            case com.live.hola.chat.R.id.cancel:
                // Only the cancel button reaches onCancel. A back-key cancel goes through Dialog's
                // own cancel path and not through this listener.
                if (listener != null) {
                    listener.onCancel(this);
                }
                break;
        }
    }

}
