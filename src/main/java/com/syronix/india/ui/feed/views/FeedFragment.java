package com.syronix.india.ui.feed.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.syronix.india.analytics.CallEventReporter;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.model.source.remote.MomentsRepository;
import com.syronix.india.ui.base.BaseFeedFragment;
import com.syronix.india.ui.feed.adapter.MomentAdapter;
import com.syronix.india.ui.feed.contract.MomentContract;
import com.syronix.india.ui.feed.presenter.MomentPresenterImpl;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.ui.widgets.audio.AudioPlayer;
import com.syronix.india.ui.widgets.ninegrid.NineGridAdapter;
import com.syronix.india.video.VideoActivity;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A feed of moments, paged through MomentPresenterImpl into a MomentAdapter whose layout follows
 * the feed id (the "feedPage" argument). A row opens the moment's page; its avatar, like, audio,
 * video and remove views act in place. Own moments (80000005) can be removed from the list.
 */
public class FeedFragment extends BaseFeedFragment<MomentInfo> implements MomentContract.MomentView {

    /** MomentDetailsActivity; it returns the moment as the page left it (MomentPresenterImpl: 121). */
    private static final int REQUEST_DETAILS = 121;
    protected static final int REQUEST_LOGIN = 106;

    protected int feedId;
    /** Whose moments a per-user feed (80000004, 80000005) shows; the viewer unless a subclass sets it. */
    protected String userId;
    protected MomentAdapter adapter;
    protected MomentContract.MomentPresenter repository;
    /** Set by subclasses that report call events (UserPostsFragment). */
    protected CallEventReporter callEventReporter;
    /** Scroll events a subclass passes on to its host; null unless a subclass sets it. */
    protected RecyclerView.OnScrollListener scrollListener;
    private AudioPlayer audioPlayer;
    /** The row whose moment was last opened in MomentDetailsActivity. */
    private int detailsPosition = -1;

    /**
     * @param feedId the feed, e.g. 80000017 (recommended), 80000000 (latest), 80000005 (own moments)
     * @param label  the tab's title; the page itself does not show it
     * @param flags  every caller passes 0; unused
     */
    public static FeedFragment newInstance(int feedId, String label, int flags) {
        FeedFragment fragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("feedPage", feedId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private final NineGridAdapter<ImageInfo> imageGridListener = new NineGridAdapter<ImageInfo>() {
        @Override
        protected void bindImageView(Context context, SimpleDraweeView view, ImageInfo image,
                                     int width, int height, boolean singleImage) {
            ImageLoader.loadResized(view, image.image_url, width, height);
        }

        @Override
        protected void onItemClick(Context context, int position, MomentInfo moment, int momentPosition) {
            // A paid post (status 2) that another user has not unlocked opens its page, where it
            // can be paid for; any other post opens its images.
            if (moment.status == 2 && moment.pay == 0
                    && !TextUtils.equals(UserManager.getUser().user_id, moment.user.user_id)) {
                onMomentItemClick(moment, momentPosition, null);
            } else {
                Intent intent = new Intent(getContext(), AtlasActivity.class);
                intent.putExtra("image_list", moment.images);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        }
    };

    private final OnItemChildClickListener itemClickListener = new OnItemChildClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            onMomentItemClick(FeedFragment.this.adapter.getItem(position), position, view);
        }

        @Override
        public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            MomentInfo moment = FeedFragment.this.adapter.getItem(position);
            switch (view.getId()) {
                case R.id.sdv_avatar:
                case R.id.tv_nickname:
                    openUserFeed(moment.user);
                    break;
                case R.id.iv_like:
                case R.id.group_like:
                    onToggleLike(moment, view);
                    break;
                case R.id.tv_content:
                    onMomentItemClick(moment, position, view);
                    break;
                case R.id.feed_item_image:
                    playVideo(moment.video);
                    break;
                case R.id.frame_audio:
                    if (moment.audio != null && !TextUtils.isEmpty(moment.audio.audio_url)) {
                        audioPlayer.toggle(moment.audio.audio_url, view.findViewById(R.id.iv_audio_anim), view);
                    }
                    break;
                case R.id.tv_xiajia:
                    confirmRemove(moment, position);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            feedId = bundle.getInt("feedPage");
        }
        // BaseFeedFragment picks its empty texts by this id; moment feeds get the no-more-data one.
        emptyReason = feedId;
        userId = UserManager.getUser().user_id;
        audioPlayer = new AudioPlayer();
        audioPlayer.setErrorListener(FeedFragmentAudioErrorCallback.create(this));
        // The presenter hands itself to setPresenter before its constructor returns.
        new MomentPresenterImpl(getContext().getApplicationContext(), this, MomentsRepository.getInstance(), feedId);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Attached again after onDestroyView detached it; the first load is posted by the super call.
        repository.attachView(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.stopAnimation();
        audioPlayer.release();
    }

    @Override
    public void onDestroyView() {
        // Cancels the requests, so no answer reaches the views once they are gone.
        repository.detach();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        repository.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void bindData(List<MomentInfo> data) {
        adapter = new MomentAdapter(this, feedId, data, imageGridListener, feedId == 80000005, null);
        adapter.setAudioWidthRange(getResources().getDimensionPixelSize(R.dimen.x400), getResources().getDimensionPixelSize(R.dimen.x200));
    }

    @Override
    protected BaseQuickAdapter<MomentInfo, BaseViewHolder> createAdapter() {
        return adapter;
    }

    @Override
    protected void setupContent() {
        // Removed first, so a second view creation does not deliver each click twice.
        mRecycler.removeOnItemTouchListener(itemClickListener);
        mRecycler.addOnItemTouchListener(itemClickListener);
    }

    /** Turns the load-more row on or off. */
    @Override
    protected void requestRefresh(boolean canLoadMore) {
        adapter.setEnableLoadMore(canLoadMore);
    }

    /** Loads the first page (true) or the page after the last moment shown (false). */
    @Override
    protected void requestLoadMore(boolean isRefresh) {
        repository.loadMoments(isRefresh, feedId, userId);
    }

    @Override
    protected void tryLoadData() {
        super.tryLoadData();
        initEmptyView();
    }

    /**
     * Called whenever a load has ended, once the list or its empty view is up. A page without a
     * pull-to-refresh of its own (UserPostsFragment) tells its host here.
     */
    public void initEmptyView() {
    }

    public void loadMore() {
        requestLoadMore(false);
    }

    public void updateList(List<MomentInfo> moments) {
        adapter.setNewData(moments);
    }

    /** Hides the empty view. */
    public void showContent() {
        emptyView.setVisibility(View.GONE);
    }

    /** Draws every row again. */
    public void update() {
        adapter.notifyDataSetChanged();
    }

    /** Scrolls back to the top. */
    public void scroll() {
        mRecycler.scrollToPosition(0);
    }

    public void onAudioError(IOException e) {
        showMessage(getString(R.string.play_error));
    }

    /**
     * Likes the moment, or unlikes it; the presenter changes it at once (or sends a guest to
     * login), and the row of the tapped view is drawn again.
     */
    public void onToggleLike(MomentInfo moment, View view) {
        repository.likeMoment(moment, moment.like_status != 1);
        RecyclerView.ViewHolder holder = mRecycler.findContainingViewHolder(view);
        if (holder != null) {
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
    }

    /** Opens the moment's page; the moment it returns replaces the one at position. */
    public void onMomentItemClick(MomentInfo moment, int position, View view) {
        detailsPosition = position;
        Intent intent = new Intent(getContext(), MomentDetailsActivity.class);
        intent.putExtra("moment", moment);
        intent.putExtra("video", moment.getItemType() == 1);
        intent.putExtra("page_id", feedId);
        startActivityForResult(intent, REQUEST_DETAILS);
    }

    private void openUserFeed(UserInfo user) {
        if (UserManager.isGuest()) {
            goLogin();
            return;
        }
        Intent intent = new Intent(getContext(), UserFeedActivity.class);
        intent.putExtra("nickname", user.nickname);
        intent.putExtra("avatar", user.avatar);
        intent.putExtra("role_id", user.role_id);
        intent.putExtra("user_id", user.user_id);
        // The viewer's own page is 80000005, anyone else's 80000004.
        intent.putExtra("page_id", TextUtils.equals(user.user_id, UserManager.getUser().user_id) ? 80000005 : 80000004);
        startActivity(intent);
    }

    private void playVideo(VideoBean video) {
        Intent intent = new Intent(getContext(), VideoActivity.class);
        intent.putExtra("video", video);
        startActivity(intent);
    }

    /** On success the presenter calls setCurrentTab(position) and reloadFeed. */
    private void confirmRemove(final MomentInfo moment, final int position) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.del)
                .setPositiveButton(R.string.confirm, (dialog, which) ->
                        repository.removeMoment(moment.user_id, moment.moment_id, moment.status, position))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void setPresenter(MomentContract.MomentPresenter presenter) {
        repository = presenter;
    }

    /** The presenter passes true for every refresh answer: load-more is on again. */
    @Override
    public void setRefreshing(boolean isRefresh) {
        requestRefresh(isRefresh);
    }

    @Override
    public void setLoading(boolean loading, String message) {
        showLoading(loading, message);
    }

    /** This page asks for no hot users. */
    @Override
    public void showHotUsers(boolean isRefresh, List<UserInfo> hotUsers) {
    }

    @Override
    public void appendMoments(boolean isRefresh, List<MomentInfo> data) {
        handleListResult(isRefresh, data, 0);
    }

    /** After a recharge (request 115). */
    @Override
    public void refreshList() {
        update();
    }

    @Override
    public void showLoadError(boolean isRefresh, String msg) {
        showError(isRefresh, msg);
    }

    @Override
    public void showEmptyState(boolean isRefresh) {
        handleListResult(isRefresh, new ArrayList<MomentInfo>(), 0);
    }

    /** This page does not ask to publish (MainFragment does). */
    @Override
    public void showTabState(int type, boolean goPay, String msg) {
    }

    /** A newly published moment (request 113) goes on top, and the list scrolls to it. */
    @Override
    public void addMoment(MomentInfo data) {
        adapter.add(0, data);
        mRecycler.post(FeedFragmentScrollRunnable.create(this));
    }

    /** Removes the row holding the moment with data's id. */
    @Override
    public void removeMoment(MomentInfo data) {
        List<MomentInfo> moments = adapter.getData();
        for (int i = 0; i < moments.size(); i++) {
            if (TextUtils.equals(moments.get(i).moment_id, data.moment_id)) {
                adapter.remove(i);
                return;
            }
        }
    }

    /** The moment the next page follows. */
    @Override
    public MomentInfo getCurrentMoment() {
        return adapter.getLastData();
    }

    /** After a red-packet payment the presenter passes no moment: the rows are drawn again. */
    @Override
    public void showMoment(boolean isRefresh, MomentInfo moment) {
        update();
    }

    /** showLoadError, which the presenter calls next, shows the error. */
    @Override
    public void showNetworkError() {
    }

    /**
     * The presenter does not say which load failed: with no rows it counts as a failed refresh,
     * otherwise as a failed next page, and the pull-to-refresh is ended either way.
     */
    @Override
    public void showContentError() {
        boolean empty = adapter.getData().isEmpty();
        showError(empty, getString(R.string.server_error_msg));
        if (!empty) {
            tryLoadData();
        }
    }

    @Override
    public void goLogin() {
        startActivityForResult(new Intent(getContext(), LoginActivity.class), REQUEST_LOGIN);
    }

    /** Called with the position of a removed moment: its row goes before the feed reloads. */
    @Override
    public void setCurrentTab(int position) {
        if (position >= 0 && position < adapter.getData().size()) {
            adapter.remove(position);
        }
    }

    /** The moment MomentDetailsActivity returned replaces the one it was opened with. */
    @Override
    public void handleResult(Intent data) {
        MomentInfo moment = data.getParcelableExtra("moment");
        List<MomentInfo> moments = adapter.getData();
        if (moment != null && detailsPosition >= 0 && detailsPosition < moments.size()
                && TextUtils.equals(moments.get(detailsPosition).moment_id, moment.moment_id)) {
            moments.set(detailsPosition, moment);
            adapter.notifyItemChanged(detailsPosition + adapter.getHeaderLayoutCount());
        }
    }

    @Override
    public void showToast(String msg, int duration) {
        showToastWithDuration(msg, duration);
    }

    @Override
    public void reloadFeed() {
        requestLoadMore(true);
    }
}
