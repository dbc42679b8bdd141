package com.syronix.india.ui.feed.views;

import android.support.annotation.UiThread;
import android.view.View;

import com.syronix.india.ui.base.BaseFeedFragment_ViewBinding;

/**
 * FeedFragment binds no views beyond those of BaseFeedFragment; this class is the link between
 * that binding and the ones of FeedFragment's subclasses.
 */
public class FeedFragment_ViewBinding extends BaseFeedFragment_ViewBinding {
  @UiThread
  public FeedFragment_ViewBinding(FeedFragment target, View source) {
    super(target, source);
  }
}
