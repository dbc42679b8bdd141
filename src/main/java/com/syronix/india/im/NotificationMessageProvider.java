/*
 * Renders NotificationMessage items in the chat list: the kit gets a bare TextView from newView,
 * then bindView fills it with the message's content, and getContentSummary gives the same text for
 * conversation-list previews. Taps and long presses on the line do nothing.
 */
package com.syronix.india.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

/**
 * Draws a NotificationMessage as a notice line: its text, centred, with no sender.
 */
@ProviderTag(messageContent = NotificationMessage.class, showPortrait = false, centerInHorizontal = true)
public class NotificationMessageProvider extends IContainerItemProvider.MessageProvider {

    @Override
    public View newView(Context context, ViewGroup group) {
        // A plain TextView with default styling; bindView casts the view back to TextView, so the
        // two methods must keep creating and expecting the same view type.
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        ((TextView) v).setText(((NotificationMessage) content).content);
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return new SpannableString(((NotificationMessage) data).content);
    }

    /**
     * Left empty, so tapping a notice line has no effect.
     */
    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int position, MessageContent content, UIMessage message) {
    }
}
