/*
 * Binds comment rows into the comment item layout: the author's nickname, avatar, elapsed time and
 * role badge, plus either a delete or a reply action. The base adapter calls convert for each row,
 * and convert hands the work to bindComment. The current user's id is read once in the constructor
 * and then compared with each comment's author. When a comment targets another user, its text
 * starts with a tappable "@nickname" span, and a tap passes the row's data index to the
 * OnReplyClickListener.
 */
package com.syronix.india.ui.feed.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.CommentInfo;
import com.syronix.india.ui.widgets.spannable.ColorClickableSpan;
import com.syronix.india.ui.widgets.spannable.HighlightingMovementMethod;
import com.syronix.india.util.ProfileViewBinder;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    /**
     * Stays null when no user is logged in at construction; TextUtils.equals(null, null) is true,
     * so a comment whose user_id is also null then counts as the user's own.
     */
    private String currentUserId;
    /**
     * When true, every row shows delete and hides reply, whoever wrote the comment.
     */
    private boolean readOnly;

    private OnReplyClickListener replyListener;

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item,int position) {
        bindComment(helper,item,position);
    }

    public CommentAdapter(List<CommentInfo> items, boolean readOnly, OnReplyClickListener replyListener) {
        super(R.layout.item_comment, items);
        this.replyListener = replyListener;
        this.readOnly = readOnly;
        // Read only here, so a later change of logged-in user does not reach an adapter that
        // already exists.
        if (UserManager.getUser() != null) {
            currentUserId = UserManager.getUser().user_id;
        }
    }

    protected void bindComment(final BaseViewHolder holder, final CommentInfo info, int pos) {
        // The avatar is registered as a child click target; the date is the comment's create_time
        // measured against the current clock.
        holder.setText(R.id.tv_nickname, info.nickname)
                .addOnClickListener(R.id.sdv_avatar)
                .setText(R.id.tv_date, TimeFormatter.formatElapsed(info.create_time,System.currentTimeMillis()))
                .setImageUrl(R.id.sdv_avatar, ImageLoader.avatarUrl(info.avatar));

        ProfileViewBinder.applyRoleBadge(mContext, holder.getView(R.id.iv_vip),
                holder.getView(R.id.tv_role), info.role_id);

        // Both branches set both action views, because a recycled holder may still show the other
        // action from an earlier row.
        if (TextUtils.equals(currentUserId, info.user_id) || readOnly) {
            holder.setVisible(R.id.tv_del, true)
                    .addOnClickListener(R.id.tv_del);
            holder.setVisible(R.id.tv_reply,false);
        } else {
            holder.setVisible(R.id.tv_reply, true)
                    .addOnClickListener(R.id.tv_reply);
            holder.setVisible(R.id.tv_del,false);
        }

        // An empty des_user_id means a plain comment; the second timestamp is shown only on
        // replies.
        if (TextUtils.isEmpty(info.des_user_id)) {
            holder.setText(R.id.tv_content, info.content);
            holder.setVisible(R.id.tv_content_time,false);
        } else {
            // des_nickname must be non-null whenever des_user_id is set, since its length bounds
            // the span.
            SpannableString nickname = new SpannableString(info.des_nickname);
            nickname.setSpan(new ColorClickableSpan(0xFF5F688F) {
                @Override
                public void onClick(View widget) {
                    // The position is read at tap time, and the header count is subtracted to get
                    // the data index; for example, one header and layout position 3 give index 2.
                    replyListener.onReplyClick(holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }, 0, info.des_nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView contentView = holder.getView(R.id.tv_content);
            // Set so that taps on the nickname span reach its onClick instead of being treated as
            // plain text.
            contentView.setMovementMethod(new HighlightingMovementMethod());
            // The final text is "@", then the spanned nickname, then a separator character and the
            // comment content.
            contentView.setText("@");
            contentView.append(nickname);
            contentView.append("\uff1a" + info.content);

            // Returning true consumes the long press, so it goes no further.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            holder.setVisible(R.id.tv_content_time,true);
            holder.setText(R.id.tv_content_time,TimeFormatter.formatElapsed(info.create_time,System.currentTimeMillis()));
        }

    }

    /**
     * The host implements this to react when a reply target's nickname is tapped; pos already
     * excludes header rows.
     */
    public interface OnReplyClickListener {
        void onReplyClick(int pos);
    }
}
