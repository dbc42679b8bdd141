/*
 * Declares the content endpoints of the main API as Retrofit methods. Each returns an RxJava
 * Observable whose request runs only when it is subscribed, and Gson reads the reply into a
 * Messages wrapper type. Most lists take since, slipType and pageSize as query values for paging.
 * The proxy comes from ApiClient.create, so paths resolve against the main host and
 * HostSwitchInterceptor may redirect them.
 */
package com.syronix.india.net;

import com.syronix.india.model.entity.Messages;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContentApi {
  @GET("india/v2/im/msg/gifts") Observable<Messages.GIFTS_OBJ> getGifts();

  /**
   * The Java parameter is named pageSize but is sent as the pageIndex query value.
   */
  @GET("india/v1/user/recommend/active") Observable<Messages.USERS_OBJ> getActiveUsers(
      @Query("pageIndex") int pageSize);

  /**
   * Retrofit writes each argument in its string form; e.g. since 0, queryType 1 and pageSize 12
   * give ?since=0&queryType=1&pageSize=12.
   */
  @GET("india/v2/homepage/hot") Observable<Messages.MAIN_FEED_OBJ> getHotFeed(@Query("since") long since,
      @Query("queryType") int queryType, @Query("pageSize") int pageSize);

  @GET("india/v3/moment/latest") Observable<Messages.MOMENTS_OBJ> getLatestMoments(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  /**
   * Comment pages are scoped to one momentId; Retrofit leaves a null String query value out of the
   * URL.
   */
  @GET("india/v1/comment/list") Observable<Messages.COMMENTS_OBJ> getComments(@Query("since") long since,
      @Query("momentId") String momentId, @Query("slipType") String slipType,
      @Query("pageSize") int pageSize);

  @GET("india/v2/userlabel/pre") Observable<Messages.LABEL_OBJ> getLabelPre(@Query("userId") String userId);

  @GET("india/v3/user/recommend") Observable<Messages.USERS_OBJ> getRecommendedUsers(@Query("userId") String userId,
      @Query("pageSize") int pageSize);

  /**
   * Takes its filters as a JSON object that Gson builds from the map, not as query values.
   */
  @POST("india/v3/homepage/near") Observable<Messages.NEARBY_OBJ> getNearbyUsers(@Body Map<String, Object> map);

  @GET("india/v2/user/live/blacks") Observable<Messages.USERS_OBJ> getLiveBlacks(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  @GET("india/v1/moment/like/users") Observable<Messages.USERS_OBJ> getMomentLikeUsers(@Query("since") long since,
      @Query("momentId") String momentId, @Query("slipType") String slipType,
      @Query("pageSize") int pageSize);

  @GET("india/v1/moment/detail") Observable<Messages.MOMENT_OBJ> getMomentDetail(@Query("momentId") String momentId);

  /**
   * Deletes by posting a string map as the JSON body and reads the reply as Messages.BOOL_OBJ.
   */
  @POST("india/v1/moment/del") Observable<Messages.BOOL_OBJ> deleteMoment(@Body Map<String, String> map);

  @GET("india/v2/user/invites") Observable<Messages.INVITE_OBJ> getInvites(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  @GET("india/v1/moment/personal") Observable<Messages.MOMENTS_OBJ> getPersonalMoments(@Query("since") long since,
      @Query("userId") String userId, @Query("slipType") String slipType,
      @Query("pageSize") int pageSize);

  /**
   * Same body shape as deleteMoment, but sent to the clear path.
   */
  @POST("india/v1/moment/clear") Observable<Messages.BOOL_OBJ> clearMoments(@Body Map<String, String> map);

  @GET("india/v1/order/history/detail") Observable<Messages.DETAIL_OBJ> getOrderHistoryDetail(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  @GET("india/v1/user/follows") Observable<Messages.USERS_OBJ> getFollows(@Query("since") long since,
      @Query("slipType") String slipType, @Query("userId") String userId,
      @Query("pageSize") int pageSize);

  @GET("india/v2/moment/follow") Observable<Messages.MOMENTS_OBJ> getFollowMoments(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  @GET("india/v1/moment/likes") Observable<Messages.MOMENTS_OBJ> getLikedMoments(@Query("since") long since,
      @Query("slipType") String slipType, @Query("userId") String userId,
      @Query("pageSize") int pageSize);

  @GET("india/v2/moment/recommend") Observable<Messages.MOMENTS_OBJ> getRecommendMoments(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  @GET("india/v1/user/fans") Observable<Messages.USERS_OBJ> getFans(@Query("since") long since,
      @Query("slipType") String slipType, @Query("userId") String userId,
      @Query("pageSize") int pageSize);

  @GET("india/v1/moment/discover") Observable<Messages.USERS_OBJ> getDiscover(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  /**
   * Parsed as MOMENTS_OBJ like the moment feeds, so the reply must match that type's fields;
   * getOrders below does the same.
   */
  @GET("india/v1/user/income") Observable<Messages.MOMENTS_OBJ> getIncome(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  @GET("india/v1/user/order") Observable<Messages.MOMENTS_OBJ> getOrders(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);

  /**
   * Live listings also arrive in the MOMENTS_OBJ shape.
   */
  @GET("india/v2/homepage/lives") Observable<Messages.MOMENTS_OBJ> getLives(@Query("since") long since,
      @Query("slipType") String slipType, @Query("pageSize") int pageSize);
}
