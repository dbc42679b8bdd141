/*
 * Abstract base fragment for pull-to-refresh RecyclerView lists. onViewCreated wires the
 * subclass's adapter, an empty view whose text depends on emptyReason, and an optional
 * PtrFrameLayout whose pull calls requestRefresh(false) and then requestLoadMore(true). Subclasses
 * fetch data and pass results to handleResult or handleListResult, which replace or append adapter
 * data, show the empty or error view, and end the refresh. Adapter data is saved in cachedData
 * when the view is destroyed and passed to bindData before the next view is created.
 */
package com.syronix.india.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;

import com.syronix.india.model.entity.Messages;
import com.syronix.india.ui.widgets.PtrHeaderView;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public abstract class BaseFeedFragment<T> extends BaseFragment {

    @BindView(R.id.rv)
    public RecyclerView mRecycler;

    @BindString(R.string.no_more_data)
    String mDefaultNoMoreDataTxt;

    /**
     * When false, no load-more listener is attached and the result handlers skip
     * requestRefresh(true).
     */
    protected boolean loadMoreEnabled = true;

    protected boolean useFeedLayout = true;

    /**
     * Null when the layout has no R.id.ptr view; every use checks for that.
     */
    public PtrFrameLayout ptrLayout;

    /**
     * Picks the empty-view text: 0 and several fixed codes have their own strings, and other
     * values fall back to getNoMoreDataText.
     */
    public int emptyReason;

    protected TextView emptyText;

    protected ImageView emptyImage;

    protected TextView hintText;

    protected View emptyView;

    /**
     * Null until the first onDestroyView, so bindData gets null on the fragment's first view
     * creation.
     */
    protected List<T> cachedData;

    /**
     * Time of the last automatic refresh in ms. It starts at 0, so the first view with a ptr
     * layout always auto-refreshes.
     */
    private long lastRefreshTime;

    @Override
    protected int getLayoutId() {
        return useFeedLayout ? R.layout.fragment_feed : R.layout.fragment_rv;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindData runs before super.onCreateView is called.
        bindData(cachedData);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecycler.setHasFixedSize(true);
        final BaseQuickAdapter<T, BaseViewHolder> adapter = createAdapter();
        // Load-more pages are requested with needRefresh false.
        if (loadMoreEnabled)
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    requestLoadMore(false);
                }
            });
        mRecycler.setAdapter(adapter);
        // Must run before the switch and hintText use below, since it creates emptyText,
        // emptyImage and hintText.
        initEmptyView();
        // Replaces the default empty text for the listed codes; unlisted codes keep what
        // initEmptyView set.
        switch (emptyReason) {
            case 80000006:
                emptyText.setText(getString(R.string.nofollowing));
                break;
            case 80000010:
                emptyText.setText(getString(R.string.nofollowing));
                break;
            case 80000011:
            case 80000018:
                emptyText.setText(getString(R.string.nosuggestions));
                break;
            case 80000012:
                emptyText.setText(getString(R.string.nofollower));
                break;
        }
        hintText.setText(getNoMoreDataText());
        hintText.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
        View frameLayout = view.findViewById(R.id.ptr);
        if (null != frameLayout) {
            ptrLayout = (PtrFrameLayout) frameLayout;
            final PtrHeaderView header = PtrHeaderView.create(getContext(), ptrLayout);
            ptrLayout.setHeaderView(header);
            ptrLayout.addPtrUIHandler(header);
            ptrLayout.setPullToRefresh(true);
            ptrLayout.setPtrHandler(new PtrDefaultHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    requestRefresh(false);
                    requestLoadMore(true);
                }

            });
        }
        setupContent();
        // Auto-refreshes only when more than 3 * 60 * 1000 = 180000 ms have passed since the last
        // one, and posting waits for the layout to be attached. A view recreated 2 minutes after
        // the last auto-refresh does not refresh again.
        if (ptrLayout != null && System.currentTimeMillis() - lastRefreshTime > 3 * 60 * 1000) {
            ptrLayout.post(ptrLayout::autoRefresh);
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    protected abstract void requestRefresh(boolean needRefresh);

    protected abstract void requestLoadMore(boolean needRefresh);

    @Override
    public void prepareData() {
        // Unlike onViewCreated, this requests an auto-refresh with no three-minute gate.
        if (ptrLayout != null) {
            ptrLayout.post(ptrLayout::autoRefresh);
        }
    }


    /**
     * 初始化空页面
     */
    private void initEmptyView() {
        // Inflated with a null parent, so match-parent (-1, -1) params are set by hand. The view
        // starts GONE, and only the result handlers show it.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_iv);
        hintText = (TextView) emptyView.findViewById(R.id.tv_not_null);
        emptyView.setVisibility(View.GONE);
        // INVISIBLE hides the invite/balance element but keeps its space in the layout.
        emptyView.findViewById(R.id.tv_invite_balance).setVisibility(View.INVISIBLE);
        if (emptyReason == 0) {
            emptyText.setText(getString(R.string.noratings));
        } else {
            emptyText.setText(getNoMoreDataText());
        }
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /**
     * 加载空页面的文字
     */
    protected String getNoMoreDataText() {
        // Overriding this changes both the hint text and the fallback empty text for nonzero
        // emptyReason.
        return mDefaultNoMoreDataTxt;
    }

    /**
     * Returns true when the result was handled here: a null result, null data or data.result, a
     * false Boolean, or any List. A true Boolean or any other result type returns false, leaving
     * it to the caller.
     */
    protected boolean handleResult(boolean isRefresh, Messages.BaseModel result) {
        boolean handled = false;
        // With load more on, a refresh result calls requestRefresh(true) before any data is
        // applied.
        if (isRefresh && loadMoreEnabled)
            requestRefresh(true);
        if (null != result) {
            if (null != result.data && null != result.data.result) {
                if (result.data.result instanceof Boolean) {
                    handled = true;
                    if (!(boolean) result.data.result) {
                        emptyView.setVisibility(View.VISIBLE);
                        showError(isRefresh, result.message);
                    } else handled = false;
                } else if (result.data.result instanceof List) {
                    handled = true;
                    final BaseQuickAdapter<T, BaseViewHolder> adapter = createAdapter();
                    List<T> list = (List) result.data.result;
                    if (list.size() > 0) {
                        if (isRefresh) {
                            // Adapter changes are posted to the RecyclerView's queue, while
                            // tryLoadData ends the pull animation right away.
                            mRecycler.post(() -> adapter.setNewData((List) result.data.result));
                            tryLoadData();
                        } else {
                            mRecycler.post(() -> {
                                adapter.addData((List) result.data.result);
                                adapter.loadMoreComplete();
                            });
                        }
                    } else {
                        // An empty list on refresh clears the adapter and shows the empty view; on
                        // load more it only marks the end of data.
                        if (isRefresh) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyImage.setImageResource(R.drawable.im_eholders_line);
                            // emptyReason 0 gets the transactions text here; the next switch then
                            // sets text for the listed nonzero codes.
                            switch (emptyReason) {
                                case 0:
                                    emptyText.setText(getString(R.string.notransactions));
                                    break;
                            }
                            switch (emptyReason) {
                                case 80000006:
                                    emptyText.setText(getString(R.string.nofollowing));
                                    break;
                                case 80000010:
                                    emptyText.setText(getString(R.string.nofollowing));
                                    break;
                                case 80000011:
                                case 80000018:
                                    emptyText.setText(getString(R.string.nosuggestions));
                                    break;
                                case 80000012:
                                    emptyText.setText(getString(R.string.nofollower));
                                    break;
                            }
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            tryLoadData();
                        } else {
                            mRecycler.post(adapter::loadMoreEnd);
                        }
                    }
                }
            } else {
                handled = true;
                showError(isRefresh, result.message);
            }
        } else {
            handled = true;
            showError(isRefresh, getString(R.string.server_error_msg));
        }
        return handled;
    }

    //处理网络数据
    protected void handleListResult(boolean fromRefresh, List<T> list, int errorCode) {
        // Same flow as handleResult for a plain list. A non-empty list replaces the data on
        // refresh or extends it on load more. An empty list shows the empty view, and a null list
        // is an error whose errorCode picks the outcome.
        if (fromRefresh && loadMoreEnabled)
            requestRefresh(true);
        final BaseQuickAdapter<T, BaseViewHolder> adapter = createAdapter();
        if (null != list) {
            if (list.size() > 0) {
                if (fromRefresh) {
                    mRecycler.post(() -> adapter.setNewData(list));
                    tryLoadData();
                } else {
                    mRecycler.post(() -> {
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    });
                }
            } else {
                // Unlike handleResult, the empty view is shown here on both refresh and load more,
                // and only codes 80000006 and 80000012 change its text.
                emptyView.setVisibility(View.VISIBLE);
                if (fromRefresh) {
                    emptyImage.setImageResource(R.drawable.im_eholders_line);
                    switch (emptyReason) {
                        case 80000006:
                            emptyText.setText(getString(R.string.nofollowing));
                            break;
                        case 80000012:
                            emptyText.setText(getString(R.string.nofollower));
                            break;
                    }
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    tryLoadData();
                } else {
                    mRecycler.post(adapter::loadMoreEnd);
                }
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // errorCode 100 is handled like an empty result rather than an error; 103 passes the
            // network message and any other code the server message.
            switch (errorCode) {
                case 100:
                    if (fromRefresh) {
                        emptyImage.setImageResource(R.drawable.im_eholders_line);
                        emptyText.setText(getNoMoreDataText());
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        tryLoadData();
                    } else {
                        mRecycler.post(adapter::loadMoreEnd);
                    }
                    break;
                case 103:
                    showError(fromRefresh, getString(R.string.network_error_msg));
                    break;
                default:
                    showError(fromRefresh, getString(R.string.server_error_msg));
                    break;
            }
        }
    }

    protected abstract void setupContent();

    protected void tryLoadData() {
        // Ends the pull-to-refresh animation; does nothing without a ptr layout.
        if (ptrLayout != null)
            ptrLayout.refreshComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saved after the view is gone so bindData can hand the rows back when the view is
        // rebuilt.
        cachedData = createAdapter().getData();
    }

    protected abstract void bindData(List<T> cachedData);

    /**
     * On refresh, switches the empty view to the error image and text, ends the refresh and shows
     * the adapter footer. On load more, it marks the load as failed. A long toast follows in both
     * cases.
     */
    protected void showError(boolean isRefresh, String msg) {
        if (isRefresh) {
            emptyView.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.drawable.error);
            emptyText.setText(getString(R.string.network_error_msg));
            tryLoadData();
            mRecycler.post(() -> createAdapter().showFoot());
        } else {
            mRecycler.post(() -> createAdapter().loadMoreFail());
        }
        showToastWithDuration(getString(R.string.network_error_msg), Toast.LENGTH_LONG);
    }
}
