/*
 * Base for the call-screen fragments: it holds the call session handed in by the host, and sends a
 * fragment's user actions as CallAction events to the hosting activity when that activity
 * implements CallActionListener.
 */
package com.syronix.india.call.view;

import com.syronix.india.call.CallSession2;
import com.syronix.india.ui.base.BaseFragment;

public abstract class CallBaseFragment extends BaseFragment {

  protected CallSession2 callSession;

  public interface CallActionListener {
    void onCallAction(CallAction action, Object obj);
  }

  public enum CallAction {
    CALL_HANGUP, CALL_ACCEPT,
    VIDEO_SWITCH, VIDEO_START,
    MUTE_LOCAL, MUTE_REMOTE, FULL_SCREEN, CALL_RANDOM,
    CALL_CHOICE,
  }

  @Override public void prepareData() {

  }

  public void setCallSession(CallSession2 callSession) {
    this.callSession = callSession;
  }

  /**
   * Actions are dropped silently when the fragment is detached or its activity is not a listener,
   * because getActivity() is then null or fails the instanceof test.
   */
  protected void dispatchCallAction(CallAction action, Object obj) {
    if (getActivity() instanceof CallActionListener) {
      CallActionListener listener = (CallActionListener) getActivity();
      listener.onCallAction(action, obj);
    }
  }

  public void tryLoadData() {}
}
