// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, bound one layout per row by {@link #convert}. Around
 * the rows it can show a header block and a footer block (each a container of added views, so
 * {@link #getHeaderLayoutCount()} is 0 or 1), an empty view while the list is empty, and a
 * load-more row that asks the {@link RequestLoadMoreListener} for the next page when it comes into
 * view. Row positions given to subclasses are data indexes (adapter position minus the header).
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int HEADER_VIEW = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    private static final int LOAD_MORE_IDLE = 0;
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_FAIL = 2;
    private static final int LOAD_MORE_END = 3;

    /** Asked for the next page when the load-more row shows. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Column span of a row in a GridLayoutManager; position is the adapter position. */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /** The context of the RecyclerView, set when the first row is created. */
    protected Context mContext;
    /** The row layout inflated by {@link #onCreateDefViewHolder}. */
    protected int mLayoutResId;

    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private boolean mHeaderAndEmpty;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnabled;
    private int mLoadMoreStatus = LOAD_MORE_IDLE;

    private SpanSizeLookup mSpanSizeLookup;
    private boolean mSpanSizeLookupEffectFooterHeader;
    private RecyclerView mRecyclerView;

    /** data is kept, not copied; null starts an empty list. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    /** For subclasses that set {@link #mLayoutResId} themselves. */
    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one row; position is the item's index in {@link #getData()}. */
    protected abstract void convert(VH helper, T item, int position);

    // ---- data ----

    /** The list itself; after changing it directly, call a notify method. */
    public List<T> getData() {
        return mData;
    }

    /** The item at a data index, null when out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** The last item, null when the list is empty. */
    public T getLastData() {
        return mData.isEmpty() ? null : mData.get(mData.size() - 1);
    }

    /** Replaces the list (kept, not copied) and makes load-more ready for the next page. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreListener != null) {
            mLoadMoreEnabled = true;
            mLoadMoreStatus = LOAD_MORE_IDLE;
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        boolean wasEmpty = mData.isEmpty();
        mData.addAll(newData);
        notifyInserted(mData.size() - newData.size(), newData.size(), wasEmpty);
    }

    /** Appends one item. */
    public void addDatas(T item) {
        boolean wasEmpty = mData.isEmpty();
        mData.add(item);
        notifyInserted(mData.size() - 1, 1, wasEmpty);
    }

    /** Inserts one item at a data index. */
    public void add(int position, T item) {
        boolean wasEmpty = mData.isEmpty();
        mData.add(position, item);
        notifyInserted(position, 1, wasEmpty);
    }

    /** Removes the item at a data index. */
    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            // The empty view, if any, takes the place of the rows.
            notifyDataSetChanged();
        } else {
            int adapterPosition = position + getHeaderLayoutCount();
            notifyItemRemoved(adapterPosition);
            // The rows below move up, so their bound positions change.
            notifyItemRangeChanged(adapterPosition, mData.size() - position);
        }
    }

    /** Removes the item if the list holds it. */
    public void remove(T item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    private void notifyInserted(int position, int count, boolean wasEmpty) {
        if (wasEmpty) {
            // The empty view and the load-more row come and go with the first item.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }
    }

    // ---- header, footer, empty view ----

    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    /** Adds a view to the header block at index (-1 or out of range: at the end). */
    public void addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newBlock(header.getContext());
        }
        mHeaderLayout.addView(header, index < 0 || index > mHeaderLayout.getChildCount() ? -1 : index);
        if (mHeaderLayout.getChildCount() == 1 && (getEmptyViewCount() == 0 || mHeaderAndEmpty)) {
            notifyItemInserted(0);
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newBlock(footer.getContext());
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1 && getEmptyViewCount() == 0) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    /** 1 when a header view was added, else 0. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** Shown as the only row (besides the header, see {@link #setHeaderAndEmpty}) while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams own = emptyView.getLayoutParams();
        if (own != null) {
            params.width = own.width;
            params.height = own.height;
        }
        mEmptyLayout.setLayoutParams(params);
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /** Whether the header stays above the empty view (otherwise the empty view is shown alone). */
    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        mHeaderAndEmpty = headerAndEmpty;
    }

    private int getEmptyViewCount() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    private static LinearLayout newBlock(Context context) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return block;
    }

    // ---- load more ----

    /** Turns load-more on: a load-more row follows the items and asks the listener for pages. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int before = getLoadMoreViewCount();
        mLoadMoreListener = listener;
        mLoadMoreEnabled = true;
        mLoadMoreStatus = LOAD_MORE_IDLE;
        if (before == 0 && getLoadMoreViewCount() == 1) {
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** Shows or hides the load-more row (it needs a listener and at least one item). */
    public void setEnableLoadMore(boolean enable) {
        int before = getLoadMoreViewCount();
        mLoadMoreEnabled = enable;
        int after = getLoadMoreViewCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (before == 0 && after == 1) {
            mLoadMoreStatus = LOAD_MORE_IDLE;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /** Same as {@link #setEnableLoadMore(boolean)}. */
    public void showLoadMore(boolean show) {
        setEnableLoadMore(show);
    }

    /** The requested page has arrived; the next one is asked for when the row shows again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_MORE_IDLE);
    }

    /** There are no more pages: the row says so and asks for nothing more. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LOAD_MORE_END);
    }

    /** Same as {@link #loadMoreEnd()}: shows the "no more data" footer. */
    public void showFoot() {
        loadMoreEnd();
    }

    /** The requested page failed: the row offers a retry on tap. */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_MORE_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreStatus = status;
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreListener != null && mLoadMoreEnabled && !mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private View createLoadMoreView(Context context) {
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, 2 * padding, padding, 2 * padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        row.addView(text);
        row.setOnClickListener(v -> {
            if (mLoadMoreStatus == LOAD_MORE_FAIL) {
                setLoadMoreStatus(LOAD_MORE_IDLE);
            }
        });
        return row;
    }

    private void bindLoadMoreView(View row) {
        if (mLoadMoreStatus == LOAD_MORE_IDLE) {
            mLoadMoreStatus = LOAD_MORE_LOADING;
            final RequestLoadMoreListener listener = mLoadMoreListener;
            // Posted: the listener may change the adapter, which is not allowed while binding.
            if (mRecyclerView != null) {
                mRecyclerView.post(listener::onLoadMoreRequested);
            } else {
                listener.onLoadMoreRequested();
            }
        }
        ViewGroup group = (ViewGroup) row;
        group.getChildAt(0).setVisibility(mLoadMoreStatus == LOAD_MORE_LOADING ? View.VISIBLE : View.GONE);
        TextView text = (TextView) group.getChildAt(1);
        switch (mLoadMoreStatus) {
            case LOAD_MORE_FAIL:
                text.setText("Loading failed, tap to retry");
                break;
            case LOAD_MORE_END:
                text.setText("No more data");
                break;
            default:
                text.setText("Loading...");
                break;
        }
    }

    // ---- grid spans ----

    /** Spans of the rows in a GridLayoutManager; without it each row takes one column. */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    /**
     * Whether the span lookup also sizes the header and footer blocks (by default they take the
     * full width, as do the empty view and the load-more row).
     */
    public void setSpanSizeLookupEffectFooterHeader(boolean effect) {
        mSpanSizeLookupEffectFooterHeader = effect;
    }

    private int getSpanSize(GridLayoutManager grid, int position) {
        int type = getItemViewType(position);
        boolean block = type == HEADER_VIEW || type == FOOTER_VIEW;
        if (!block && isFixedViewType(type)) {
            return grid.getSpanCount();
        }
        if (block && !(mSpanSizeLookupEffectFooterHeader && mSpanSizeLookup != null)) {
            return grid.getSpanCount();
        }
        return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(grid, position);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return mHeaderAndEmpty && getHeaderLayoutCount() == 1 ? 2 : 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return position == 0 && mHeaderAndEmpty && getHeaderLayoutCount() == 1 ? HEADER_VIEW : EMPTY_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** The view type of the item at a data index; 0 unless overridden. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detached(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detached(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detached(mEmptyLayout));
            case LOADING_VIEW:
                return createBaseViewHolder(createLoadMoreView(mContext));
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    /** Inflates {@link #mLayoutResId} for an item row. */
    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    private VH createBaseViewHolder(View view) {
        return (VH) new BaseViewHolder(view);
    }

    /** A block view may still sit in an old RecyclerView or holder; it can have only one parent. */
    private static View detached(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            bindLoadMoreView(holder.itemView);
        } else if (!isFixedViewType(type)) {
            int index = position - getHeaderLayoutCount();
            convert(holder, mData.get(index), index);
        }
    }

    private static boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return BaseQuickAdapter.this.getSpanSize(grid, position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }
}
