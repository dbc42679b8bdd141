/*
 * Bridges the adapter's load-more request to the fragment: each time BaseQuickAdapter asks for
 * more items, onLoadMoreRequested calls loadMore on the wrapped FeedFragment.
 */
package com.syronix.india.ui.feed.views;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

final class FeedFragmentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
  private final FeedFragment fragment;

  private FeedFragmentLoadMoreListener(FeedFragment fragment) {
    this.fragment = fragment;
  }

  public static BaseQuickAdapter.RequestLoadMoreListener create(FeedFragment fragment) {
    return new FeedFragmentLoadMoreListener(fragment);
  }

  @Override public void onLoadMoreRequested() {
    fragment.loadMore();
  }
}
