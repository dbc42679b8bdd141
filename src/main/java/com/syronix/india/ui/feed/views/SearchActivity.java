/*
 * Lets the user search for other users by number and follow them from the results. Typing feeds a
 * 300 ms debounced RxTextView stream that only toggles the clear button, while a search runs on
 * the editor action, replacing any request held in searchSubscription and filling
 * FollowUserAdapter or showing the empty view. Row clicks open a user's feed or send a follow
 * tracked in followSubscription, and onDestroy cancels both subscriptions.
 */
package com.syronix.india.ui.feed.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.ui.feed.adapter.FollowUserAdapter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    private FollowUserAdapter adapter;
    private InputMethodManager inputMethodManager;
    private rx.Subscription searchSubscription;
    private rx.Subscription followSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter starts with a null list and without time display; rows arrive later through
        // setNewData.
        adapter = new FollowUserAdapter(this, R.layout.item_like_list, null);
        adapter.setShowTime(false);
        mRv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                UserInfo userInfo = adapter.getItem(position);
                // Clicks are dispatched by child view id: the root opens the feed and tv_state
                // follows, but only when follow_status is not 1, so an already-followed row does
                // nothing.
                switch (view.getId()) {
                    case R.id.root:
                    openUserFeed(userInfo);
                    break;
                case R.id.tv_state:
                    if (userInfo.follow_status != 1) {
                        follow(position, userInfo);
                    }
                    break;
                }
            }
        });
        mRv.setAdapter(adapter);
        mEtSearch.setOnEditorActionListener(SearchEditorActionListener.create(this));
        mEtSearch.requestFocusFromTouch();
        // RxTextView emits the current text on subscribe and again after each 300 ms pause in
        // typing; the action touches views, so it is observed on the main thread, and errors are
        // only printed.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtSearch).debounce(300, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(SearchTextChangeAction.create(this), ThrowablePrintAction.instance());
    }

    static boolean onSearchEditorAction(SearchActivity activity, TextView view, int actionId, KeyEvent event) {
        // Whatever the action id or key event, the trimmed text is searched, even when it is
        // empty.
        activity.search(activity.mEtSearch.getText().toString().trim());
        return true;
    }

    // The clear button is shown once more than one character has been typed
    static void onSearchTextChanged(SearchActivity activity, CharSequence text) {
        if (text.length() > 1) {
            activity.iv_close.setVisibility(View.VISIBLE);
        } else {
            activity.iv_close.setVisibility(View.GONE);
        }
    }

    public void search(String content) {
        // Cancelling the earlier request first means only the latest query can update the list, so
        // a slow older response cannot overwrite newer results.
        RxUtils.unsubscribe(searchSubscription);
        searchSubscription = ServiceLocator.getUserApi().searchUserByNo(content)
                .compose(RxUtils.schedulers())
                .subscribe(new ResponseCallback<Messages.USERS_OBJ>() {
                    @Override
                    public void onResponse(Messages.USERS_OBJ aobj, int code) {
                        // When handleResponse returns true nothing else happens; otherwise
                        // aobj.data.result replaces the adapter's list, and a zero-size result
                        // shows ll_empty.
                        if (handleResponse(aobj)) return;
                        adapter.setNewData(aobj.data.result);
                        if (aobj.data.result.size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                        } else ll_empty.setVisibility(View.GONE);
                    }
                });
    }

    @OnClick
    public void onClick() {
        inputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        finish();
    }

    @OnClick
    public void onClose() {
        mEtSearch.setText("");
        iv_close.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition for every finish, including
        // the one from onClick.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribe(searchSubscription);
        RxUtils.unsubscribe(followSubscription);
    }

      protected void follow(final int position, final UserInfo userInfo) {
        showLoading(true, getString(yueke.camera.R.string.loading));
        // A new follow replaces any pending one, so only the latest request's response updates the
        // loading state and its row.
        RxUtils.unsubscribe(followSubscription);
        UserInfo params = new UserInfo().setUser_id(userInfo.user_id);
        EventLogger.logEventId(4001, new Object[0]);

        followSubscription = ServiceLocator.getUserApi().followUser(params)
                .compose(RxUtils.schedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ aobj, int code) {
                        showLoading(false, "");
                        if (aobj == null) return;

                        // result is a Boolean that may be null, so each link is checked before
                        // unboxing; a null or false result falls through to a toast of the server
                        // message.
                        if (aobj.data != null && aobj.data.result != null && aobj.data.result)
                        {
                            showToast(getString(R.string.follow_success));
                            // Marking the row followed in place makes later tv_state clicks
                            // ignored; the header count is added to turn the data index used by
                            // getItem into an adapter position.
                            userInfo.follow_status = 1;
                            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                        }
                        else {
                            showToast(aobj.message);
                        }
                    }
                });
    }
}
