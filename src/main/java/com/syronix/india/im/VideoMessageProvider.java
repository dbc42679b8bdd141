/*
 * Renders VideoMessage items in the Rong IM chat list and reacts to taps on them. The Rong kit
 * calls newView to inflate the bubble layout and store a ViewHolder in the view's tag. It then
 * calls bindView for each message, which casts the content and hands it to bindVideoView; that
 * method relies on the tag newView set. Tapping a bubble copies the message into a VideoBean and
 * opens VideoActivity with it. The conversation list shows one fixed localized summary, and long
 * presses do nothing.
 */
package com.syronix.india.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.india.app.SyronixApplicationLike;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.video.VideoActivity;
import com.live.hola.chat.R;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

@ProviderTag(messageContent = VideoMessage.class)
public class VideoMessageProvider extends IContainerItemProvider.MessageProvider {

    /**
     * Holds the thumbnail view found once in newView, so each bind skips the lookup.
     */
    class ViewHolder {
        public AsyncImageView thumbnail;
    }

    @Override
    public void bindView(View v, int position, MessageContent data, UIMessage message) {
        VideoMessage content = (VideoMessage) data;
        bindVideoView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {

        VideoMessage content = (VideoMessage) data;
        return buildSummary(content);
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        VideoMessage videoMessage = (VideoMessage) content;
        openVideo(view, position, videoMessage, message);
    }



    @Override
    public void onItemLongClick(View view, int position, MessageContent content, UIMessage message) {
        VideoMessage videoMessage = (VideoMessage) content;
        handleVideoLongClick(view, position, videoMessage, message);
    }

    public void bindVideoView(View v, int position, VideoMessage content, UIMessage data) {

        ViewHolder holder = (ViewHolder) v.getTag();

        // Sent messages get the right-side bubble and received ones the left-side bubble.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_no_right);
        } else {
            v.setBackgroundResource(R.drawable.rc_ic_bubble_no_left);
        }
        // An empty or null cover leaves the thumbnail as it is, so no empty URI is parsed.
        if (!TextUtils.isEmpty(content.cover)) {
            holder.thumbnail.setResource(Uri.parse(content.cover));
        }
    }

    /**
     * Every video message gets the same summary text from the app context, whatever its fields
     * hold.
     */
    public Spannable buildSummary(VideoMessage message) {
        SpannableString spannable = new SpannableString(SyronixApplicationLike.getAppContext().getString(R.string.msg_video));
        return spannable;
    }

    public void openVideo(View v, int position, VideoMessage content, UIMessage data) {
        Intent intent = new Intent(v.getContext(), VideoActivity.class);
        // Passed under the "video" key, the same key ConversationActivity reads a VideoBean from
        // in onNewIntent.
        intent.putExtra("video", toVideoBean(content));
        v.getContext().startActivity(intent);
    }

    /**
     * Copies duration, size, URL and cover; the bean's local path is not copied.
     */
    private static VideoBean toVideoBean(VideoMessage message) {
        VideoBean video = new VideoBean();
        video.duration = message.duration;
        video.size = message.size;
        video.video_url = message.video_url;
        video.cover = message.cover;
        return video;
    }

    public void handleVideoLongClick(View v, int position, VideoMessage content, UIMessage data) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container here.
        View view = LayoutInflater.from(context).inflate(R.layout.msg_video, null);

        ViewHolder holder = new ViewHolder();
        holder.thumbnail = (AsyncImageView) view.findViewById(R.id.rc_img);
        view.setTag(holder);
        return view;
    }
}
