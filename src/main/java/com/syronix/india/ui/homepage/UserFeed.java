/*
 * Shows a user's profile screen as a fragment: a header filled from a UserInfo, a two-page
 * ViewPager of profile and posts fragments, pull-to-refresh, and action menus for follow, share,
 * report and blacklist. readIntentExtras picks the UserInfo first, then onViewCreated builds or
 * restores the pages, wires tabs and pager, and setupViews decides from pageId which controls and
 * dialogs exist. Network calls go through ServiceLocator.getUserApi() and are kept in
 * requestCalls, so a new request of one kind unsubscribes the previous one and onDestroy
 * unsubscribes them all. The avatar presenter registers itself through attachPresenter and
 * receives crop results via onActivityResult.
 */
package com.syronix.india.ui.homepage;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.entity.ImageBean;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.ReportInfo;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ApiClient;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.net.UserApi;
import com.syronix.india.social.ShareTask;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.feed.views.AtlasActivity;
import com.syronix.india.ui.feed.views.NoticeActivity;
import com.syronix.india.ui.main.UserCenterFragment;
import com.syronix.india.ui.usercenter.contract.AvatarContract;
import com.syronix.india.ui.usercenter.presenter.AvatarPresenterImpl;
import com.syronix.india.ui.usercenter.views.ListActivity;
import com.syronix.india.ui.usercenter.views.ReportActivity;
import com.syronix.india.ui.widgets.ActionMenuDialog;
import com.syronix.india.ui.widgets.ActionSheet;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.ui.widgets.PopupMenu;
import com.syronix.india.ui.widgets.PtrHeaderView;
import com.syronix.india.ui.widgets.AdvertisementView;
import com.syronix.india.ui.widgets.ScrollableLayout;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.syronix.india.util.ProfileViewBinder;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.ScreenUtils;
import com.caishi.astraealib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;
import com.yalantis.ucrop.UCrop;

import rx.Observable;
import rx.Subscription;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class UserFeed extends BaseFragment implements ViewPager.OnPageChangeListener, FeedListener.HostCallback, AvatarContract.AvatarView{
  private static final Interpolator interpolator = new FastOutSlowInInterpolator();

  @BindDimen(yueke.camera.R.dimen.y494)
  float mMaxCollapseHeight;
  @BindView(R.id.linear_area)
  View mLinearArea;
  @BindView(R.id.user_tabs)
  TabPagerIndicator mPagerTabs;
  @BindView(R.id.user_viewpager)
  ViewPager mViewPager;

  /**
   * Replaced wholesale by loadUserInfo when the server answers, so other code should read this
   * field each time rather than keep its own copy.
   */
  UserInfo userInfo;
  private BaseFragment[] pages;
  FeedPagerAdapter pagerAdapter;
  /**
   * Index of the visible page; starts at 0 and is updated only in onPageSelected, and it also
   * indexes pages for refresh and scroll-container handling.
   */
  int currentPage;
  /**
   * Read from the intent's "page_id" extra; 80000005 is both the default and the value that
   * switches setupViews to its second branch.
   */
  private int pageId;
  @BindView(com.facebook.R.id.scrollView)
  ScrollableLayout mScrollableLayout;
  @BindView(R.id.user_ptr)
  PtrFrameLayout mPtrFrame;

  ActionSheet menuDialog;
  PopupMenu shareMenu;
  ActionMenuDialog momentDialog;
  String shareUrl;
  @BindView(R.id.chat)
  FrameLayout mChat;
  @BindView(R.id.follow)
  FrameLayout mFollow;
  @BindView(R.id.call)
  FrameLayout mCall;
  @BindView(R.id.tv_yearsold)
  TextView tv_yearsold;
  @BindView(R.id.tv_area)
  TextView mTvArea;
  @BindView(R.id.tv_following)
  TextView tv_following;
  @BindView(R.id.tv_industry)
  TextView tv_industry;
  @BindView(R.id.tv_message)
  TextView tv_message;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_new_user_feed;
  }

  private AvatarContract.AvatarPresenter callback;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(getActivity());
    // Must run before the pages are built, because both newInstance calls take userInfo and
    // setupViews reads pageId.
    readIntentExtras();
    pages = new BaseFragment[2];
    // After recreation the fragment manager still owns the old page fragments, so they are fetched
    // by the same keys onSaveInstanceState wrote instead of creating duplicates.
    if (savedInstanceState!=null){
      // Restored before the presenter is constructed, since outputPath is passed into
      // AvatarPresenterImpl.
      outputPath = savedInstanceState.getString("output");
      pages[0] = (BaseFragment) getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "fragment:info");
      pages[1] = (BaseFragment) getActivity().getSupportFragmentManager().getFragment(savedInstanceState, "fragment:moment");
    }else{
      pages[0] = UserCenterFragment.newInstance(userInfo);
      pages[1] = UserPostsFragment.newInstance(pageId, userInfo);
    }
    // the presenter hands itself back through attachPresenter
    new AvatarPresenterImpl(getActivity(), this, outputPath);
    pagerAdapter = new FeedPagerAdapter(getActivity().getSupportFragmentManager(), pages);

    // A limit of 2 keeps both pages alive, so switching tabs does not destroy and recreate either
    // page.
    mViewPager.setOffscreenPageLimit(2);
    mViewPager.setAdapter(pagerAdapter);
    mPagerTabs.setViewPager(mViewPager);
    mPagerTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
    mPagerTabs.setOnPageChangeListener(this);
    // Tab clicks on a different tab are left to onPageSelected; this handler only acts on a tap of
    // the tab already shown.
    mPagerTabs.setOnTabClickListener(position -> onTabClicked(this, position));
    mPagerTabs.setCurrentItem(currentPage);
    // Every page must implement AdvertisementView.AdvertisementListener and FeedListener; these casts
    // throw otherwise.
    mScrollableLayout.getHelper().setCurrentScrollableContainer((AdvertisementView.AdvertisementListener) pages[currentPage]);
    setupViews();
  }

  /**
   * Lets the current page react to a second tap on its tab, for example by scrolling back or
   * reloading, through onTabReselected.
   */
  static void onTabClicked(UserFeed feed, int position) {
    if (position == feed.currentPage) {
      feed.pagerAdapter.getPage(feed.currentPage).onTabReselected();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void setupViews() {
    bindUserInfo();
    // For any pageId other than 80000005 the chat button and the follow/share/report/blacklist
    // sheet are set up and fresh user data is requested; for 80000005 the follow button is hidden
    // and only the moment notice dialog is created, so exactly one of menuDialog and momentDialog
    // is non-null.
    if (pageId != 80000005) {
      mChat.setVisibility(View.VISIBLE);
      mBottomBar.setVisibility(View.GONE);
      shareMenu = new PopupMenu(getActivity(), type -> onShareItemClicked(this, type));
      View.OnClickListener firstClickListener = v -> onMenuFollowClicked(this, v);
      View.OnClickListener thirdClickListener = v -> onReportClicked(this, v);
      View.OnClickListener secondLickListener = v -> onShareClicked(this, v);
      View.OnClickListener fourthClickListener = v -> onBlacklistClicked(this, v);
      // Listeners reach ActionSheet in the order follow, share, blacklist, report, whatever their
      // variable names suggest.
      menuDialog = new ActionSheet(getActivity(), firstClickListener, secondLickListener, fourthClickListener, thirdClickListener);

      // The header is first bound from the intent extras, then rebound when this request returns
      // with the full record.
      loadUserInfo(userInfo.user_id);
    } else {
      mFollow.setVisibility(View.GONE);
      mBottomBar.setVisibility(View.GONE);
      momentDialog =
              new ActionMenuDialog(getActivity(), getString(R.string.moment_msg), v -> onMomentNoticeClicked(this, v));
    }

    PtrHeaderView headerView = PtrHeaderView.create(getActivity(), mPtrFrame);
    mPtrFrame.setHeaderView(headerView);
    mPtrFrame.addPtrUIHandler(headerView);
    mPtrFrame.disableWhenHorizontalMove(true);
    // Only pages other than 80000005 start the refresh while still pulling; for 80000005 it waits
    // for release.
    mPtrFrame.setPullToRefresh(pageId != 80000005);
    mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // The visible page performs the actual reload and receives the frame so it can end the
        // refresh itself; tryLoadData also ends a running refresh.
        if (pages[currentPage] != null) {
          ((FeedListener) pages[currentPage]).refresh(frame);
        }
      }

      @Override
      public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the pager shows page index 1 or higher and the collapsing
        // header is fully expanded; on page 0 a pull never refreshes, whatever the content's
        // scroll position.
        if (mViewPager.getCurrentItem() > 0 && mScrollableLayout.isAtTop()) {
          return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        } else {
          return false;
        }
      }
    });
  }

  static void onShareItemClicked(UserFeed feed, int type) {
    // The URL is rebuilt on every click so it carries the current nickname and avatar.
    feed.shareUrl = "http://www.profile-share.example/tease/index.html" + feed.buildShareQuery();
    // Type 10 copies the link to the clipboard and closes the menu; any other type constructs a
    // ShareTask with the URL, title, summary and avatar image URL, and leaves the menu open.
    if (type == 10) {
      ((ClipboardManager) feed.getActivity().getSystemService("clipboard"))
          .setPrimaryClip(ClipData.newUri(feed.getActivity().getContentResolver(),
              feed.getString(R.string.my_share_url), Uri.parse(feed.shareUrl)));
      ToastUtil.show(feed.getActivity(), feed.getString(R.string.copy_success), Toast.LENGTH_SHORT);
      feed.shareMenu.dismiss();
    } else {
      new ShareTask(feed.shareUrl, feed.getString(R.string.share_user_title),
          feed.getString(R.string.share_user_summary), ImageLoader.getImageUrl(feed.userInfo.avatar));
    }
  }

  static void onMenuFollowClicked(UserFeed feed, View view) {
    // Unfollowing asks for confirmation first; following happens at once, and the menu label
    // switches to unfollow before the server answers, to be corrected by updateFollowState in the
    // response.
    if (feed.userInfo.follow_status == 1) {
      feed.showUnfollowDialog();
    } else {
      feed.toggleFollow(feed.userInfo.user_id);
      feed.menuDialog.setFollowText(feed.getString(R.string.unfollow));
      feed.menuDialog.dismiss();
    }
  }

  static void onReportClicked(UserFeed feed, View view) {
    // Guests are sent to login with request code 106, the same code every login redirect in this
    // class uses.
    if (UserManager.isGuest()) {
      feed.goToLogin();
    } else {
      feed.startActivity(new Intent(feed.getActivity(), ReportActivity.class)
          .putExtra("user_id", feed.userInfo.user_id).putExtra("source", ReportInfo.Source.PERSONHOME.name()));
      feed.menuDialog.dismiss();
    }
  }

  static void onShareClicked(UserFeed feed, View view) {
    feed.menuDialog.dismiss();
    feed.shareMenu.show();
  }

  static void onBlacklistClicked(UserFeed feed, View view) {
    feed.showBlacklistDialog();
  }

  static void onMomentNoticeClicked(UserFeed feed, View view) {
    Intent intent = new Intent(feed.getActivity(), NoticeActivity.class);
    // NoticeActivity is opened with page_id 1.
    intent.putExtra("page_id", 1);
    feed.startActivity(intent);
    feed.momentDialog.dismiss();
  }

  // 0: follow request, 1: user info request, 2: blacklist request
  Subscription[] requestCalls = new Subscription[3];

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {

    if (position != currentPage) {
      currentPage = position;
      // The collapsing layout must follow the scroll position of the page now visible, so its
      // scroll container is switched with the page.
      mScrollableLayout.getHelper().setCurrentScrollableContainer((AdvertisementView.AdvertisementListener) pages[currentPage]);
    }

  }
  @BindView(R.id.bottom_bar)
  LinearLayout mBottomBar;

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  public void loadUserInfo(String id) {
    // Cancels an earlier user info request so a slow older response cannot overwrite a newer one.
    RxUtils.unsubscribe(requestCalls[1]);
    requestCalls[1] = ServiceLocator.getUserApi()
        .getUserById(id)
        .compose(RxUtils.ioToMain())
        .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
          @Override
          public void onResult(Messages.USER_OBJ response, int page) {
            // A response missing data or result is ignored, leaving the intent-based userInfo and
            // header in place.
            if (response != null && response.data != null && response.data.result != null) {
              userInfo = response.data.result;
              updateFollowState(response.data.result.follow_status == 1);
              bindUserInfo();
              // Every page receives the new UserInfo, so each page must implement FeedListener.
              for (BaseFragment fragment : pages) {
                ((FeedListener) fragment).setUserInfo(userInfo);
              }
            }
          }
        });
  }

  public void toggleFollow(final String userId) {
    if (UserManager.isGuest()) {
      goToLogin();
      return;
    }

    RxUtils.unsubscribe(requestCalls[0]);
    UserApi api = ServiceLocator.getUserApi();
    UserInfo user = new UserInfo().setUser_id(userId);
    Observable request;
    // The request is chosen from the local follow_status at click time: 1 unfollows, any other
    // value follows.
    if (userInfo.follow_status == 1) {//已关注,点击后取消
      request = api.unfollowUser(user);
      EventLogger.logEventId(4002);
    } else {
      request = api.followUser(user);
      EventLogger.logEventId(4001);
    }
    requestCalls[0] = request.compose(RxUtils.ioToMainSafe())
        .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
          @Override
          public void onResult(Messages.BOOL_OBJ response, int page) {
            if (response != null) {
              if (response.data != null &&
                  response.data.result != null &&
                  response.data.result) {
             // The toast is chosen before the status flips, so it describes the action just
             // completed.
             showToastWithDuration(userInfo.follow_status == 1 ? getString(R.string.unfollow_success)
                    : getString(R.string.follow_success), Toast.LENGTH_SHORT);
                // Flips the status: 1 becomes 0 and 0 becomes 1; a value of 2 would give |1 - 2| =
                // 1.
                userInfo.follow_status = Math.abs(1 - userInfo.follow_status);
              } else {

                showToastWithDuration(response.message, Toast.LENGTH_LONG);
              }
            }
            // Runs for every response, success or not, so the buttons and menu label are reset to
            // the status actually held, undoing the label set optimistically by the click
            // handlers.
            updateFollowState(userInfo.follow_status == 1);
          }
        });
  }

  public void updateFollowState(final boolean isFollowed) {
    // A followed user shows neither follow control; an unfollowed user shows both.
    mFollow.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
    tv_following.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
    menuDialog.setFollowText(isFollowed ? getString(R.string.unfollow) : getString(R.string.page_following));
  }

  public void addToBlacklist2(final String userId) {
    // The loading dialog is hidden only inside onResult, after the server answers.
    showLoading(true, getString(yueke.camera.R.string.loading));
    RxUtils.unsubscribe(requestCalls[2]);
    HashMap<String, String> params = new HashMap<>();
    // The server receives the target user id with state "1".
    params.put("des_user_id", userId);
    params.put("state", "1");
    requestCalls[2] = ServiceLocator.getUserApi()
            .blockLiveUser(params)
            .compose(RxUtils.ioToMainSafe())
            .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
              @Override
              public void onResult(Messages.BOOL_OBJ response, int page) {
                showLoading(false, "");
                if (response != null) {
                  if (response.data != null &&
                          response.data.result != null &&
                          response.data.result) {
                    showToastWithDuration(getString(R.string.add_bl) , Toast.LENGTH_SHORT);
                  } else {
                    showToastWithDuration(response.message, Toast.LENGTH_SHORT);
                  }
                }
              }
            });
    // The chat SDK blacklist is updated at once, independent of the server call above and its
    // result.
    RongIMClient.getInstance().addToBlacklist(userId, null);
  }

  final void showBlacklistDialog() {
    // Guests get no dialog at all, unlike follow and report, which redirect them to login.
    if (!UserManager.isGuest()) {
      LoadingDialog.showConfirmDialog(getActivity(), getString(R.string.blacklist_alert_title),
              getString(R.string.blacklist_alert_msg), v -> onBlacklistConfirmed(this, v),
              true);
    }
  }

  static void onBlacklistConfirmed(UserFeed feed, View view) {
    feed.addToBlacklist2(feed.userInfo.user_id);
    feed.menuDialog.dismiss();
  }

  public void goToLogin() {
    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 106);
  }

  final void showUnfollowDialog() {
    LoadingDialog.showConfirmDialog(getActivity(), getString(R.string.unfollow_alert_title),
            getString(R.string.unfollow_alert_msg), v -> onUnfollowConfirmed(this, v),
        true);
  }

  static void onUnfollowConfirmed(UserFeed feed, View view) {
    feed.toggleFollow(feed.userInfo.user_id);
    // The menu label is set to page_following before the unfollow request finishes; toggleFollow's
    // response later resyncs it.
    feed.menuDialog.setFollowText(feed.getString(R.string.page_following));
    feed.menuDialog.dismiss();
  }

  /**
   * Produces "?userNo=...&nickname=...&avatar=..." with nickname and avatar URL UTF-8 encoded,
   * e.g. a nickname "A B" becomes "A+B"; if encoding throws, an empty string is returned and the
   * share URL has no query.
   */
  final String buildShareQuery() {
    String query;
    try {
      query = "?userNo=" + userInfo.user_no + "&nickname=" + URLEncoder.encode(userInfo.nickname, "utf-8") + "&avatar="
          + URLEncoder.encode(ImageLoader.getImageUrl(userInfo.avatar), "utf-8");
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
      query = "";
    }
    return query;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK results and a failed crop reach the presenter; every other result code is
    // dropped.
    switch (resultCode) {
      case Activity.RESULT_OK:
      case UCrop.RESULT_ERROR:
        callback.onActivityResult(requestCode, resultCode, data);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Detaches the presenter before unsubscribing, so callbacks from the presenter stop before the
    // pending requests are cancelled.
    callback.detach();
    RxUtils.unsubscribeAll(requestCalls);
  }

  @Override
  public void showAvatar(Uri avatarUrl) {
    // The crop result is limited to a square the width of the screen, e.g. 1080 × 1080 pixels on a
    // 1080-pixel-wide screen.
    final int dimension = ScreenUtils.getScreenWidth(getActivity());
    UCrop.Options buildConfig = new UCrop.Options();
    buildConfig.setToolbarColor(-1);
    buildConfig.setStatusBarColor(-16777216);
    buildConfig.setToolbarWidgetColor(Color.parseColor("#303030"));
    // Each crop writes a new timestamped file in the cache directory, and the crop is started
    // through the hosting activity with request code 102.
    UCrop.of(avatarUrl, Uri.fromFile(new File(getActivity().getCacheDir(), "crop_"+System.currentTimeMillis() + ".jpg")))
            .withAspectRatio(1f, 1f).withOptions(buildConfig).withMaxResultSize(dimension, dimension).start(getActivity(), 102);
  }

  @Override
  public void showBanner(String banner) {
    // Only the model field changes; the header is not rebound here.
    userInfo.banner = banner;
  }

  @Override
  public void attachPresenter(AvatarContract.AvatarPresenter presenter) {
    this.callback = presenter;
  }

  /**
   * Serves the fixed pages array created or restored in onViewCreated instead of creating
   * fragments on demand.
   */
  private class FeedPagerAdapter extends FragmentPagerAdapter {
    private final BaseFragment[] pages;

    @Override
    public Fragment getItem(int position) {
      return getPage(position);
    }

    public FeedPagerAdapter(FragmentManager fm, @NonNull BaseFragment[] pages) {
      super(fm);
      this.pages = pages;
    }

    public BaseFragment getPage(int position) {
      return pages[position];
    }

    @Override
    public int getCount() {
      return pages.length;
    }

    @Override
    public long getItemId(int position) {
      // Returning the position as id means the fragment manager identifies each page by its index,
      // matching the fixed array.
      return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Index 0 is titled profile, 1 posts, and any higher index moment.
      return position==0?getString(R.string.profile):(position==1?getString(R.string.posts):getString(R.string.moment));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (pages!=null){

      // The keys must match those read in onViewCreated, or restoring would create a second set of
      // pages.
      getActivity().getSupportFragmentManager().putFragment(outState, "fragment:info",pages[0]);
      getActivity().getSupportFragmentManager().putFragment(outState, "fragment:moment",pages[1]);
      if (pages.length>2)
      getActivity().getSupportFragmentManager().putFragment(outState, "fragment:appoint",pages[2]);
    }
    // Saves the crop output path so the presenter gets it back after recreation.
    outState.putString("output",outputPath);
  }

  @BindView(R.id.user_header_sdv_avatar)
  SimpleDraweeView mUserHeaderSdvAvatar;
  @BindView(R.id.user_header_tv_nickname)
  TextView mUserHeaderTvNickname;
  @BindView(R.id.user_header_tv_fans)
  TextView mUserHeaderTvFans;
  @BindView(R.id.user_header_tv_following)
  TextView mUserHeaderTvFollowing;
  @BindView(R.id.user_header_tv_moments)
  TextView mUserHeaderTvMoments;
  @BindView(R.id.tv_role)
  TextView mTvRole;
  @BindView(R.id.user_header_iv_vip)
  ImageView mUserHeaderIvVip;

  @BindView(R.id.iv_gender)
  ImageView mIvGender;
  @BindView(R.id.user_header_tv_id)
  TextView mTvHeaderId;
  @BindView(R.id.user_header_tv_sign)
  TextView mTvHeaderSign;

  private void bindUserInfo() {
    mUserHeaderTvNickname.setText(userInfo.nickname);
    ProfileViewBinder.applyRoleBadge(getActivity(), mUserHeaderIvVip, mTvRole, userInfo.role_id);
    ProfileViewBinder.applyGenderIcon(mIvGender, userInfo.gender);
    ImageLoader.load(mUserHeaderSdvAvatar, ImageLoader.toUri(userInfo.avatar));
    mUserHeaderTvFans.setText(String.valueOf(userInfo.fans));
    mUserHeaderTvFollowing.setText(String.valueOf(userInfo.follows));
    mUserHeaderTvMoments.setText(String.valueOf(userInfo.moments));
    // An empty area leaves the text view's previous content unchanged rather than clearing it.
    if (!TextUtils.isEmpty(userInfo.area)) {
      mTvArea.setText(userInfo.area);
    }

    // The id line is shown only when user_no is present, formatted through the kankan_id string.
    if (!TextUtils.isEmpty(userInfo.user_no)) {
      mTvHeaderId.setVisibility(View.VISIBLE);
      mTvHeaderId.setText(getString(R.string.kankan_id, userInfo.user_no));
    } else {
      mTvHeaderId.setVisibility(View.GONE);
    }

    // An empty remark shows the default signature; otherwise the remark follows the sign_start
    // prefix.
    if (TextUtils.isEmpty(userInfo.remark)) {
      mTvHeaderSign.setText(getString(R.string.default_sign));
    } else {
      mTvHeaderSign.setText(getString(R.string.sign_start) + userInfo.remark);
    }
    // A birthday of 0 or less shows the year_old_null text instead of an age; both branches set
    // the same icon.
    if (userInfo.birthday > 0) {
      tv_yearsold.setText(String.valueOf(calculateAge(userInfo.birthday)));
      Drawable male = getResources().getDrawable(R.drawable.ic_woman);
      tv_yearsold.setCompoundDrawablesWithIntrinsicBounds(male, null, null, null);
    } else {
      tv_yearsold.setText(R.string.year_old_null);
      Drawable male = getResources().getDrawable(R.drawable.ic_woman);
      tv_yearsold.setCompoundDrawablesWithIntrinsicBounds(male, null, null, null);
    }

  }

  private int calculateAge(long birthdayUnix) {
    // The device clock is shifted by the server time offset so the age uses server time.
    long now = System.currentTimeMillis() + ApiClient.getServerTimeOffset();
    long birthday = birthdayUnix;
    // Divides the millisecond difference by a fixed 365-day year of 31,536,000,000 ms and
    // truncates, e.g. a difference of 630,720,000,000 ms gives 20; leap days are not counted.
    return (int) ((now - birthday) / (365 * 24 * 3600 * 1000L));
  }

  @OnClick(value = {R.id.follow, R.id.chat, R.id.tv_following, R.id.tv_message, R.id.mine_frame_following, R.id.mine_frame_fans, R.id.frame_following, R.id.frame_fans, R.id.call, R.id.user_header_iv_back, R.id.header_tv_menu, R.id.user_header_sdv_avatar})
  public void onViewClicked(View view) {
    // The chat and message buttons behave the same, as do the three follow controls; the two fans
    // controls open the same list.
    switch (view.getId()) {
      case R.id.chat:

        // Guests go to login with request code 106 instead of opening a chat.
        if (UserManager.isGuest()) {
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          startActivityForResult(intent, 106);
          return;
        }

        // A chat is opened only when a user id is known; the user cache is refreshed first so the
        // chat can show name and avatar.
        if (!TextUtils.isEmpty(userInfo.user_id)) {
          refreshUserCache(userInfo);
          RongIM.getInstance().startPrivateChat(getActivity(), userInfo.user_id,userInfo.nickname);
        }
        break;
      case R.id.call:
        EventLogger.logEvent("Homepage_1");
        callUser(userInfo);
        break;
      case R.id.follow:
        toggleFollow(userInfo.user_id);
        break;
      case R.id.mine_frame_following:
        Intent targetFollowing = new Intent(getActivity(), ListActivity.class);
        // ListActivity receives page_id 80000010 for the following list and 80000011 for the fans
        // list, with the user id.
        targetFollowing.putExtra("page_id", 80000010);
        targetFollowing.putExtra("user_id", userInfo.user_id);
        startActivity(targetFollowing);
        break;
      case R.id.mine_frame_fans:
        Intent targetFans = new Intent(getActivity(), ListActivity.class);
        targetFans.putExtra("page_id", 80000011);
        targetFans.putExtra("user_id", userInfo.user_id);
        startActivity(targetFans);
        break;
      case R.id.user_header_iv_back:
        getActivity().finish();
        break;
      case R.id.header_tv_menu:
        // Shows whichever dialog setupViews created for this pageId.
        if (menuDialog != null) {
          menuDialog.show();
        }
        if (momentDialog != null) {
          momentDialog.show();
        }
        break;
      case R.id.user_header_sdv_avatar:
        // The avatar is opened full screen as a single 512 × 512 image.
        openAvatarAtlas(new ImageInfo(512, 512, userInfo.avatar));
        break;
      case R.id.tv_following:
        toggleFollow(userInfo.user_id);
        break;
      case R.id.tv_message:

        if (UserManager.isGuest()) {
          Intent intent = new Intent(getActivity(), LoginActivity.class);
          startActivityForResult(intent, 106);
          return;
        }

        if (!TextUtils.isEmpty(userInfo.user_id)) {
          refreshUserCache(userInfo);
          RongIM.getInstance().startPrivateChat(getActivity(), userInfo.user_id, userInfo.nickname);
        }
        break;
      case R.id.frame_following:
        toggleFollow(userInfo.user_id);
        break;
      case R.id.frame_fans:
        Intent targetFans2 = new Intent(getActivity(), ListActivity.class);
        targetFans2.putExtra("page_id", 80000011);
        targetFans2.putExtra("user_id", userInfo.user_id);
        startActivity(targetFans2);
        break;
    }
  }

  private void readIntentExtras() {
    Intent data = getActivity().getIntent();
    // A missing extra defaults to 80000005, which takes the stored user from UserManager; any
    // other value builds a partial UserInfo from the intent extras, completed later by
    // loadUserInfo.
    pageId = data.getIntExtra("page_id", 80000005);
    switch (pageId) {
      case 80000005:
        userInfo = UserManager.getUser();
        break;
      default:
        userInfo = new UserInfo();
        userInfo.nickname = data.getStringExtra("nickname");
        userInfo.avatar = data.getStringExtra("avatar");
        userInfo.banner = data.getStringExtra("banner");
        userInfo.user_no = data.getStringExtra("user_no");
        userInfo.user_id = data.getStringExtra("user_id");
        userInfo.role_id = data.getIntExtra("role_id", 0);
        break;
    }
  }

  private void openAvatarAtlas(ImageInfo i) {
    Intent intent = new Intent(getActivity(), AtlasActivity.class);
    ArrayList<ImageInfo> images = new ArrayList<>();
    images.add(i);
    ImageBean imageBean = new ImageBean();
    // AtlasActivity receives the single image as the only entry of ImageBean.big.
    imageBean.big = images;
    intent.putExtra("image_list", imageBean);
    startActivity(intent);
  }


  @Override
  public void tryLoadData() {
    // Ends a refresh that is still running, so the pull-to-refresh header does not stay visible.
    if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
      mPtrFrame.refreshComplete();
    }
  }

  /**
   * Holds the crop output path; restored from "output" in onViewCreated, passed to the presenter
   * and saved in onSaveInstanceState.
   */
  String outputPath;

}
