/*
 * Shows a single moment: the author header, its audio, image grid or video, a strip of liker
 * avatars and a paged comment list. User actions are sent to a CommentContract presenter. onCreate
 * reads the moment from the intent and creates a MomentPresenter. bindMoment then wires the views,
 * builds the comment adapter and starts the first load. The presenter replies through the view
 * callbacks, which all mutate the same commentAdapter and the header views bound from itemHeader.
 * Moments with status 2 hide commenting and image viewing behind a pay dialog unless the viewer is
 * the author or pay is nonzero, and finish hands the current moment and page id back to the
 * caller.
 */
package com.syronix.india.ui.feed.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.entity.CommentInfo;
import com.syronix.india.model.entity.FileLink;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.ReportInfo;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.pay.PayDialog;
import com.syronix.india.social.bean.HttpError;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.ui.feed.adapter.CommentAdapter;
import com.syronix.india.ui.feed.contract.CommentContract;
import com.syronix.india.ui.feed.presenter.MomentPresenter;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.ui.usercenter.views.ReportActivity;
import com.syronix.india.ui.widgets.ActionMenuDialog;
import com.syronix.india.ui.widgets.ImageViewCheckBox;
import com.syronix.india.ui.widgets.InputDialog;
import com.syronix.india.ui.widgets.SpaceItemDecoration;
import com.syronix.india.ui.widgets.audio.AudioPlayer;
import com.syronix.india.ui.widgets.ninegrid.NineGridAdapter;
import com.syronix.india.ui.widgets.ninegrid.NineGridImageView;
import com.syronix.india.ui.widgets.spannable.ExpandTextView;
import com.syronix.india.util.FileDownloader;
import com.syronix.india.util.ProfileViewBinder;
import com.syronix.india.video.VideoActivity;
import com.syronix.india.video.VideoPlayerController;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.util.AppPrefs;
import com.caishi.astraealib.util.FileCache;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.NetworkUtils;
import com.caishi.astraealib.util.TimeFormatter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the header views and as the presenter's CommentView, so most UI
 * changes arrive here as contract callbacks.
 */
public class MomentDetailsActivity extends BaseActivity implements View.OnClickListener, CommentContract.CommentView {

    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.view_tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.view_tv_role)
    TextView mTvRole;
    @BindView(R.id.view_iv_vip)
    ImageView mIvVip;
    @BindView(R.id.view_tv_area)
    TextView mTvArea;
    @BindView(R.id.view_tv_time)
    TextView mTvTime;
    @BindView(R.id.iv_bean)
    View mIvBean;
    @BindView(R.id.view_tv_total_reward)
    TextView mTvTotalReward;
    /**
     * These header fields are bound against itemHeader, not the activity layout, because
     * bindMomentViews runs ButterKnife on that inflated view.
     */
    @BindView(R.id.mask_text)
    ExpandTextView mTvContent;
    @BindView(R.id.iv_audio_playing)
    View mArea;
    @BindView(R.id.tv_audio_duration)
    TextView mTvAudioDuration;
    @BindView(R.id.frame_audio)
    LinearLayout mFrameAudio;
    @BindView(R.id.videoplayer_video_cover)
    SimpleDraweeView mSdvCover;
    @BindView(R.id.group_video)
    View mGroupVideo;
    @BindView(R.id.miv_images)
    NineGridImageView mMivImages;
    @BindView(R.id.status)
    View mStatus;
    @BindView(R.id.iv_red_packet)
    View mIvRedPacket;
    /**
     * Lower and upper bounds for the audio bubble width that bindMomentViews computes from the
     * clip duration.
     */
    @BindDimen(R.dimen.moment_audio_min_width)
    int mAudioMinWidth;
    @BindDimen(R.dimen.moment_audio_max_width)
    int mAudioMaxWidth;
    @BindDimen(R.dimen.moment_status_min_height)
    int mStatusMinHeight;
    /**
     * Fixed height given to the likers header row when it is first inserted into the list.
     */
    @BindDimen(R.dimen.moment_header_dianzan_size)
    int mHeaderDianzanHeight;
    @BindView(R.id.iv_like)
    ImageViewCheckBox mIvLike;
    @BindView(R.id.iv_comment)
    View mIvComment;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.tv_like)
    TextView mTvLike;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.iv_call_status)
    ImageView mCallState;

    /**
     * The moment being shown. It is replaced by showMomentInfo and showMomentDetail and sent back
     * in the result intent from finish.
     */
    MomentInfo moment;
    private LayoutInflater inflater;
    /**
     * Set only through setPresenter. bindMoment calls it at once, so it must be assigned before
     * bindMoment runs.
     */
    CommentContract.CommentPresenter presenter;
    private View editCommentView;
    private View itemHeader;
    private RecyclerView commentList;
    CommentAdapter commentAdapter;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private View commentToolbar;
    private AudioPlayer audioPlayer;
    private InputDialog inputDialog;
    /**
     * Read from the "video" extra; decides whether finish releases or only stops the video
     * controller.
     */
    private boolean isVideoMoment;

    /**
     * Becomes true once setEmptyVisible reports that there are no more pages, and stays true.
     * removeComment appends a new comment to the list only in that state.
     */
    private boolean commentsExhausted;

    /**
     * Active video download and its target file. onDestroy cancels the download and deletes the
     * file if it did not complete.
     */
    private FileDownloader downloader;
    private FileLink downloadedFile;
    /**
     * The likers header and its adapter are created lazily by the first showLikers or showCount
     * call. They stay null until then.
     */
    private View likersHeader;
    private AvatarListAdapter likersAdapter;
    private TextView likeCountText;
    private PayDialog payDialog;
    protected Dialog deleteDialog;
    ActionMenuDialog moreMenuDialog;
    private TextView notNullText;
    private VideoPlayerController videoController;
    /**
     * The moment passed to bindMoment. The video start button reads its video even after
     * showMomentInfo has replaced moment.
     */
    private MomentInfo currentMoment;
    /**
     * Caller-supplied page id, defaulting to 80000005. showMoreMenu reads it and finish returns
     * it.
     */
    private int pageId;
    private View bottomDivider;
    /**
     * 设置数据和点击事件
     */
    private final NineGridAdapter<ImageInfo> imageGridListener = new NineGridAdapter<ImageInfo>() {
        // Transparent images are stretched with FIT_XY and opaque ones are center-cropped. The
        // launcher icon serves as both placeholder and failure image, and the request is sized to
        // the cell.
        @Override
        protected void bindImageView(Context context, SimpleDraweeView view,
                                     ImageInfo imageData, int width, int height, boolean transparent) {
            view.getHierarchy().setActualImageScaleType(transparent ? com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY : com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
            view.getHierarchy().setFailureImage(R.drawable.ic_launcher);
            view.getHierarchy().setPlaceholderImage(R.drawable.ic_launcher);
            ImageLoader.loadResized(view, imageData.image_url, width, height);
        }

        // On a status-2 moment, a viewer who is not the author and has pay 0 is sent to login if a
        // guest, otherwise shown the pay dialog through setRefreshing(true). Every other case
        // opens the atlas at currentPosition.
        @Override
        protected void onItemClick(Context context, int currentPosition, MomentInfo parent, int clickPosition) {
            if (parent.status == 2) {
                if (!TextUtils.equals(UserManager.getUser().user_id, parent.user.user_id) && parent.pay == 0) {
                    if (UserManager.isGuest()) {
                        goToLogin();
                    } else {
                        setRefreshing(true);
                    }
                } else {
                    openAtlas(currentPosition);
                }
            } else {
                openAtlas(currentPosition);
            }
        }
    };
    /**
     * 键盘监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener createKeyboardListener(final View decorView, final View contentView) {
        // Keyboard height is the screen height minus the bottom of the visible frame: a 1920 px
        // screen with the frame ending at 1200 gives 720 px of bottom padding. When the height
        // returns to 0, the input dialog is dismissed and the padding reset. The comparisons avoid
        // re-setting unchanged padding on every layout pass.
        return new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                int keyboardHeight = screenHeight - rect.bottom;
                if (keyboardHeight == 0) {
                    if (contentView.getPaddingBottom() != 0) {
                        if (inputDialog != null) {
                            inputDialog.dismiss();
                        }
                        contentView.setPadding(0, 0, 0, 0);
                    }
                } else {
                    if (contentView.getPaddingBottom() != keyboardHeight) {
                        contentView.setPadding(0, 0, 0, keyboardHeight);
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The "moment" extra may be absent, in which case bindMoment is skipped and none of the
        // list or header setup happens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_details);
        moment = getIntent().getParcelableExtra("moment");
        isVideoMoment = getIntent().getBooleanExtra("video", false);
        // When no page id is passed, 80000005 is used, which is the value that adds a delete entry
        // to the more menu.
        pageId = getIntent().getIntExtra("page_id", 80000005);
        // The new presenter is not kept here. The presenter field is filled only by setPresenter.
        new MomentPresenter(this, this, moment);
        if (moment != null) {
            bindMoment(moment);
        }
        findViewById(R.id.toolbar_tv_more).setOnClickListener(v -> showMoreMenu());
    }

    /**
     * 【显示更多菜单】* 80000005 为自己的动态页，可删除
     */
    final void showMoreMenu() {
        // Any page id other than 80000005 gets a report-only menu. 80000005 also gets a delete
        // entry wired to deleteMoment.
        if (pageId != 80000005) {
            moreMenuDialog = new ActionMenuDialog(this, getString(R.string.report), v -> reportMoment());
            moreMenuDialog.show();
        } else {
            moreMenuDialog = new ActionMenuDialog(this, getString(R.string.report),
                    getString(R.string.del), v -> reportMoment(), v -> deleteMoment()
            );
            moreMenuDialog.show();
        }
    }

    /**
     * 【举报动态详情】*
     */
    final void reportMoment() {
        // Guests are sent to login and the menu stays open. Otherwise the report screen is opened
        // for the moment author's user id with source MOMENTHOME, and the menu is closed.
        if (UserManager.isGuest()) {
            goToLogin();
        } else {
            MomentDetailsActivity.this.startActivity(new Intent(MomentDetailsActivity.this, ReportActivity.class)
                    .putExtra("user_id", moment.user.user_id).putExtra("source", ReportInfo.Source.MOMENTHOME.name()));
            moreMenuDialog.dismiss();
        }
    }

    /**
     * 【删除动态详情】*
     */
    final void deleteMoment() {
        // Sends the current user id, moment id, status and 0 to presenter.deleteComment, then
        // closes the menu and finishes without waiting for a result. The caller still receives
        // this moment from finish.
        presenter.deleteComment(UserManager.getUser().user_id, moment.moment_id, moment.status, 0);
        moreMenuDialog.dismiss();
        finish();
    }

    /**
     * 绑定动态
     */
    @Override
    public void bindMoment(MomentInfo moment) {
        // Performs all one-time setup and then loads data. Calling it again would rebuild the
        // adapter and register another keyboard listener.
        showLoading(true, getString(R.string.load));
        this.currentMoment = moment;
        payDialog = new PayDialog(this);
        // The pay button sends guests to login and otherwise asks the presenter to pay for this
        // moment.
        payDialog.setPayListener(v -> {
            if (UserManager.isGuest()) {
                goToLogin();
            } else {
                presenter.payForMoment();
            }
        });
        commentList = (RecyclerView) findViewById(R.id.rv);
        findViewById(R.id.toolbar_iv_back).setOnClickListener(v -> finish()//返回键
        );
        TextView title = ButterKnife.findById(this, R.id.toolbar_tv_title);
        editCommentView = findViewById(R.id.ll_editComment); //评论框
        commentToolbar = findViewById(R.id.toolbar_comment); //评论框容器
        bottomDivider = findViewById(R.id.bottom_divider);//分割线
        editCommentView.setOnClickListener(this);
        title.setText(getString(R.string.moment_details));//【动态详情】
        inflater = LayoutInflater.from(this);
        audioPlayer = new AudioPlayer();
        audioPlayer.setErrorListener(e -> showToast(getString(R.string.play_error)));
        // The feed item layout becomes adapter header 0. bindMomentViews binds the fields against
        // it, so it must be inflated first.
        itemHeader = inflater.inflate(R.layout.item_feed, null, false);
        videoStartButton = (ImageView) itemHeader.findViewById(R.id.video_start);
        videoStartButton.setOnClickListener(this);
        bindMomentViews();
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data. Rows arrive later through showComments.
        commentAdapter = new CommentAdapter(null, AppPrefs.getSetting(this), MomentDetailsIndexListener.create(this));
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each load-more request calls setFollowing(false), while the initial load below
                // uses setFollowing(true).
                presenter.setFollowing(false);
            }
        });
        // Empty view shown by the adapter when there are no comments. showLoadFailure and
        // setEmptyVisible swap its image and text.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_iv);
        notNullText = (TextView) emptyView.findViewById(R.id.tv_not_null);
        notNullText.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.im_eholders_empty);
        emptyView.findViewById(R.id.tv_invite_balance).setVisibility(View.GONE);
        commentAdapter.setEmptyView(emptyView);
        View commentHeader = inflater.inflate(R.layout.header_comment, null, false);
        TextView count = (TextView) commentHeader.findViewById(R.id.tv_count);
        count.setText(String.valueOf(this.moment.comment_count));
        commentHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Lets the headers and the empty view show together, so the moment header stays visible on
        // a post with no comments.
        commentAdapter.setHeaderAndEmpty(true);
        commentList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo commentInfo = (CommentInfo) commentAdapter.getItem(position);
                if (!TextUtils.equals(commentInfo.user_id, UserManager.getUser().user_id)) {
                    replyToComment(commentInfo);
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo commentInfo = (CommentInfo) commentAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.sdv_avatar:
                        if (UserManager.isGuest()) {
                            goToLogin();
                            return;
                        }
                        openUserFeed(commentInfo);
                        break;
                    case R.id.tv_del:
                        showDeleteDialog(commentInfo);
                        break;
                    case R.id.tv_reply:
                        replyToComment(commentInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        commentList.setAdapter(commentAdapter);
        // The moment header goes at index 0, and showLikers later inserts the likers strip at
        // index 1 below it.
        commentAdapter.addHeaderView(itemHeader, 0);
        // Refresh and the first page are requested, and load-more is disabled until the presenter
        // re-enables it through setLoading.
        presenter.refresh();
        setLoading(false);
        showLoading(true, getString(R.string.load));//详情加载中
        presenter.setFollowing(true);
        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = createKeyboardListener(decorView, contentView);
        // The listener is added to the decor view's observer and is never removed in the code
        // shown.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // Runs after bindMomentViews, which may have made the call button visible, so the author
        // never sees a call button on their own moment.
        if (moment.user_id.equals(UserManager.getUser().user_id)) {
            mCallState.setVisibility(View.GONE);
        }
    }

    /**
     * 展示评论
     */
    @Override
    public void showComments(boolean reset, List<CommentInfo> commentInfo) {
        // With reset the list is replaced. Otherwise rows are appended and load-more is marked
        // complete, posted to the list's queue so this runs after the current call returns.
        if (reset) {
            commentAdapter.setNewData(commentInfo);
        } else {
            commentList.post(() -> {
                commentAdapter.addData(commentInfo);
                commentAdapter.loadMoreComplete();
            });
        }
    }

    @Override
    public void showLoadFailure(boolean empty, String message) {
        // A failure with no data shows the error image and message in the empty view. A failure
        // while paging marks load-more as failed, and a toast is shown in both cases.
        if (empty) {
            emptyImage.setImageResource(R.drawable.error);
            emptyText.setText(message);
        } else {
            commentList.post(() -> commentAdapter.loadMoreFail());
        }
        showToast(message);
    }

    @Override
    public void setEmptyVisible(boolean showEmptyView) {
        // Also handles the end of paging: with false it leaves the data alone but still ends
        // load-more and sets commentsExhausted.
        if (showEmptyView) {
            emptyImage.setImageResource(R.drawable.im_eholders_empty);
            emptyText.setText(getString(R.string.comments_are_empty));
            commentAdapter.getData().clear();
            commentAdapter.notifyDataSetChanged();
        }
        commentList.post(() -> commentAdapter.loadMoreEnd());
        commentsExhausted = true;
    }

    /**
     * 弹出或关闭支付框
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        // Despite its name, this shows or hides the pay dialog, showing the moment price, the
        // user's balance and the pay hint.
        if (refreshing) {
            payDialog.show(moment.price, UserManager.getUser().total_balance, getString(R.string.pay_hint_moment));
        } else {
            payDialog.dismiss();
        }
    }

    public void goToLogin() {
        // Login is started for a result with request code 106. onActivityResult does not handle
        // that code.
        startActivityForResult(new Intent(this, LoginActivity.class), 106);
    }

    @Override
    public void removeComment(CommentInfo comment) {
        // Appends the comment locally only after every page has loaded. The label is refreshed
        // from moment.comment_count, load-more is turned off, and the input is cleared and
        // dismissed even if state was already saved.
        InputDialog.currentDialog = null;
        if (commentsExhausted) {
            commentAdapter.addDatas(comment);
            mTvComment.setText(moment.comment_count > 0 ? String.valueOf(moment.comment_count) : "Comment");
            commentAdapter.setEnableLoadMore(false);
        }
        if (inputDialog != null) {
            inputDialog.clearInput();
            inputDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showLikers(List<UserInfo> userInfo) {
        // On the first call, builds the header from at most 9 users: a list of 12 shows its first
        // 9 through subList. Later calls only make the existing header visible and ignore the list
        // passed in.
        if (likersHeader == null) {
            likersHeader = inflater.inflate(R.layout.header_dianzan_list, null, false);
            RecyclerView likersList = (RecyclerView) likersHeader.findViewById(R.id.dianzan_rv);
            likeCountText = (TextView) likersHeader.findViewById(R.id.tv_dianzan);
            // Shows the full like_count from the moment, not the number of avatars.
            likeCountText.setText("+ " + moment.like_count + " " + getString(R.string.likes));
            likersList.setLayoutManager(
                    new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            int offset = -20;
            // Passes a negative spacing value to SpaceItemDecoration for the horizontal avatar
            // row.
            likersList.addItemDecoration(new SpaceItemDecoration(offset));
            likersList.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.sdv_avatar) {
                        openUserFeed((UserInfo) adapter.getItem(position));
                    }
                }
            });
            // Tapping the header outside an avatar opens the full like list.
            likersHeader.setOnClickListener(v -> openLikeList()//点赞用户列表
            );
            likersAdapter = new AvatarListAdapter(userInfo.size() > 9 ? userInfo.subList(0, 9) : userInfo);
            likersList.setAdapter(likersAdapter);
            likersHeader.setLayoutParams(new
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderDianzanHeight));
            commentAdapter.addHeaderView(likersHeader, 1);
        } else {
            likersHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启点赞列表
     */
    final void openLikeList() {
        // The like list receives the moment id and like count as extras.
        final Intent intent = new Intent(this, LikeListActivity.class);//点赞用户列表
        intent.putExtra("moment_id", moment.moment_id)
                .putExtra("like_count", moment.like_count);
        startActivity(intent);
    }

    @Override
    public void showMomentInfo(MomentInfo moment) {
        // Forces pay to 1 before rebinding, so replyToComment and the image grid stop asking for
        // payment on this moment.
        this.moment = moment;
        this.moment.pay = 1;
        bindMomentViews();
    }

    @Override
    public CommentInfo getComment() {
        // Returns the adapter's last item, the last loaded comment.
        return (CommentInfo) commentAdapter.getLastData();
    }

    @Override
    public String getMomentId() {
        // Falls back to the "moment_id" extra when no moment came with the intent.
        return moment != null ? moment.moment_id : getIntent().getStringExtra("moment_id");
    }

    @Override
    public void setPresenter(CommentContract.CommentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_editComment:
                replyToComment(null);
                break;
            case R.id.sdv_avatar:
                if (UserManager.isGuest()) {
                    goToLogin();
                } else {
                    openUserFeed(moment.user);
                }
                break;
            case R.id.frame_audio:
                if (moment.audio != null && !TextUtils.isEmpty(moment.audio.audio_url)) {
                    audioPlayer.toggle(moment.audio.audio_url, v.findViewById(R.id.iv_audio_anim), v);
                }
                break;
            case R.id.iv_like:
                if (UserManager.isGuest()) {
                    goToLogin();
                } else {
                    // Sends whether the moment is currently liked to presenter.loadComments, and
                    // toggles the heart immediately without waiting for the presenter.
                    presenter.loadComments(moment.like_status == 1);
                    mIvLike.toggle(2);
                }
                break;
            case R.id.iv_comment:
            case R.id.tv_comment:
                replyToComment(null);
                break;
            case R.id.video_start:
                // Plays currentMoment's video in VideoActivity, so a moment replaced later by
                // showMomentInfo does not change what plays.
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("video", currentMoment.video);
                startActivity(intent);
            default:
                break;
        }
    }

    /**
     * One InputDialog is reused. A new hint and listener are set only when it is not already
     * shown, and the listener captures the reply target, or null for a top-level comment.
     */
    private void showInputDialog(final CommentInfo comment) {
        try {
            if (inputDialog == null || !inputDialog.isAdded()) {
                if (inputDialog == null) {
                    inputDialog = new InputDialog();
                }
                inputDialog.setHint(comment != null ? getString(R.string.comment_hint_reply, comment.nickname) : getString(R.string.comment_hint));
                inputDialog.setCancelable(true);
                inputDialog.setListener(new InputDialog.InputDialogListener() {
                    @Override
                    public void onSubmit(String input) {
                        if (!TextUtils.isEmpty(input)) {
                            // Blank input is ignored. A top-level comment sends empty strings for
                            // the reply target's id and nickname.
                            presenter.postComment(input, comment == null ? "" : comment.user_id, comment == null ? "" : comment.nickname);
                        }
                    }

                    @Override
                    public void onDismissed() {
                        // Closing the dialog, or hiding the keyboard, brings back the comment bar
                        // and divider that were hidden while typing.
                        commentToolbar.setVisibility(View.VISIBLE);
                        bottomDivider.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onKeyboardToggled(boolean visible) {
                        if (visible) {
                            commentToolbar.setVisibility(View.GONE);
                            bottomDivider.setVisibility(View.GONE);
                        } else {
                            commentToolbar.setVisibility(View.VISIBLE);
                            bottomDivider.setVisibility(View.VISIBLE);
                        }
                    }
                });
                if (inputDialog.isAdded()) {
                    inputDialog.dismiss();
                } else {
                    inputDialog.show(getSupportFragmentManager(), "CommentEdit");
                }
                // The comment bar is hidden as soon as the dialog is requested, so it does not
                // show behind the input field.
                commentToolbar.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // A video moment releases its player on exit, while other moments only stop it.
        if (videoController != null) {
            if (isVideoMoment) {
                videoController.release();
            } else {
                videoController.stop();
            }
        }
        // The result is always RESULT_OK and carries the moment as it is now, including the pay,
        // like and comment fields changed here.
        Intent result = new Intent();
        result.putExtra("moment", moment);
        result.putExtra("page_id", pageId);
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    protected void onStop() {
        // Audio is released on every stop, so playback does not continue behind another screen.
        super.onStop();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static InputDialog reference, and removes a partly downloaded video file so a
        // later isAvailable check does not find an incomplete file.
        super.onDestroy();
        InputDialog.currentDialog = null;
        if (downloader != null) {
            downloader.cancel();
            if (!downloader.completed && downloadedFile != null) {
                downloadedFile.delete();
            }
        }
    }

    @Override
    protected void onPause() {
        // Pauses video whenever the activity leaves the foreground.
        super.onPause();
        if (videoController != null) {
            videoController.pause();
        }
    }

    /**
     * 【绑定动态详情 布局文件】*
     */
    private void bindMomentViews() {
        // Rebinds every header field to itemHeader each time it runs. This is safe to repeat, and
        // showMomentInfo relies on it to refresh the header.
        ButterKnife.bind(this, itemHeader);//绑定视图
        mSdvAvatar.setOnClickListener(this);
        mIvLike.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        //根据点赞状态切换点赞按钮
        mIvLike.setChecked(moment.like_status == 1, 2);
        //改变（红包，金币）区域的高度
        mStatus.setMinimumHeight(moment.status == 2 ? mStatusMinHeight : mStatusMinHeight / 2);
        //红包图标隐藏
        mIvRedPacket.setVisibility(View.GONE);
        //用户名
        mTvNickname.setText(moment.user.nickname);
        //发布时间
        mTvTime.setVisibility(View.VISIBLE);
        mTvTime.setText(TimeFormatter.formatRelative(moment.create_time, System.currentTimeMillis()));
        //点赞数
        mTvLike.setText(moment.like_count > 0 ? moment.like_count + "" : getString(R.string.like));
        //等级
        ProfileViewBinder.applyRoleBadge(this, mIvVip, mTvRole, moment.user.role_id);
        //绑定头像
        ImageLoader.loadImage(mSdvAvatar, ImageLoader.avatarUrl(moment.user.avatar));
        mIvComment.setVisibility(View.VISIBLE);
        mTvComment.setVisibility(View.VISIBLE);
        //评论数
        mTvComment.setText(moment.comment_count > 0 ? String.valueOf(moment.comment_count) : "Comment");//默认评论文字显示
        // Status-2 moments always show the bean icon, with an "earn" amount when reward_money is
        // positive and the red-packet label otherwise. All other moments hide both.
        if (moment.status == 2) {
            mTvTotalReward.setVisibility(View.VISIBLE);
            mIvBean.setVisibility(View.VISIBLE);
            if (moment.reward_money > 0) {
                mTvTotalReward.setText(getString(R.string.earn, String.valueOf(moment.reward_money)));
                mIvBean.setVisibility(View.VISIBLE);
            } else {
                mTvTotalReward.setText(getString(R.string.red_packet_photo));
                mIvBean.setVisibility(View.VISIBLE);
            }
        } else {
            mTvTotalReward.setVisibility(View.GONE);
            mIvBean.setVisibility(View.GONE);
        }
        mIvLike.setVisibility(View.VISIBLE);
        mTvLike.setVisibility(View.VISIBLE);
        //内容文字
        if (TextUtils.isEmpty(moment.content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(moment.content);
        }
        if (!TextUtils.isEmpty(moment.user.area)) {
            mTvArea.setText(moment.user.area);
        }
        // Call button by live_status: 0 available, 1 busy, any other value offline. A user with no
        // live info gets no button.
        if (null != moment.user.live) {
            mCallState.setVisibility(View.VISIBLE);
            if (moment.user.live.live_status == 0) {
                mCallState.setImageResource(R.drawable.hi_call);
            } else if (moment.user.live.live_status == 1) {
                mCallState.setImageResource(R.drawable.hi_busy);
            } else {
                mCallState.setImageResource(R.drawable.hi_off_line);
            }
            mCallState.setOnClickListener(v -> {
                // Logs event "100028" before calling the moment's author.
                EventLogger.logEvent("100028", new Object[0]);
                callUser(moment.user);
            });
        } else {
            mCallState.setVisibility(View.GONE);
        }
        // Item type 0 is audio plus image grid, type 1 is video, and any other type leaves the
        // media views untouched.
        switch (moment.getItemType()) {
            case 0:
                if (moment.audio != null && !TextUtils.isEmpty(moment.audio.audio_url)) {
                    // Zero or negative durations show 0″. A positive duration that rounds to 0
                    // seconds still shows 1″.
                    int audioDurationResult = 0;
                    if (moment.audio.duration > 0) {
                        int twodurtion = (int) Math.ceil(moment.audio.duration / 1000);
                        if (twodurtion == 0) {
                            audioDurationResult = 1;
                        } else {
                            audioDurationResult = (int) Math.ceil(moment.audio.duration / 1000);
                        }
                    }
                    mTvAudioDuration.setText(String.format(Locale.getDefault(), "%d″", audioDurationResult));
                    ViewGroup.LayoutParams audioParams = mFrameAudio.getLayoutParams();
                    // Width scales linearly to reach the maximum at 30 s, then is clamped: 15000
                    // ms with a maximum of 200 px gives 100 px, and anything below the minimum is
                    // raised to it.
                    int width = (int) ((float) moment.audio.duration / 30000 * mAudioMaxWidth);
                    if (width < mAudioMinWidth) {
                        width = mAudioMinWidth;
                    } else if (width > mAudioMaxWidth) {
                        width = mAudioMaxWidth;
                    }
                    audioParams.width = width;
                    mFrameAudio.setLayoutParams(audioParams);
                    mFrameAudio.setVisibility(View.VISIBLE);
                    mFrameAudio.setOnClickListener(this);
                } else {
                    mFrameAudio.setVisibility(View.GONE);
                }
                mMivImages.setVisibility(View.VISIBLE);
                // Uses imageGridListener for loading and clicks. The grid is shown even when the
                // moment has no images.
                mMivImages.setAdapter(imageGridListener, 0);
                mMivImages.setImagesData(moment);
                mMivImages.setOnClickListener(this);
                mGroupVideo.setVisibility(View.GONE);
                break;
            case 1://视频
                mGroupVideo.setVisibility(View.VISIBLE);
                mFrameAudio.setVisibility(View.GONE);
                mMivImages.setVisibility(View.GONE);
                ImageLoader.loadImage(mSdvCover, moment.video.cover);
                // The cache file is named by the text after the last slash of the URL, so
                // "a/b/clip.mp4" maps to clip.mp4 in the cache directory.
                String fileName = moment.video.video_url.substring(moment.video.video_url.lastIndexOf("/") + 1, moment.video.video_url.length());
                String localFilePath = FileCache.getCachePath(this.getApplicationContext()) + fileName;
                downloadedFile = new FileLink(moment.video.video_url, localFilePath);
                // download file, if it does not exist
                if (downloadedFile.isAvailable()) {
                    // the file already exists, use it
                    moment.video.path = downloadedFile.path;
                    break;
                }
                // download the file from the server
                if (NetworkUtils.isNetworkAvailable()) {
                    // Any earlier download is cancelled before a new one replaces it. Without
                    // network nothing is downloaded and video.path stays unset.
                    if (downloader != null) {
                        downloader.cancel();
                    }
                    downloader = new FileDownloader(downloadedFile, true, new FileDownloader.DownloadListener() {
                        @Override
                        public void onProgress(FileDownloader downloader, FileLink fileLink) {
                        }

                        @Override
                        public void onFinished(FileDownloader downloader, FileLink fileLink, HttpError downloadError) {
                            // Only a successful download sets the local path. Failures leave the
                            // moment pointing at the remote URL.
                            if (downloadError == HttpError.SUCCESS) moment.video.path = fileLink.path;
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 115 returns OK, the pay dialog shows the user's refreshed balance.
        if (resultCode == RESULT_OK && requestCode == 115 && payDialog != null) {
            payDialog.updateBalance(UserManager.getUser().total_balance);
        }
    }

    /**
     * Adapter for the liker avatars. It loads thumbnails and registers avatar child clicks, which
     * the touch listener in showLikers handles.
     */
    private class AvatarListAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o, int pos) {
            bindAvatar(baseViewHolder, (UserInfo) o, pos);
        }

        AvatarListAdapter(List<UserInfo> data) {
            super(R.layout.item_avatar, data);
        }

        protected void bindAvatar(BaseViewHolder holder, UserInfo item, int position) {
            holder.setImageUrl(R.id.sdv_avatar, ImageLoader.thumbnailUrl(item.avatar));
            holder.addOnClickListener(R.id.sdv_avatar);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Enables or disables the adapter's load-more footer, at the presenter's direction.
        commentAdapter.setEnableLoadMore(loading);
    }

    private ImageView videoStartButton;

    @Override
    public void showCount(int type) {
        if (likersAdapter != null) {
            if (type != 1) {
                List<UserInfo> likers = likersAdapter.getData();
                for (UserInfo info : likers) {
                    if (TextUtils.equals(info.user_id, UserManager.getUser().user_id)) {
                        likersAdapter.remove(info);
                        break;
                    }
                }
                if (likers.size() == 0 && likersHeader.getVisibility() == View.VISIBLE) {
                    likersHeader.setVisibility(View.GONE);
                }
            } else {
                likersHeader.setVisibility(View.VISIBLE);
                likersAdapter.add(0, UserManager.getUser());
            }
        } else {
            ArrayList<UserInfo> arrayList = new ArrayList<>();
            arrayList.add(UserManager.getUser());
            showLikers(arrayList);
        }
        // Both like labels are refreshed from moment.like_count, which this method does not change
        // itself.
        if (likeCountText != null) {
            likeCountText.setText("+ " + moment.like_count + " " + getString(R.string.likes));
            mTvLike.setText(moment.like_count > 0 ? moment.like_count + "" : getString(R.string.like));
        }
    }

    @Override
    public void addComment(CommentInfo commentInfo) {
        // Removes the given comment from the adapter data.
        commentAdapter.remove(commentInfo);
    }

    @Override
    public void showMomentDetail(MomentInfo moment) {
        // Only replaces the stored moment. The header is not rebound, unlike showMomentInfo.
        this.moment = moment;
    }

    /**
     * 【打开用户】*
     */
    private void openUserFeed(final CommentInfo comment) {
        // The commenter's own profile opens with page id 80000005, anyone else's with 80000004.
        Intent intent = new Intent(this, UserFeedActivity.class);//动态浏览
        intent.putExtra("nickname", comment.nickname);
        intent.putExtra("avatar", comment.avatar);
        intent.putExtra("role_id", comment.role_id);
        intent.putExtra("user_id", comment.user_id);
        intent.putExtra("page_id", TextUtils.equals(comment.user_id, UserManager.getUser().user_id) ? 80000005 : 80000004);
        startActivity(intent);
    }

    /**
     * 打开图集页面
     */
    private void openAtlas(int index) {
        // Passes the moment's image list and the start index to AtlasActivity.
        Intent intent = new Intent(this, AtlasActivity.class);
        intent.putExtra("image_list", moment.images);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When the video is full screen, back only leaves full screen and the activity stays open.
        if (videoController != null) {
            if (videoController.exitFullScreen()) return;
        }
        super.onBackPressed();
    }

    /**
     * 【删除评论】*
     */
    protected void showDeleteDialog(final CommentInfo comment) {
        // The dialog is built once, but the OK handler is replaced on every call so it acts on the
        // comment that was just tapped.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this, R.style.Theme_Dialog);
            deleteDialog.setContentView(R.layout.dialog_delete);
            deleteDialog.findViewById(R.id.cancel).setOnClickListener(v -> deleteDialog.dismiss()//取消按钮－关闭删除框
            );
        }
        deleteDialog.findViewById(R.id.ok).setOnClickListener(v -> {
            // The label shows the count minus one, but moment.comment_count itself is left as it
            // is. Deleting the last comment shows "Comment".
            mTvComment.setText(moment.comment_count > 1 ? String.valueOf(moment.comment_count - 1) : "Comment");
            presenter.deleteCommentItem(comment);
            deleteDialog.dismiss();
        });
        TextView title = (TextView) deleteDialog.findViewById(io.rong.imkit.R.id.tv_title);
        TextView content = ((TextView) deleteDialog.findViewById(R.id.ok));
        content.setText(R.string.del);
        title.setText(R.string.confirm_del);
        deleteDialog.show();
    }

    /**
     * 【回复评论】*
     */
    private void replyToComment(final CommentInfo comment) {
        // Guests go to login. Otherwise replying is allowed unless the moment has status 2, the
        // viewer is not the author and pay is 0, in which case a toast asks for payment.
        if (UserManager.isGuest()) {
            goToLogin();
        } else {
            if (moment.status != 2 || TextUtils.equals(UserManager.getUser().user_id, moment.user.user_id) || moment.pay != 0) {
                showInputDialog(comment);
            } else {
                showToast(getString(R.string.comment_need_pay));
            }
        }
    }

}
