/*
 * Binds each UserInfo row into the item_user_showcase layout, choosing widgets by the showcase
 * type fixed at construction. convert hands every row to bindItem, which sets avatar, nickname and
 * role badge, then switches on the type: some types show the user number with a follow or say-hi
 * control built by bindActionButtons, one adds a remove button, some show a call-state icon, and
 * one shows how long ago the user last posted. Follow labels and colour are filled lazily in
 * onCreateViewHolder, which runs before any row is bound.
 */
package com.syronix.india.ui.feed.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.util.ProfileViewBinder;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.TimeFormatter;
import com.live.hola.chat.R;

import java.util.List;

public class UserShowcaseAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * Selects the branch in bindItem and bindActionButtons; a value matching no case binds only
     * avatar, nickname and role badge.
     */
    private int showcaseType;
    /**
     * Used as both width and height of the avatar request, so avatars are always loaded square.
     */
    private final int avatarSize;
    /**
     * Kept apart from the base class mContext; only the call-state icon in bindItem reads this
     * one.
     */
    private Context context;

    public UserShowcaseAdapter(Context context, List<UserInfo> fanInfoList, int viewType, int avatarSize) {
        super(R.layout.item_user_showcase, fanInfoList);

        this.showcaseType = viewType;
        this.avatarSize = avatarSize;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInfo fanInfo, int position) {
        bindItem(baseViewHolder, fanInfo, position);
    }

    /**
     * Common part first, then the type-specific part, so every case can rely on avatar, nickname
     * and badge already being set.
     */
    protected void bindItem(BaseViewHolder helper, final UserInfo fanInfo, int position) {
        helper.setImageUrl(R.id.sdv_avatar, ImageLoader.getImageUrl(fanInfo.avatar), avatarSize, avatarSize)
                .setText(R.id.tv_nickname, fanInfo.nickname);
        // The role badge uses both the iv_vip image and the tv_role text, driven only by role_id.
        ProfileViewBinder.applyRoleBadge(mContext, helper.getView(R.id.iv_vip), (TextView) helper.getView(R.id.tv_role),
                fanInfo.role_id);
        switch (showcaseType) {
            // lists with the follow / say-hi action buttons
            case 80000011:
            case 80000012:
                // In these lists tv_time shows the user number, not a time.
                helper.setText(R.id.tv_time, "ID:" + fanInfo.user_no);
                bindActionButtons(helper, fanInfo);
                break;
            // list with a remove button
            case 80000026:
                // Registers btn as a clickable child so the listener can act on the remove label
                // set here.
                helper.setText(R.id.tv_time, "ID:" + fanInfo.user_no)
                        .setText(R.id.tv_state, mContext.getString(R.string.remove))
                        .addOnClickListener(R.id.btn);
                break;
            // lists showing the call state instead of the action button
            case 80000006:
            case 80000010:
                // Without live data the call-state icon is hidden rather than shown with a guessed
                // state.
                if (fanInfo.live != null) {
                    helper.setVisible(R.id.call_state, true).addOnClickListener(R.id.call_state);
                    setCallStateIcon(context, (ImageView) helper.getView(R.id.call_state), fanInfo.live.live_status);
                } else {
                    helper.setVisible(R.id.call_state, false);
                }
                // btn is hidden in these lists, leaving the call-state icon as the only action.
                helper.setVisible(R.id.btn, false);
                helper.setText(R.id.tv_time, "ID:" + fanInfo.user_no);

                break;
            // list showing the user's last moment
            case 80000018:
                if (fanInfo.last_moment != null) {
                    helper.setVisible(R.id.tv_time, true);
                    // Item type 0 is a photo or red-packet moment, 1 a video; text is the elapsed
                    // time, a space, then the kind, e.g. a moment with status 2 gives the elapsed
                    // text followed by the publish_red_packet string.
                    if (fanInfo.last_moment.getItemType() == 0) {
                        String showContent;
                        showContent = TimeFormatter.formatElapsed(fanInfo.last_moment.create_time, System.currentTimeMillis());
                        if (fanInfo.last_moment.status == 2) {
                            showContent += " " + mContext.getString(R.string.publish_red_packet);
                        } else {
                            showContent += " " + mContext.getString(R.string.publish_photo);
                        }
                        helper.setText(R.id.tv_time, showContent);
                    } else if (fanInfo.last_moment.getItemType() == 1) {
                        // video
                        String showContent;
                        showContent = TimeFormatter.formatElapsed(fanInfo.last_moment.create_time, System.currentTimeMillis());
                        showContent += " " + mContext.getString(R.string.pub_video);
                        helper.setText(R.id.tv_time, showContent);
                    }
                } else {
                    // With no last moment the row still shows tv_time, holding a fixed
                    // placeholder.
                    helper.setVisible(R.id.tv_time, true);
                    helper.setText(R.id.tv_time, "No posted yet");
                }
                // Action buttons are bound after tv_time whichever way the moment branch went.
                bindActionButtons(helper, fanInfo);
                break;
        }
    }

    /**
     * State 0 gives the call icon, 1 the busy icon, and any other value, negative included, the
     * offline icon.
     */
    public static void setCallStateIcon(Context ctx, ImageView imgView, int callState) {
        if (callState == 0) {
            imgView.setImageResource(R.drawable.hi_call);
        } else if (callState == 1) {
            imgView.setImageResource(R.drawable.hi_busy);
        } else {
            imgView.setImageResource(R.drawable.hi_off_line);
        }
    }

    private void bindActionButtons(BaseViewHolder helper, final UserInfo info) {
        // Only the last-moment list, viewed by a user whose role_id is 1, gets say-hi and
        // call-state controls; every other case gets the follow button.
        if (showcaseType == 80000018 && UserManager.getUser().role_id == 1) {
            helper.setVisible(R.id.btn, false);
            helper.setVisible(R.id.call_state, true);
            // Users already greeted show the plain say view instead of the clickable say-hi image.
            if (info.isSayHi) {
                helper.setVisible(R.id.say, true);
                helper.setVisible(R.id.say_hi, false);
            } else {
                // im_status must be non-null here because equals is called on it; only "1" picks
                // the online image.
                if (info.im_status.equals("1")) {
                    helper.setImageResource(R.id.say_hi, R.drawable.btn_sayhi_online);
                } else helper.setImageResource(R.id.say_hi, R.drawable.btn_sayhi_offline);
                helper.setVisible(R.id.say_hi, true).addOnClickListener(R.id.say_hi);
                helper.setVisible(R.id.say, false);
            }
            // Same 0, 1, other mapping as setCallStateIcon but with the im_ drawables; missing
            // live data counts as offline.
            if (info.live != null) {
                if (info.live.live_status == 0) {
                    helper.setImageResource(R.id.call_state, R.drawable.im_online);
                } else if (info.live.live_status == 1) {
                    helper.setImageResource(R.id.call_state, R.drawable.im_busy);
                } else {
                    helper.setImageResource(R.id.call_state, R.drawable.im_offline);
                }
            } else {
                helper.setImageResource(R.id.call_state, R.drawable.im_offline);
            }
        } else {
            helper.setVisible(R.id.btn, true);
            helper.setVisible(R.id.call_state, false);
            helper.setVisible(R.id.say_hi, false);
            // Any follow_status other than 1, such as 0, is treated as not followed and makes btn
            // clickable.
            if (info.follow_status != 1) {
                helper.setText(R.id.tv_state, followLabel).setTextColor(R.id.tv_state, 0xffffffff)
                        .setBackgroundRes(R.id.btn, R.drawable.btn_call_free)
                        .addOnClickListener(R.id.btn);
            } else {
                helper.setText(R.id.tv_state, followedLabel)
                        .setTextColor(R.id.tv_state, followedTextColor)
                        .setBackgroundRes(R.id.btn, R.drawable.bg_followed);
                // Holders are reused across rows, so btn is removed from the child-click ids to
                // stop a followed row keeping a registration made for an earlier unfollowed one.
                helper.getChildClickViewIds().remove(R.id.btn);
            }
        }
    }

    /**
     * Filled once in onCreateViewHolder and read by bindActionButtons.
     */
    private String followedLabel;
    private String followLabel;
    private int followedTextColor;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(viewGroup, i);
        // The null check on followedLabel makes the resource lookups run only on the first holder
        // created.
        if (followedLabel == null) {
            followedLabel = mContext.getResources().getString(R.string.followed);
            followLabel = mContext.getResources().getString(R.string.follow);
            // Same white as the literal 0xffffffff used for the unfollowed label.
            followedTextColor = Color.parseColor("#FFFFFF");
        }
        return baseViewHolder;
    }
}
