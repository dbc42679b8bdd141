/*
 * Binds moment feed items, and mode, fixed in the constructor, picks both the row layout and the
 * binding branch. Each row's view type is the item's own type: type 0 rows show an image grid with
 * optional audio, and type 1 rows show a video cover. Modes 80000000 and 80000017 render a compact
 * card with the first image or video cover sized to the row width, media counts, age and gender
 * badge. Every other mode renders a full post: a mode-specific header, then the shared counters,
 * like, menu, off-shelf, reward, content and media parts. The setters for the menu, the off-shelf
 * action and the audio width range change shared fields that later binds read, and one FileLink is
 * reused for every video bind.
 */
package com.syronix.india.ui.feed.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syronix.india.model.entity.FileLink;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.net.ApiClient;
import com.syronix.india.ui.widgets.ImageViewCheckBox;
import com.syronix.india.ui.widgets.ninegrid.NineGridAdapter;
import com.syronix.india.ui.widgets.ninegrid.NineGridImageView;
import com.syronix.india.ui.widgets.spannable.ExpandTextView;
import com.syronix.india.util.ProfileViewBinder;
import com.syronix.india.video.VideoPlayerController;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.util.FileCache;
import com.caishi.astraealib.util.TimeFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.util.List;
import java.util.Locale;

public class MomentAdapter extends BaseQuickAdapter<MomentInfo, BaseViewHolder> {
    private Fragment fragment;
    /**
     * Decides the layout through layoutForMode and the branch taken in bindMoment; it cannot
     * change after construction.
     */
    private final int mode;
    /**
     * Both are 0 until setAudioWidthRange is called; the audio bar width is clamped into this
     * range.
     */
    private int maxWidth,minWidth;//音频宽度最大边界
    private boolean menuEnabled = false;
    /**
     * Handed to every image grid together with that row's data index.
     */
    private final NineGridAdapter<ImageInfo> imageClickListener;
    /**
     * One instance shared by all rows; its path is overwritten on each video bind in mode
     * 80000017.
     */
    private FileLink fileLink;
    /**
     * Attached to every holder when the holder is created.
     */
    private BaseViewHolder.ItemViewListener itemListener;
    /**
     * Toggles the tv_xiajia action on every full-post row.
     */
    private boolean offShelf;

    @Override
    public void convert(BaseViewHolder helper, MomentInfo item, int pos) {
        bindMoment(helper,item,pos);
    }

    public MomentAdapter(Fragment fragment, int mode, List<MomentInfo> items,
                         NineGridAdapter<ImageInfo> imageClickListener, boolean offShelf, BaseViewHolder.ItemViewListener itemListener) {
        // No layout id is passed here; mLayoutResId is set from mode a few lines below, before any
        // holder is created.
        super(items);
        fileLink = new FileLink();
        this.mode = mode;
        this.fragment = fragment;
        this.imageClickListener = imageClickListener;
        this.offShelf = offShelf;
        // For example, mode 80000016 gives the following layout, and any unlisted mode gives the
        // default feed layout.
        this.mLayoutResId = layoutForMode(mode);
        this.itemListener = itemListener;
    }

    /**
     * Takes the maximum first and the minimum second; it affects rows bound after the call.
     */
    public void setAudioWidthRange(int maxWidth, int minWidth){
        this.maxWidth = maxWidth;
        this.minWidth = minWidth;
    }

    public void setOffShelf(boolean offShelf){
        this.offShelf = offShelf;
    }

    /**
     * Every holder gets itemListener as soon as it is built, whatever its view type.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        if(viewType == 1 && mode == 80000017){
        }
        holder.setListener(itemListener);
        return holder;
    }

    @Override
    protected int getDefItemViewType(int position) {
        MomentInfo item = getItem(position);
        return item.getItemType();
    }

    public void bindMoment(final BaseViewHolder holder, MomentInfo item, int position) {
        // Both compact modes run the same steps; only the two full-post parts below differ by
        // mode.
        if (mode == 80000000) {
            // Reset on every bind, because the birthday check below can hide this group for a
            // recycled holder.
            holder.setViewVisible(R.id.lv_sex,true);
            holder.setText(R.id.tv_nickname, item.user.nickname);
            ProfileViewBinder.applyTextColor((TextView) holder.getView(R.id.tv_nickname), item.user.gender);
            final SimpleDraweeView imageView = holder.getView(R.id.sdv_avatar);
            // The row's current width is used as the requested image size.
            int width = holder.itemView.getWidth();
            // item type 0 is an image moment, otherwise a video moment
            if(item.getItemType() == 0){
                // Type 0 items need at least one entry in images.small.
                ImageInfo imageInfo = item.images.small.get(0);
                // Multiplying by 1.0f keeps the ratio fractional; for example, 720x1280 gives
                // 0.5625, and a width of 540 then requests a height of 960.
                imageView.setAspectRatio(imageInfo.width*1.0f/imageInfo.height);
                holder.setImageUrl(R.id.sdv_avatar, item.images.small.get(0).image_url,width,(int)(width/imageView.getAspectRatio()))
                        .setVisible(R.id.iv_video,false);
                if (item.images.small.size() == 1){
                    holder.setVisible(R.id.tv_pic,false);
                }else {
                    // The label text counts the images beyond the first; for example, four images
                    // give "+3".
                    holder.setVisible(R.id.tv_pic,false)
                            .setText(R.id.tv_pic, String.format(Locale.getDefault(), "+%d", item.images.small.size() - 1));
                }

            }else {
                // Video covers are forced square and requested at width by width.
                imageView.setAspectRatio(1);
                holder.setImageUrl(R.id.sdv_avatar, item.video.cover,width,width)
                        .setVisible(R.id.iv_video,false)
                       .setVisible(R.id.tv_pic,false);
            }
            // Shows "0" when there is no image list, and "1" or "0" below depending on whether a
            // video is attached.
            holder.setText(R.id.tv_pic_num,item.images.small == null?"0":""+item.images.small.size());
            holder.setText(R.id.tv_video_num,item.video == null?"0":"1");
            // Uses the fragment's activity as the context, so the fragment must be attached when
            // rows bind.
            ProfileViewBinder.applyCallStatusIcon(fragment.getActivity(), holder.getView(R.id.iv_call), item.user.live.live_status);
            holder.setOnClickListener(R.id.iv_call);
            // A birthday of 0 or less hides the whole age and gender group instead of showing an
            // age.
            if(item.user.birthday > 0){
                holder.setText(R.id.tv_yearold,""+ageFromBirthday(item.user.birthday));
            }else{
                holder.setViewVisible(R.id.lv_sex,false);
            }

            // A gender of 1 gets the male icon and background; every other value gets the female
            // ones.
            if (item.user.gender == 1) {
                holder.setImageResource(R.id.iv_sex, R.drawable.man);
                holder.setBackgroundRes(R.id.lv_sex, R.drawable.bg_yearsold_male);
            } else {
                holder.setImageResource(R.id.iv_sex, R.drawable.female_new);
                holder.setBackgroundRes(R.id.lv_sex, R.drawable.bg_yearsold_female);
            }
        } else if (mode == 80000017) {
            // Same steps as the compact branch above.
            holder.setViewVisible(R.id.lv_sex,true);
            holder.setText(R.id.tv_nickname, item.user.nickname);
            ProfileViewBinder.applyTextColor((TextView) holder.getView(R.id.tv_nickname), item.user.gender);
            SimpleDraweeView imageView = holder.getView(R.id.sdv_avatar);
            int width = holder.itemView.getWidth();
            if(item.getItemType() == 0){
                ImageInfo imageInfo = item.images.small.get(0);
                imageView.setAspectRatio(imageInfo.width*1.0f/imageInfo.height);
                holder.setImageUrl(R.id.sdv_avatar, item.images.small.get(0).image_url,width,(int)(width/imageView.getAspectRatio()))
                        .setVisible(R.id.iv_video,false);
                if (item.images.small.size() == 1){
                    holder.setVisible(R.id.tv_pic,false);
                }else {
                    holder.setVisible(R.id.tv_pic,false)
                            .setText(R.id.tv_pic, String.format(Locale.getDefault(), "+%d", item.images.small.size() - 1));
                }

            }else {
                imageView.setAspectRatio(1);
                holder.setImageUrl(R.id.sdv_avatar, item.video.cover,width,width)
                        .setVisible(R.id.iv_video,false)
                        .setVisible(R.id.tv_pic,false);
            }
            holder.setText(R.id.tv_pic_num,item.images.small == null?"0":""+item.images.small.size());
            holder.setText(R.id.tv_video_num,item.video == null?"0":"1");
            ProfileViewBinder.applyCallStatusIcon(fragment.getActivity(), holder.getView(R.id.iv_call), item.user.live.live_status);
            holder.setOnClickListener(R.id.iv_call);
            if(item.user.birthday > 0){
                holder.setText(R.id.tv_yearold,""+ageFromBirthday(item.user.birthday));
            }else{
                holder.setViewVisible(R.id.lv_sex,false);
            }

            if (item.user.gender == 1) {
                holder.setImageResource(R.id.iv_sex, R.drawable.man);
                holder.setBackgroundRes(R.id.lv_sex, R.drawable.bg_yearsold_male);
            } else {
                holder.setImageResource(R.id.iv_sex, R.drawable.female_new);
                holder.setBackgroundRes(R.id.lv_sex, R.drawable.bg_yearsold_female);
            }
        } else {
            // The header binding depends on the mode; a mode not matched below gets no header and
            // only the shared part.
            if (mode == 80000016) {
                // Nickname, avatar, like group and call state are all clickable in this mode.
                holder.setText(R.id.tv_nickname, item.user.nickname)
                        .setImageUrl(R.id.sdv_avatar, item.user.avatar)
                        .setOnClickListener(R.id.tv_nickname)
                        .setOnClickListener(R.id.sdv_avatar);
                ProfileViewBinder.applyRoleBadge(mContext, holder.getView(R.id.iv_vip),
                        holder.getView(R.id.tv_role), item.user.role_id);
                holder.setOnClickListener(R.id.group_like);
                if(!TextUtils.isEmpty(item.user.area)){

                    holder.setText(R.id.tv_area,item.user.area);
                }
                ProfileViewBinder.applyCallStatusIcon(fragment.getActivity(), holder.getView(R.id.call_state), item.user.live.live_status);
                holder.setOnClickListener(R.id.call_state);
            } else if (mode == 80000005 || mode == 80000004) {
                // These two modes add a timeline date above the usual header fields.
                holder.setText(R.id.tv_timeline,
                        TimeFormatter.formatTimeline(item.create_time,System.currentTimeMillis()));
                holder.setText(R.id.tv_nickname, item.user.nickname)
                        .setImageUrl(R.id.sdv_avatar, item.user.avatar)
                        .setOnClickListener(R.id.tv_nickname)
                        .setOnClickListener(R.id.sdv_avatar);
                ProfileViewBinder.applyRoleBadge(mContext, holder.getView(R.id.iv_vip),
                        holder.getView(R.id.tv_role), item.user.role_id);
                if(!TextUtils.isEmpty(item.user.area)){
                    holder.setText(R.id.tv_area,item.user.area);
                }

            } else if (mode == 80000007) {
                // The avatar is only replaced when the user has one.
                holder.setText(R.id.tv_nickname, item.user.nickname);
                ProfileViewBinder.applyCallStatusIcon(fragment.getActivity(), holder.getView(R.id.call_state), item.user.live.live_status);
                holder.setOnClickListener(R.id.call_state);
                if (!TextUtils.isEmpty(item.user.area)){
                    holder.setText(R.id.tv_area, item.user.area);
                }
                if(!TextUtils.isEmpty(item.user.avatar)){
                    holder.setImageUrl(R.id.sdv_avatar,item.user.avatar);
                }
            }

            // Zero counts fall back to labels: the literal "Comment" and the like string resource.
            holder.setText(R.id.tv_time,
                    TimeFormatter.formatElapsed(item.create_time,System.currentTimeMillis()))
                    .setText(R.id.tv_comment, item.comment_count > 0
                            ? String.valueOf(item.comment_count) : "Comment")
                    .setText(R.id.tv_like, item.like_count > 0 ? "" + item.like_count :
                            fragment.getActivity().getResources().getString(R.string.like))
                    .setOnClickListener(R.id.iv_like);
            // Rows pick up menuEnabled at bind time, so a change shows only after rebinding.
            if (menuEnabled) {
                holder.setVisible(R.id.tv_menu, true)
                        .setOnClickListener(R.id.tv_menu);
            } else {
                holder.setVisible(R.id.tv_menu,false);
            }

            if(offShelf) {
                holder.setVisible(R.id.tv_xiajia,true)
                        .setOnClickListener(R.id.tv_xiajia);
            }else{
                holder.setVisible(R.id.tv_xiajia,false);
            }

            // Only status 2 shows the reward line: the earn string with the amount when
            // reward_money is positive, otherwise the red-packet string; the bean icon is shown in
            // both cases.
            if(item.status == 2){
                holder.setVisible(R.id.tv_total_reward,true)
                        .setVisible(R.id.bean,true);
                if (item.reward_money > 0){
                    holder.setText(R.id.tv_total_reward,
                            mContext.getString(R.string.earn, String.valueOf(item.reward_money)))
                            .setVisible(R.id.bean, true);
                }else {
                    holder.setText(R.id.tv_total_reward,
                            mContext.getString(R.string.red_packet_photo))
                            .setVisible(R.id.bean, true);
                }
            }else {
                holder.setVisible(R.id.tv_total_reward,false)
                        .setVisible(R.id.bean, false);
            }
            holder.setVisible(R.id.iv_red_packet, false);


            ImageViewCheckBox likeBtn = holder.getView(R.id.iv_like);
            // Checked only when like_status is exactly 1.
            likeBtn.setChecked(item.like_status == 1, 2);

            ExpandTextView contentView = holder.getView(R.id.tv_content);
            // The content click is registered only when there is text to show.
            if (TextUtils.isEmpty(item.content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(item.content);
                holder.setOnClickListener(R.id.tv_content);
            }

            // Item types other than 0 and 1 bind no media here.
            switch (item.getItemType()) {
                case 0:
                    if (item.audio != null && !TextUtils.isEmpty(item.audio.audio_url)) {

                        // A 0 from the division is shown as 1, so a clip never displays a zero
                        // length.
                        holder.setText(R.id.tv_audio_duration,((int)Math.ceil(item.audio.duration/1000)==0?
                                1:(int)Math.ceil(item.audio.duration/1000))+"″");
                        View audioView = holder.getView(R.id.frame_audio);
                        holder.setOnClickListener(R.id.frame_audio);
                        ViewGroup.LayoutParams layoutParams =  audioView.getLayoutParams();
                        // the clamped width is applied to the view
                        int w = (int) ((item.audio.duration / 30000f)*maxWidth);
                        // The minimum is applied first and the maximum second, so if minWidth were
                        // above maxWidth the result would be maxWidth.
                        if (w < minWidth) {
                            w = minWidth;
                        }
                        if (w > maxWidth) {
                            w = maxWidth;
                        }
                        layoutParams.width = w;
                        audioView.setLayoutParams(layoutParams);
                        holder.setVisible(R.id.frame_audio, true);

                    } else {
                        holder.setVisible(R.id.frame_audio, false);
                    }

                    NineGridImageView imageGroupView = holder.getView(R.id.miv_images);
                    // The grid receives the data index, meaning layout position minus header rows,
                    // so image taps map to the right item.
                    imageGroupView.setAdapter(imageClickListener,holder.getLayoutPosition() - getHeaderLayoutCount());
                    imageGroupView.setImagesData(item);
                    holder.setVisible(R.id.group_video,false)
                            .setVisible(R.id.feed_item_image, false)
                            .setVisible(R.id.miv_images, true);
                    break;
                case 1:
                    // Video rows hide the audio bar and image grid and make the cover clickable.
                    holder.setVisible(R.id.group_video, true)
                            .setVisible(R.id.frame_audio, false)
                            .setVisible(R.id.miv_images, false)
                            .setVisible(R.id.feed_item_image, true)
                            .setImageUrl(R.id.feed_item_image, item.video.cover)
                            .setOnClickListener(R.id.feed_item_image);
                    if (mode == 80000017) {
                        // The cache file name is the part of video_url after its last "/"; with no
                        // "/" present, lastIndexOf returns -1 and the whole URL is used.
                        fileLink.path = FileCache.getCachePath(mContext) + item.video.video_url.substring(item.video.video_url.lastIndexOf("/")+1,
                                item.video.video_url.length());
                        // Only an available cached file replaces item.video.path, which setVideo
                        // then receives along with the rest of the video.
                        if (fileLink.isAvailable()){
                            item.video.path = fileLink.path;
                        }

                        // param1 is cast to VideoPlayerController. Any other type throws
                        // ClassCastException, and null throws on setVideo.
                        VideoPlayerController videoBinder = (VideoPlayerController) holder.param1;
                        videoBinder.setVideo(item.video);
                    }
                    break;
            }
        }
    }

    /**
     * The two compact modes share one layout, and modes 80000004 and 80000005 share another; any
     * mode not listed, such as 80000007, uses the default feed layout.
     */
    private int layoutForMode(int mode) {
        int layout;
        switch (mode) {
            case 80000000:
            case 80000017:
                layout = R.layout.item_feed_latest;
                break;
            case 80000004:
            case 80000005:
                layout = R.layout.item_user_feed;
                break;
            case 80000016:
                layout = R.layout.item_feed_following;
                break;
            default:
                layout = R.layout.item_feed;
                break;
        }

        return layout;
    }

    //毫秒
    private int ageFromBirthday(long birthday) {
        // One year is counted as 365 days in milliseconds, which is 31,536,000,000.
        long yearTime = 1000L * 60 * 60 * 24 * 365;
        // Current time is adjusted by the server offset before subtracting the birthday; the
        // quotient is truncated, so 25.9 such years gives 25.
        long offset = System.currentTimeMillis() + ApiClient.getServerTimeOffset() - birthday;
        return (int) (offset / yearTime);
    }

    /**
     * Applies to rows bound after the call.
     */
    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
    }

}
