// Stand-in for the RongCloud IM kit (io.rong.imkit.fragment.ConversationFragment): a plain chat
// screen for the conversation named by its uri (rong://<package>/conversation/<type>?targetId=..),
// built in code: the stored messages, oldest first (a message type with a registered provider is
// drawn by it, text as text), a text box that sends TextMessages, and a button for each plugin of
// the registered extension modules. Opening it clears the conversation's unread count.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * Only the newest MAX_SHOWN messages, 200, are ever listed, and scrolling up loads no older ones.
 * The kit's own fragment fetches older history in pages.
 */
public class ConversationFragment extends Fragment {
    private static final int MAX_SHOWN = 200;

    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private final Runnable refresher = this::reload;
    private ListView list;

    public void setUri(Uri uri) {
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        list = new ListView(context);
        list.setAdapter(adapter);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        final EditText input = new EditText(context);
        input.setHint("Message");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty() && targetId != null) {
                RongIMClient.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), null, null, null);
                input.setText("");
            }
        });
        inputBar.addView(send);
        // Each plugin becomes a plain button next to Send. In the kit, plugins sit in a panel that
        // the extension bar's plus button opens.
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (final IPluginModule plugin : module.getPluginModules(type)) {
                Button button = new Button(context);
                button.setText(plugin.obtainTitle(context));
                button.setOnClickListener(v -> plugin.onClick(this));
                inputBar.addView(button);
            }
        }
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addChangeListener(refresher);
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeChangeListener(refresher);
    }

    private void reload() {
        if (targetId == null) {
            return;
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, MAX_SHOWN, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> result) {
                messages.clear();
                messages.addAll(result);
                Collections.reverse(messages);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final Message message = getItem(position);
            final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
            ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
            boolean sent = message.getMessageDirection() == Message.MessageDirection.SEND;

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(16, 8, 16, 8);
            row.setGravity(tag != null && tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START);

            // Only the sender's name is shown, as text, with no portrait image. It has a click
            // handler but no long-click one, so onUserPortraitLongClick is never called from this
            // screen.
            if (tag == null || tag.showPortrait()) {
                final UserInfo sender = sender(message.getSenderUserId());
                TextView name = new TextView(context);
                name.setText(sender.getName());
                name.setOnClickListener(v -> {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null) {
                        listener.onUserPortraitClick(context, type, sender);
                    }
                });
                row.addView(name);
            }

            final View body;
            final UIMessage uiMessage = UIMessage.obtain(message);
            if (provider != null) {
                body = provider.newView(context, row);
                provider.bindView(body, position, message.getContent(), uiMessage);
            } else {
                TextView text = new TextView(context);
                text.setText(message.getContent() instanceof TextMessage
                        ? ((TextMessage) message.getContent()).getContent() : "[" + message.getObjectName() + "]");
                body = text;
            }
            // onMessageLinkClick is never called here, because links in text bodies are not
            // detected and stay plain text.
            body.setOnClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageClick(context, v, message)) && provider != null) {
                    provider.onItemClick(v, position, message.getContent(), uiMessage);
                }
            });
            body.setOnLongClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageLongClick(context, v, message)) && provider != null) {
                    provider.onItemLongClick(v, position, message.getContent(), uiMessage);
                }
                return true;
            });
            row.addView(body);
            return row;
        }

        private UserInfo sender(String userId) {
            UserInfo info = userId == null ? null : RongUserInfoManager.getInstance().getUserInfo(userId);
            return info != null ? info : new UserInfo(userId, userId, null);
        }
    }
}
