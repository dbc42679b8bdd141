/*
 * Adapts an AudioPlayer error callback to the owning FeedFragment: create() wraps the fragment,
 * and each IOException the player reports is passed unchanged to onAudioError.
 */
package com.syronix.india.ui.feed.views;

import com.syronix.india.ui.widgets.audio.AudioPlayer;

import java.io.IOException;

final class FeedFragmentAudioErrorCallback implements AudioPlayer.ErrorListener {
  private final FeedFragment fragment;

  private FeedFragmentAudioErrorCallback(FeedFragment fragment) {
    this.fragment = fragment;
  }

  public static AudioPlayer.ErrorListener create(FeedFragment fragment) {
    return new FeedFragmentAudioErrorCallback(fragment);
  }

  @Override public void onError(IOException exception) {
    fragment.onAudioError(exception);
  }
}
