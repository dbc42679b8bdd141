/*
 * Lists, as a paged feed, the evaluations of the user whose id arrives in the user_id extra. The
 * activity closes at once when that extra is missing or empty. Otherwise it passes the id to
 * RatingFragment through the id argument, and the fragment reads it back in onCreate and sends it
 * with each page request to the user API. Results go to the base feed's handleResult, and the
 * pending request is cancelled before each new one and when the view is destroyed.
 */
package com.syronix.india.ui.usercenter.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.syronix.india.net.ServiceLocator;
import com.syronix.india.model.entity.LiveEvaluateInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.ui.base.BaseFeedFragment;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.usercenter.adapter.LiveEvaluateAdapter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import java.util.List;

import rx.Subscription;

public class RatingActivity extends BaseTitleActivity {

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.my_evaluation));
        setMoreVisible(false);
        userId = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(userId))
            finish();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.container, RatingFragment.newInstance(userId)).commit();
    }

    public static class RatingFragment extends BaseFeedFragment<LiveEvaluateInfo> {

        private String userId;
        private LiveEvaluateAdapter adapter;
        /**
         * Slots for running requests; requestLoadMore uses slot 0, and onDestroyView cancels every
         * slot.
         */
        private Subscription[] requests = new Subscription[2];

        /**
         * Stores the user id under the id key in the fragment arguments, which Android keeps when
         * it recreates the fragment.
         */
        public static RatingFragment newInstance(String userId) {
            Bundle arguments = new Bundle();
            arguments.putString("id", userId);
            RatingFragment rankFragment = new RatingFragment();
            rankFragment.setArguments(arguments);
            return rankFragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the id stored by newInstance; a fragment created without those arguments would
            // fail here on a null Bundle.
            userId = getArguments().getString("id");
        }

        @Override
        protected void requestRefresh(boolean enable) {
            adapter.setEnableLoadMore(enable);
        }

        @Override
        protected BaseQuickAdapter<LiveEvaluateInfo, BaseViewHolder> createAdapter() {
            return adapter;
        }

        @Override
        protected void setupContent() {

        }

        @Override
        protected String getNoMoreDataText() {
            // Replaces the base feed's no-more-data text with a fixed English string.
            return "No rating";
        }

        @Override
        protected void requestLoadMore(boolean showLoading) {
            // As in a first load, -1 with DOWN fetches from the start. When paging, the last
            // item's target_time is the cursor and the direction is UP. Reading the last element
            // by index needs at least one loaded item, so paging must only follow a non-empty
            // page.
            long timestamp = -1;
            if (!showLoading) {
                LiveEvaluateInfo lastRankInfo = adapter.getData().get(adapter.getData().size() - 1);
                timestamp = lastRankInfo != null ? lastRankInfo.target_time : -1;
            }

            RxUtils.unsubscribe(requests[0]);
            requests[0] = ServiceLocator.getUserApi().getEvaluations(timestamp, userId, showLoading?"DOWN":"UP", 10)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new ResponseCallback<Messages.EVALUATION_OBJ>() {
                        @Override
                        public void onResult(Messages.EVALUATION_OBJ response, int notifyCount) {
                            handleResult(showLoading, response);
                        }
                    });
        }

        @Override
        protected void bindData(List<LiveEvaluateInfo> data) {
            // Built here and returned by createAdapter, so bindData must run before the base class
            // asks for the adapter.
            adapter = new LiveEvaluateAdapter(data);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            RxUtils.unsubscribe(requests);
        }
    }
}
