/*
 * Shows the current user's order history as a paged feed. The activity sets a title carrying the
 * user's number and places a single OrderDetailFragment in the container. The fragment fetches
 * pages through the content API and hands each response to the base feed's handleResult. The
 * adapter is built in bindData and returned by createAdapter, and the running request is cancelled
 * whenever a new one starts and when the view is destroyed.
 */
package com.syronix.india.ui.usercenter.views;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.syronix.india.net.ServiceLocator;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.OrderDetail;
import com.syronix.india.ui.base.BaseFeedFragment;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.usercenter.adapter.OrderDetailAdapter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import java.util.List;

import rx.Subscription;

public class OrderDetailActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // Reads the signed-in user's number into the title, so a user must already be available
        // from UserManager when the screen opens.
        setTitleText(getString(R.string.kankan_id, UserManager.getUser().user_no));
        setMoreVisible(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new OrderDetailFragment()).commit();
    }

    public static class OrderDetailFragment extends BaseFeedFragment<OrderDetail> {
        private OrderDetailAdapter adapter;
        private Subscription request;

        @Override
        protected void requestRefresh(boolean enable) {
            adapter.setEnableLoadMore(enable);
        }

        @Override
        protected BaseQuickAdapter<OrderDetail, BaseViewHolder> createAdapter() {
            // Returns the adapter built in bindData; it stays null until bindData has run, so the
            // base class must call bindData first.
            return adapter;
        }

        @Override
        protected void setupContent() {

        }

        @Override
        protected void requestLoadMore(boolean showLoading) {
            // A timestamp of -1 with direction DOWN asks for the first page. When paging, the last
            // loaded item's target_time is the cursor and the direction is UP, falling back to -1
            // when no last item is returned.
            long timestamp = -1;
            if (!showLoading) {
                OrderDetail lastDiamondRecord = adapter.getLastData();
                timestamp = lastDiamondRecord != null ? lastDiamondRecord.target_time : -1;
            }

            // Cancels any request still in flight, so an older response can't be handled after a
            // newer one.
            RxUtils.unsubscribe(request);
            request = ServiceLocator.getContentApi().getOrderHistoryDetail(timestamp, showLoading?"DOWN":"UP", 0)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new ResponseCallback<Messages.DETAIL_OBJ>() {
                        @Override
                        public void onResult(Messages.DETAIL_OBJ response, int notifyCount) {
                            handleResult(showLoading, response);
                        }
                    });
        }

        @Override
        protected void bindData(List<OrderDetail> data) {
            adapter = new OrderDetailAdapter(getContext(), data);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Cancels the pending request with the view, so no result reaches the feed after it is
            // gone.
            RxUtils.unsubscribe(request);
        }
    }
}
