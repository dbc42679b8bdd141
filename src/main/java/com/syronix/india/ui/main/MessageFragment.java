/*
 * Shows the message tab: signed-in users get a child conversation-list fragment, while guests get
 * an empty panel with a login prompt. setupConversationList builds the list's URI and swaps in a
 * fresh list fragment. It runs when the view is created, on every resume, and when a LoginEvent
 * with code 10002 arrives on the event bus. The fragment joins that bus in onCreate and leaves it
 * in onDestroy. Page-view analytics pair onPageStart with onPageEnd across visibility changes and
 * pause/resume.
 */
package com.syronix.india.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.model.event.UserKickOffEvent;
import com.syronix.india.ui.base.ToolbarFragment;
import com.caishi.astraealib.util.EventBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class MessageFragment extends ToolbarFragment {
    @BindView(R.id.msg_empty)
    ViewGroup mFrameEmpty;
    @BindView(R.id.tv_login)
    TextView tv_login;
    private ConversationListFragment conversationFragment;
    /**
     * Set when onPause ended a visible page, so that onResume knows to start it again.
     */
    private boolean mPageEndedOnPause;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.get().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackVisible(false);
        setMoreVisible(false);
        setTitle(getString(R.string.msg));
        setupConversationList();
    }

    private void setupConversationList() {
        conversationFragment = new ConversationListFragment();
        // The URI uses the rong scheme with the app's package name and the path conversationlist,
        // plus one query flag per conversation type: true for GROUP and false for PRIVATE,
        // DISCUSSION and SYSTEM.
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        conversationFragment.setUri(uri);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace swaps out the list fragment from any earlier call, so each call leaves exactly
        // one list in msg_container.
        transaction.replace(R.id.msg_container, conversationFragment);
        // Guests see the empty panel with the list hidden, and tv_login to log in.
        if (UserManager.isGuest()) {
            // The list is hidden rather than left out, so it stays attached under the guest panel.
            transaction.hide(conversationFragment);
            mFrameEmpty.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.VISIBLE);
        } else {
            mFrameEmpty.setVisibility(View.GONE);
            tv_login.setVisibility(View.GONE);
        }
        // Allows the commit after the state has been saved, where a plain commit would throw; the
        // change can then be lost if state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the page only if the pause ended it and the fragment is still visible, which
        // avoids a second start without a matching end.
        if (mPageEndedOnPause && getUserVisibleHint()) {
            EventLogger.onPageStart("消息");
        }
        mPageEndedOnPause = false;
        // Rebuilt on each resume so that the guest or signed-in layout follows the current
        // UserManager.isGuest value.
        setupConversationList();
    }


    @OnClick
    public void login() {
        startActivityForResult(new Intent(getContext(), LoginActivity.class), 106);
        // Passing 0 for both animations opens the login screen without a transition.
        getActivity().overridePendingTransition(0, 0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void prepareData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible starts the page timing and becoming hidden ends it.
        if (isVisibleToUser) {
            EventLogger.onPageStart("消息");
        } else {
            EventLogger.onPageEnd("消息");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page only if it was visible; the flag lets onResume restart it later.
        if (getUserVisibleHint()) {
            EventLogger.onPageEnd("消息");
            mPageEndedOnPause = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus drops its reference to this fragment.
        EventBus.get().unregister(this);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onLogSuccess(LoginEvent event) {
        // Only code 10002 rebuilds the list; other codes leave the screen as it is.
        if (event.code == 10002) {
            setupConversationList();
        } else if (event.code == 10000) {

        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUserKickOff(UserKickOffEvent event) {
    }
}
