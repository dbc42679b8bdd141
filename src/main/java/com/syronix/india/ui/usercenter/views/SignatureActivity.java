/*
 * Edits the user's signature, kept in the remark field, and saves it to the server. onCreate fills
 * the text box from the current user and keeps a character counter in step with each edit. A
 * submit tap sends a changed copy of the user and, only on a true result, writes the remark to the
 * local database and to UserManager's user, then returns it to the caller and closes. The
 * subscription field holds the one request in flight.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.db.UserInfoDao;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import java.util.Locale;

import rx.Subscription;

public class SignatureActivity extends BaseTitleActivity {

    @BindView(R.id.et)
    EditText mEditText;

    @BindView(R.id.tv_limit)
    TextView mTvLimit;

    /**
     * Latest update request; each submit unsubscribes the old one before replacing it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.sign));
        setMoreVisible(false);

        String remark = UserManager.getUser().remark;
        mEditText.setText(remark);
        // With a remark the cursor moves to its end and the counter shows its length, so a
        // 12-character remark gives "12/200"; with none the counter keeps its layout text.
        if (!TextUtils.isEmpty(remark)) {
            mEditText.setSelection(mEditText.getText().length());
            mTvLimit.setText(String.format(Locale.getDefault(),"%d/200", mEditText.getText().length()));
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Updates the counter with the current length after every edit.
                mTvLimit.setText(String.format(Locale.getDefault(),"%d/200", s.length()));
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View v) {
        // Leading and trailing spaces are removed, so the saved text can be shorter than the count
        // the counter showed.
        final String signature = mEditText.getText().toString().trim();
        try {
            // The copy carries the new remark to the server; UserManager's user gets it only in
            // the success branch below.
            final UserInfo userCopy = (UserInfo) UserManager.getUser().clone();
            userCopy.remark = signature;

            // Shown only after the clone succeeds, so a CloneNotSupportedException leaves no
            // dialog open and sends nothing.
            showLoading(true, getString(R.string.saving));
            // Cancels any earlier request still running so only the latest submit's response is
            // handled.
            RxUtils.unsubscribe(subscription);
            subscription = ServiceLocator.getUserApi()
                    .updateUserInfo(userCopy)
                    .compose(RxUtils.ioToMain())
                    .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                        @Override
                        public void onResponse(Messages.BOOL_OBJ response, int code) {
                            // Dismissed before the result is checked, for both outcomes.
                            showLoading(false, "");
                            // Success needs a non-null response, data and result, and a result of
                            // true; anything else takes the failure branch.
                            if (response != null && response.data != null && response.data.result != null && response.data.result) {
                                showToastWithDuration(getString(R.string.save_success), Toast.LENGTH_SHORT);
                                UserInfoDao.getInstance(SignatureActivity.this).updateRemark(
                                        UserManager.getUser().user_id, signature);
                                UserManager.getUser().remark = signature;

                                Intent intent = new Intent();
                                intent.putExtra("signature", signature);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // A null response shows the generic server error, otherwise the
                                // server's own message; the screen stays open so the user can
                                // submit again.
                                showToastWithDuration((response == null) ? getString(R.string.server_error_msg) : response.message,
                                        Toast.LENGTH_LONG);
                            }
                        }
                    });
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
