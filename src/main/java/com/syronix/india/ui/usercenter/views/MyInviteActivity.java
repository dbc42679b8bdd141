/*
 * Shows the user's invite earnings and a paged list of invite records. loadInvites(true) runs on
 * create, fetching the newest page with direction "DOWN" and refreshing the balance. The adapter's
 * load-more callback calls loadInvites(false), which continues from the last item's target_time
 * with direction "UP". A page either replaces or extends the adapter data, and an empty page ends
 * loading. A failure shows a toast and, for load-more only, marks the adapter's load as failed.
 * Each call cancels the previous subscription, as does onDestroy, so one request runs at a time.
 */
package com.syronix.india.ui.usercenter.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syronix.india.model.entity.InviteBalance;
import com.syronix.india.model.entity.InviteBalanceInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.usercenter.adapter.InviteBalanceAdapter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import java.util.ArrayList;
import java.util.List;

public class MyInviteActivity extends BaseTitleActivity {
    @BindView(R.id.tv_invite_balance)
    TextView mTvInviteBalance;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private rx.Subscription subscription;
    InviteBalanceAdapter adapter;
    private long inviteBalance;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invite);
        ButterKnife.bind(this);

        setTitleText(getString(R.string.my_invite));
        setMoreVisible(false);
        mRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new InviteBalanceAdapter(this, new ArrayList<InviteBalanceInfo>());
        // Inflated with no parent and given match-parent size so it fills the list while there are
        // no records.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);
        adapter.setOnLoadMoreListener(() -> loadInvites(false));
        mRv.setAdapter(adapter);
        loadInvites(true);
    }

    /**
     * 加载邀请列表
     */
    void loadInvites(final boolean refresh) {
        // -1 is sent on refresh, and also on load-more when the adapter holds no item.
        long target_time = -1;

        if (!refresh) {
            InviteBalanceInfo lastData = (InviteBalanceInfo) adapter.getLastData();
            if (null != lastData) {
                target_time = lastData.target_time;
            }
        }
        // Cancels any request still running so a stale response cannot overwrite newer data.
        RxUtils.unsubscribe(subscription);
        subscription = ServiceLocator.getContentApi().getInvites(target_time,
                refresh ? "DOWN" : "UP", 0)
                .compose(RxUtils.mainScheduler())
                .subscribe(new ResponseCallback<Messages.INVITE_OBJ>() {
                    @Override
                    public void onResult(Messages.INVITE_OBJ object, int errorCode) {
                        // The balance is read only on refresh; load-more keeps the value already
                        // shown.
                        if (object != null && null != object.data && null != object.data.result) {
                            if (refresh) {
                                inviteBalance = ((InviteBalance) object.data.result).sharing_fee;
                                mTvInviteBalance.setText(String.valueOf(inviteBalance));
                                // Load-more is turned back on after each successful refresh.
                                adapter.setEnableLoadMore(true);
                            }

                            if (null != ((InviteBalance) object.data.result).invite_sharing_infos
                                    && ((InviteBalance) object.data.result).invite_sharing_infos
                                    .size() > 0) {
                                showInvites(refresh, ((InviteBalance) object.data.result).invite_sharing_infos);
                            } else {
                                // An empty page calls loadMoreEnd on refresh too, so a user with
                                // no invites gets no further loads.
                                notifyLoadEnd(refresh);
                            }
                        } else {
                            if (null != object) {
                                showToastWithDuration(object.message,
                                        Toast.LENGTH_LONG);
                                notifyLoadFailed(refresh);
                            } else {
                                // With no response object, error 103 shows the network message and
                                // any other code shows the server message.
                                switch (errorCode) {
                                    case 103:
                                        showToastWithDuration(getString(R.string.network_error_msg),
                                                Toast.LENGTH_LONG);
                                        break;
                                    default:
                                        showToastWithDuration(getString(R.string.server_error_msg),
                                                Toast.LENGTH_LONG);
                                        break;
                                }
                                notifyLoadFailed(refresh);
                            }
                        }
                    }
                });
    }

    private void notifyLoadFailed(boolean refresh) {
        // A failed refresh only shows the toast; the adapter's load-more state is left as it was.
        if (!refresh) {
            mRv.post(() -> adapter.loadMoreFail());
        }
    }

    private void notifyLoadEnd(boolean refresh) {
        mRv.post(() -> adapter.loadMoreEnd());
    }


    /**
     * On refresh the page replaces all data; on load-more it is appended and loading is marked
     * complete, both posted to the list's message queue.
     */
    private void showInvites(boolean refresh, List<InviteBalanceInfo> result) {
        if (refresh) {
            adapter.setNewData(result);
        } else {
            mRv.post(() -> {
                adapter.addData(result);
                adapter.loadMoreComplete();
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the callback cannot update views afterwards.
        RxUtils.unsubscribe(subscription);
        super.onDestroy();
    }

}
