/*
 * Shows nearby users as avatars on three rings around the centre of a container, behind a spinning
 * radar image. When the page becomes visible and the last refresh is more than five minutes old,
 * trackPageVisible starts the radar and calls loadNearbyUsers. With no stored position,
 * loadNearbyUsers starts a one-shot AMap fix whose listener writes GlobalState and loads again.
 * Otherwise it waits three seconds and requests users: a non-empty result is drawn, kept in memory
 * and saved to nearby.json, and a missing body falls back to those copies. Drawing waits until the
 * first pre-draw has measured the container and computed anchor points; earlier results are parked
 * in pendingUsers and replayed then.
 */
package com.syronix.india.ui.feed.views;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.common.GlobalState;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.NearbyUserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.util.PointSampler;
import com.syronix.india.util.ProfileViewBinder;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.AnimationListeners;
import com.caishi.astraealib.util.FileCache;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.JsonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import rx.Observable;
import rx.Subscription;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NearByFragment extends BaseFragment {
    /**
     * Ring radii in pixels; the smallest ring holds the largest avatars, the middle ring the
     * medium ones and the largest ring the smallest ones.
     */
    @BindDimen(yueke.camera.R.dimen.x288)
    float mSmallCircleRadius;
    @BindDimen(yueke.camera.R.dimen.x468)
    float mCircleRadius;
    @BindDimen(yueke.camera.R.dimen.x648)
    float mLargeCircleRadius;

    /**
     * Avatar box sizes for the inner, middle and outer rings, applied to the avatar's parent view
     * in addUserView.
     */
    @BindDimen(yueke.camera.R.dimen.x196)
    int mLargeAvatarSize;
    @BindDimen(yueke.camera.R.dimen.x136)
    int mAvatarSize;
    @BindDimen(yueke.camera.R.dimen.x95)
    int mSmallAvatarSize;

    /**
     * Gender icon sizes matching each avatar tier.
     */
    @BindDimen(yueke.camera.R.dimen.x39)
    int mLargeGenderSize;
    @BindDimen(yueke.camera.R.dimen.x29)
    int mGenderSize;
    @BindDimen(yueke.camera.R.dimen.x21)
    int mSmallGenderSize;

    @BindView(R.id.iv_radio)
    ImageView mIvRadio;
    @BindView(R.id.tv_error)
    TextView mErrorView;
    @BindView(R.id.location_view)
    View mLocationView;
    @BindView(R.id.container)
    ViewGroup mContainer;

    /**
     * Slot 0 holds the three-second timer and slot 1 the network request; each is cancelled before
     * it is replaced, and onDestroyView cancels both.
     */
    private Subscription[] subscriptions = new Subscription[2];

    public AMapLocationListener locationListener = location -> {
        // A fix becomes the position the nearby request sends; a failed one changes nothing.
        if (location.getErrorCode() == 0) {
            GlobalState.latitude = location.getLatitude();
            GlobalState.longitude = location.getLongitude();
            // loadNearbyUsers only proceeds when both coordinates are nonzero, which the two
            // assignments above now provide for any nonzero fix.
            loadNearbyUsers();
        }
    };
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient;

    /**
     * Users that arrived before the anchor points existed; layoutAnchorPoints replays them once
     * the container is measured.
     */
    private List<NearbyUserInfo> pendingUsers;
    private boolean layoutReady;
    private int containerWidth;
    private int containerHeight;

    /**
     * One anchor per angle, so each array's length must match LARGE_ANGLES, MEDIUM_ANGLES and
     * SMALL_ANGLES respectively.
     */
    private Point[] largeAnchorPoints = new Point[3];
    private Point[] mediumAnchorPoints = new Point[5];
    private Point[] smallAnchorPoints = new Point[7];

    /**
     * Last non-empty result, preferred over the file copy when a later request returns no body.
     */
    private List<NearbyUserInfo> cachedUsers;

    /**
     * Angles in degrees measured from the positive x axis; since screen y grows downward, 90 lies
     * straight below the centre.
     */
    public static final float[] LARGE_ANGLES = {90.0F, 220.0F, 350.0F};
    public static final float[] MEDIUM_ANGLES = {60.0F, 140.0F, 210.0F, 280.0F, 330.0F};
    public static final float[] SMALL_ANGLES = {50.0F, 75.0F, 100.0F, 130.0F, 230.0F, 270.0F, 310.0F};
    /**
     * Time of the last refresh in milliseconds; it is reset to 0 when loading cannot go ahead, so
     * the next time the page shows it retries at once.
     */
    private long lastRefreshTime;
    private RotateAnimation radarAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The container has no size until it is laid out, so anchors are computed in the first
        // pre-draw; the listener removes itself so this runs once.
        mContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                containerWidth = mContainer.getWidth();
                containerHeight = mContainer.getHeight();

                layoutAnchorPoints();
                return true;
            }
        });
        // A negative x scale mirrors the radar image horizontally.
        mIvRadio.setScaleX(-1);
        mIvRadio.setScaleY(1);
        mIvRadio.setVisibility(View.VISIBLE);
        // Spins around its own centre, one turn per 5 s; a repeat count of 2 gives three turns,
        // about 15 s, before onAnimationEnd hides the image.
        radarAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        radarAnimation.setInterpolator(new LinearInterpolator());
        radarAnimation.setDuration(5000);
        radarAnimation.setRepeatCount(2);
        radarAnimation.setAnimationListener(new AnimationListeners.SimpleAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // trackPageVisible also calls loadNearbyUsers right after starting this animation;
                // the two calls still give one request, because each call cancels the pending
                // timer before setting a new one.
                if (GlobalState.latitude != 0 && GlobalState.longitude != 0) {
                    loadNearbyUsers();
                } else {
                    tryLoadData();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // mIvRadio is null once onDestroyView has run.
                if (mIvRadio != null) {
                    mIvRadio.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the client once and reuses it: single-shot, high-accuracy mode, no address and no
     * Wi-Fi scan. Every call starts a new fix that is delivered to locationListener.
     */
    protected void tryLoadData() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getContext().getApplicationContext());
            //设置定位监听
            locationClient.setLocationListener(locationListener);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置单次定位
            locationOption.setOnceLocation(true);
            //设置是否返回地址信息
            locationOption.setNeedAddress(false);
            locationOption.setWifiScan(false);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
    }

    /**
     * Shuffles the list in place; when it is a subList view, this also reorders the caller's list.
     * It trims the list to count and asks PointSampler for one point fewer than count when the
     * tier is exactly full, else one per user. For example, three users on the three large anchors
     * ask for two points, and two users also ask for two. Point i is paired with user i.
     */
    private void placeUsers(List<NearbyUserInfo> nearUsers, int count, Point[] pointArray, int normalSize, int genSize) {
        Collections.shuffle(nearUsers);

        if (nearUsers.size() > count) {
            nearUsers = nearUsers.subList(0, count);
        }
        Point[] points = PointSampler.pickRandomPoints(pointArray, nearUsers.size() == count ? nearUsers.size() - 1 : nearUsers.size());
        for (int index = 0; index < points.length; index++) {
            addUserView(points[index].x, points[index].y, nearUsers.get(index), normalSize, genSize);
        }
    }

    /**
     * Reset to 1 each time showUsers rebuilds the container.
     */
    int animationIndex;

    /**
     * Fills the rings from the inside out. For example, 2 users all go large; 6 users give 3 large
     * and 3 medium; 10 give 3 large, 5 medium and 2 small. Past 15 users, placeUsers trims the
     * small tier to 7.
     */
    private void showUsers(List<NearbyUserInfo> nearUsers) {
        if (!layoutReady) {
            pendingUsers = nearUsers;
            return;
        }
        pendingUsers = null;
        // Clears earlier avatars so a refresh does not stack a new set on top of the old one.
        mContainer.removeAllViews();
        animationIndex = 1;
        if (nearUsers.size() <= LARGE_ANGLES.length) {
            placeUsers(nearUsers, LARGE_ANGLES.length, largeAnchorPoints, mLargeAvatarSize, mLargeGenderSize);
        } else if (nearUsers.size() > LARGE_ANGLES.length && nearUsers.size() <= LARGE_ANGLES.length + MEDIUM_ANGLES.length) {
            placeUsers(nearUsers.subList(0, LARGE_ANGLES.length), LARGE_ANGLES.length, largeAnchorPoints, mLargeAvatarSize, mLargeGenderSize);
            placeUsers(nearUsers.subList(LARGE_ANGLES.length, nearUsers.size()), MEDIUM_ANGLES.length, mediumAnchorPoints, mAvatarSize, mGenderSize);
        } else {
            placeUsers(nearUsers.subList(0, LARGE_ANGLES.length), LARGE_ANGLES.length, largeAnchorPoints, mLargeAvatarSize, mLargeGenderSize);
            placeUsers(nearUsers.subList(LARGE_ANGLES.length, LARGE_ANGLES.length + MEDIUM_ANGLES.length), MEDIUM_ANGLES.length, mediumAnchorPoints, mAvatarSize, mGenderSize);
            placeUsers(nearUsers.subList(LARGE_ANGLES.length + MEDIUM_ANGLES.length, nearUsers.size()), SMALL_ANGLES.length, smallAnchorPoints, mSmallAvatarSize, mSmallGenderSize);
        }
    }

    /**
     * Inflates one avatar item, sizes it for its tier and binds gender icon, image and click. Once
     * measured, it is centred on (x, y) through its margins: a 100 px wide item at x = 300 gets
     * leftMargin 250.
     */
    private void addUserView(float x, float y, NearbyUserInfo user, int size, int genderSize) {
        final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_nearby, mContainer, false);
        SimpleDraweeView avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
        View parent = (View) avatar.getParent();
        // The box size is set on the avatar's parent, so the parent frame bounds the avatar.
        parent.getLayoutParams().width = size;
        parent.getLayoutParams().height = size;
        ImageView gender = (ImageView) itemView.findViewById(R.id.iv_gender);
        gender.getLayoutParams().width = genderSize;
        gender.getLayoutParams().height = genderSize;
        ProfileViewBinder.applyGenderIcon(gender, user.gender);
        ImageLoader.load(avatar, ImageLoader.toUri(user.avatar));
        itemView.setOnClickListener(v -> openUserFeed(user));

        itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = itemView.getWidth();
                int height = itemView.getHeight();
                // centre the item on its anchor point
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                layoutParams.leftMargin = (int) (x - width / 2);
                layoutParams.topMargin = (int) (y - height / 2);

                // Runs only after the margins are set, posting a task built from this fragment and
                // the item.
                itemView.post(NearByFragmentRunnable.create(NearByFragment.this, itemView));
                return true;
            }
        });
        // Adding the view triggers the layout pass that fires the pre-draw listener above.
        mContainer.addView(itemView);
    }

    void openUserFeed(NearbyUserInfo user) {
        Intent intent = new Intent(getContext(), UserFeedActivity.class);
        intent.putExtra("nickname", user.nickname);
        intent.putExtra("avatar", user.avatar);
        intent.putExtra("role_id", user.role_id);
        intent.putExtra("user_id", user.user_id);
        // page_id takes one value when the tapped user is the signed-in user and another for
        // anyone else.
        intent.putExtra("page_id", TextUtils.equals(user.user_id, UserManager.getUser().user_id) ? 80000005 : 80000004);
        startActivity(intent);
    }

    @Override
    public void prepareData() {
        loadNearbyUsers();
    }

    protected void loadNearbyUsers() {
        if (GlobalState.latitude != 0 && GlobalState.longitude != 0) {
            RxUtils.unsubscribe(subscriptions[0]);
            // The three-second timer is cancelled and restarted on each call, so calls made within
            // three seconds of each other collapse into one request.
            subscriptions[0] = Observable
                    .timer(3, TimeUnit.SECONDS)
                    .subscribe(new ResponseCallback<Long>() {
                        @Override
                        public void onResponse(Long aLong, int retCode) {
                            // The coordinates are read when the timer fires, so a fix that arrives
                            // during the wait is the one sent.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("latitude", GlobalState.latitude);
                            params.put("longitude", GlobalState.longitude);
                            params.put("batch", 0);
                            RxUtils.unsubscribe(subscriptions[1]);
                            // Switched to the main thread so the callback can touch views.
                            subscriptions[1] = ServiceLocator.getContentApi().getNearbyUsers(params)
                                    .compose(RxUtils.mainThread())
                                    .subscribe(new ResponseCallback<Messages.NEARBY_OBJ>() {
                                        @Override
                                        public void onResponse(Messages.NEARBY_OBJ nearbyObj, int errorCode) {
                                            // Three cases: a non-empty list is drawn, cached and
                                            // saved; an empty list stops the radar and shows the
                                            // server message; a missing body stops the radar and
                                            // falls back to the cached users.
                                            if (nearbyObj != null
                                                    && nearbyObj.data != null
                                                    && nearbyObj.data.result != null) {
                                                if (nearbyObj.data.result.size() > 0) {
                                                    showUsers(nearbyObj.data.result);
                                                    cachedUsers = nearbyObj.data.result;
                                                    // The whole response is saved as JSON so the
                                                    // fallback path can parse it back as the same type.
                                                    FileCache.save(getContext(), "nearby.json", JsonUtils.toJson(nearbyObj));
                                                } else {
                                                    // The views are null after onDestroyView, hence the
                                                    // checks.
                                                    if (mIvRadio != null) {
                                                        mIvRadio.clearAnimation();
                                                        mIvRadio.setVisibility(View.GONE);
                                                    }
                                                    if (mErrorView != null) {
                                                        mErrorView.setVisibility(View.VISIBLE);
                                                        mErrorView.setText(nearbyObj.message);
                                                    }
                                                }
                                            } else {
                                                if (mIvRadio != null) {
                                                    mIvRadio.clearAnimation();
                                                    mIvRadio.setVisibility(View.GONE);
                                                }
                                                // The memory copy wins; the file is read only when
                                                // nothing is held in memory.
                                                if (cachedUsers == null) {
                                                    // fall back to the last saved result
                                                    String json = FileCache.read(getContext(), "nearby.json");
                                                    if (TextUtils.isEmpty(json)) {
                                                        if (mErrorView != null) {
                                                            mErrorView.setVisibility(View.VISIBLE);
                                                            // With no response object, a generic server error
                                                            // string is shown; otherwise the response's own
                                                            // message is shown.
                                                            mErrorView.setText(nearbyObj == null ? getString(R.string.server_error_msg) : nearbyObj.message);
                                                        }
                                                        lastRefreshTime = 0;
                                                        return;
                                                    }
                                                    // Parses the JSON written above; it expects
                                                    // data.result to be present.
                                                    Messages.NEARBY_OBJ newObj = JsonUtils.fromJson(json, Messages.NEARBY_OBJ.class);
                                                    cachedUsers = newObj.data.result;
                                                }
                                                showUsers(cachedUsers);
                                            }
                                        }
                                    });
                        }
                    });
        } else {
            // No position yet: clear the throttle and request a fix, whose listener calls back
            // into loadNearbyUsers.
            lastRefreshTime = 0;
            tryLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.unsubscribe(subscriptions);
        mIvRadio.clearAnimation();
        mIvRadio = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports only when this page is the one shown; setUserVisibleHint covers page switches
        // that happen while the fragment stays resumed.
        if (getUserVisibleHint()) {
            trackPageVisible(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            trackPageVisible(true);
        }
    }

    /**
     * Logs page start or end under a fixed label. On start, it refreshes only when more than
     * 300000 ms (five minutes) have passed: coming back after two minutes just logs, while
     * lastRefreshTime 0 always refreshes.
     */
    public void trackPageVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            EventLogger.onPageStart("附近");
            if (System.currentTimeMillis() - lastRefreshTime > 1000 * 60 * 5) {
                // Restarts the radar, hides any old error, clears the avatars and stamps the time
                // before loading.
                mIvRadio.setVisibility(View.VISIBLE);
                mIvRadio.startAnimation(radarAnimation);
                mErrorView.setVisibility(View.GONE);
                mContainer.removeAllViews();
                lastRefreshTime = System.currentTimeMillis();
                loadNearbyUsers();
            }
        } else {
            EventLogger.onPageEnd("附近");
            if (mIvRadio != null) {
                mIvRadio.clearAnimation();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume, onResume itself makes the report, so this only handles changes while
        // the fragment is resumed.
        if (isResumed()) {
            trackPageVisible(isVisibleToUser);
        }
    }

    /**
     * Each anchor is centre plus r·(cos θ, sin θ). With a 1080 by 1600 container and r = 300, θ =
     * 90 gives (540, 1100) and θ = 220 gives (310, 607).
     */
    private void layoutAnchorPoints() {
        for (int index = 0; index < LARGE_ANGLES.length; index++) {
            float angle = LARGE_ANGLES[index];
            largeAnchorPoints[index] = new Point();
            largeAnchorPoints[index].x = (int) ((float) (mSmallCircleRadius * (float) Math.cos(Math.toRadians(angle)) + containerWidth / 2));
            largeAnchorPoints[index].y = (int) ((float) (mSmallCircleRadius * (float) Math.sin(Math.toRadians(angle)) + containerHeight / 2));
        }

        for (int index = 0; index < MEDIUM_ANGLES.length; index++) {
            float angle = MEDIUM_ANGLES[index];
            mediumAnchorPoints[index] = new Point();
            mediumAnchorPoints[index].x = (int) ((float) (mCircleRadius * (float) Math.cos(Math.toRadians(angle)) + containerWidth / 2));
            mediumAnchorPoints[index].y = (int) ((float) (mCircleRadius * (float) Math.sin(Math.toRadians(angle)) + containerHeight / 2));
        }

        for (int index = 0; index < SMALL_ANGLES.length; index++) {
            float angle = SMALL_ANGLES[index];
            smallAnchorPoints[index] = new Point();
            smallAnchorPoints[index].x = (int) ((float) (mLargeCircleRadius * (float) Math.cos(Math.toRadians(angle)) + containerWidth / 2));
            smallAnchorPoints[index].y = (int) ((float) (mLargeCircleRadius * (float) Math.sin(Math.toRadians(angle)) + containerHeight / 2));
        }

        // Set before replaying, so the showUsers call below draws instead of parking the list
        // again.
        layoutReady = true;
        if (pendingUsers != null) {
            showUsers(pendingUsers);
        }
    }
}
