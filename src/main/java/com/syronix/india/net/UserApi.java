/*
 * Declares the user, call, payment, comment and reporting endpoints of the main API. Each method
 * yields a cold Observable that sends its request when subscribed; Gson writes @Body objects and
 * maps as JSON and reads replies into Messages wrappers. Paths resolve against the main host, and
 * when another host index is selected HostSwitchInterceptor rewrites them to plain http on that
 * host.
 */
package com.syronix.india.net;

import com.syronix.india.call.bean.RandomSelection;
import com.syronix.india.model.entity.BindMobileBody;
import com.syronix.india.model.entity.CashBean;
import com.syronix.india.model.entity.DelCommentBean;
import com.syronix.india.model.entity.EventCollection;
import com.syronix.india.model.entity.GooglePayResponseParam;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.PayInfo;
import com.syronix.india.model.entity.ReportInfo;
import com.syronix.india.model.entity.SendCommentInfo;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.entity.VerifyBean;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {
  @GET("india/v1/user/mobile/code") Observable<Messages.BOOL_OBJ> requestMobileCode(
      @Query("mobile") String mobile, @Query("check") boolean check);

  /**
   * HostSwitchInterceptor sends any URL containing domain/info to the primary host, whatever host
   * index is selected, and keeps the request's scheme.
   */
  @GET("india/v1/domain/info") Observable<Messages.DOMAIN_OBJ> getDomainInfo();

  @GET("india/v1/version") Observable<Messages.VER_OBJ> getVersion();

  @GET("india/v1/user/info") Observable<Messages.USER_OBJ> getUserInfo();

  @GET("india/v1/user/info/id") Observable<Messages.USER_OBJ> getUserById(@Query("userId") String userId);

  @GET("india/v2/im/gift/history") Observable<Messages.GIFTS_OBJ> getGiftHistory(
      @Query("desUserId") String mDesUserId);

  @POST("india/v1/user/exist/nickname") Observable<Messages.BOOL_OBJ> checkNicknameExists(
      @Body Map<String, String> map);

  /**
   * Evaluations page like the content lists, scoped to one userId.
   */
  @GET("india/v2/comment/evaluations") Observable<Messages.EVALUATION_OBJ> getEvaluations(@Query("since") long since,
      @Query("userId") String userId, @Query("slipType") String slipType,
      @Query("pageSize") int pageSize);

  @POST("india/v2/comment/evaluate") Observable<Messages.BOOL_OBJ> evaluateComment(@Body Map<String, Object> map);

  /**
   * Posts a RandomSelection object as JSON rather than a map, and gets a string wrapper back.
   */
  @POST("india/v2/im/call/random") Observable<Messages.STR_OBJ> requestRandomCall(@Body RandomSelection selection);

  /**
   * The call endpoints below take the map of CallApi.newParams; requestCall and startCall answer
   * with a Codec-encoded data.result.
   */
  @POST("india/v2/im/call/request") Observable<Messages.STR_OBJ> requestCall(@Body Map<String, Object> map);

  @POST("india/v2/im/call/start") Observable<Messages.STR_OBJ> startCall(@Body Map<String, Object> map);

  @POST("india/v2/im/call/state") Observable<Messages.STR_OBJ> reportCallState(@Body Map<String, Object> map);

  @POST("india/v2/im/call/reject") Observable<Messages.STR_OBJ> rejectCall(@Body Map<String, Object> map);

  @POST("india/v2/im/call/hangup") Observable<Messages.STR_OBJ> hangUpCall(@Body Map<String, Object> map);

  /**
   * Posts a BindMobileBody, the same body type that bindMobile uses further down, to the verify
   * path.
   */
  @POST("india/v2/user/mobile/verify") Observable<Messages.BOOL_OBJ> verifyMobile(@Body BindMobileBody body);

  /**
   * userNo goes as a query string, and matches come back in the USERS_OBJ list wrapper.
   */
  @GET("india/v1/user/search/no") Observable<Messages.USERS_OBJ> searchUserByNo(@Query("userNo") String userNo);

  /**
   * follow, update, check and unfollow all post a UserInfo, and the default Gson writes only its
   * non-null fields.
   */
  @POST("india/v1/user/follow") Observable<Messages.BOOL_OBJ> followUser(@Body UserInfo body);

  @POST("india/v1/user/info/update") Observable<Messages.BOOL_OBJ> updateUserInfo(@Body UserInfo body);

  @POST("india/v1/user/check") Observable<Messages.BOOL_OBJ> checkUser(@Body UserInfo body);

  @POST("india/v1/user/unfollow") Observable<Messages.BOOL_OBJ> unfollowUser(@Body UserInfo body);

  @GET("india/v1/user/wallet") Observable<Messages.BOOL_OBJ> getWallet();

  /**
   * checkWithdraw and submitCash post the same CashBean type to different paths.
   */
  @POST("india/v1/user/withdraw/check") Observable<Messages.BOOL_OBJ> checkWithdraw(@Body CashBean cashBean);

  @POST("india/v1/user/cash") Observable<Messages.BOOL_OBJ> submitCash(@Body CashBean cashBean);

  @POST("india/v1/comment/del") Observable<Messages.BOOL_OBJ> deleteComment(@Body DelCommentBean body);

  @POST("india/v1/comment/post") Observable<Messages.COMMENT_OBJ> postComment(@Body SendCommentInfo info);

  @GET("india/v2/tipoff/pre") Observable<Messages.REPORT_OBJ> getReportPre(@Query("userId") String userId);

  @POST("india/v2/tipoff/done") Observable<Messages.BOOL_OBJ> submitReport(@Body ReportInfo info);

  @GET("india/v1/moment/post/able") Observable<Messages.FORBID_OBJ> checkPostAble(@Query("status") int status);

  /**
   * Takes no parameters; the token reply is parsed as ALI_TOKEN_OBJ.
   */
  @GET("india/v1/auth/token") Observable<Messages.ALI_TOKEN_OBJ> getAliToken();

  @POST("india/v1/user/auth/freedom") Observable<Messages.BOOL_OBJ> submitAuthVerify(@Body VerifyBean bean);

  @POST("india/v1/moment/publish") Observable<Messages.BOOL_OBJ> publishMoment(@Body MomentInfo info);

  /**
   * A GET whose only query value is desUserId; the reply is read as BOOL_OBJ.
   */
  @GET("india/v1/im/message") Observable<Messages.BOOL_OBJ> getMessages(@Query("desUserId") String desUserId);

  @POST("india/v2/transfer/merge") Observable<Messages.BOOL_OBJ> mergeTransfer(@Body Map<String, String> map);

  @GET("india/v1/im/user/token") Observable<Messages.STR_OBJ> getImToken();

  @GET("india/v2/signaling/token") Observable<Messages.STR_OBJ> getSignalingToken();

  /**
   * like and unlike take the same string map shape on separate paths.
   */
  @POST("india/v1/moment/unlike") Observable<Messages.BOOL_OBJ> unlikeMoment(@Body Map<String, String> map);

  @POST("india/v1/moment/like") Observable<Messages.BOOL_OBJ> likeMoment(@Body Map<String, String> map);

  @POST("india/v1/pay/gift") Observable<Messages.BOOL_OBJ> payGift(@Body Map<String, String> map);

  // request random call info
  @GET("india/v2/im/random/call/info") Observable<Messages.RANDOM_OBJ> getRandomCallInfo();

  @POST("india/v2/im/msg/callback") Observable<Messages.STR_OBJ> reportMessageCallback(@Body Map<String, String> map);

  @POST("india/v2/user/live/black") Observable<Messages.BOOL_OBJ> blockLiveUser(@Body Map<String, String> map);

  @POST("india/v2/user/live/state") Observable<Messages.BOOL_OBJ> updateLiveState(@Body Map<String, Object> map);

  @POST("india/v2/userlabel/save") Observable<Messages.BOOL_OBJ> saveUserLabels(@Body Map<String, Object> map);

  /**
   * Shares its name with LoginApi.bindMobile, but posts a BindMobileBody to the main host and
   * reads BOOL_OBJ, while that one posts RegisterInfo to the auth service.
   */
  @POST("india/v1/user/mobile/bind") Observable<Messages.BOOL_OBJ> bindMobile(@Body BindMobileBody body);

  /**
   * mobile travels as a query value, which Retrofit URL-encodes.
   */
  @GET("india/v2/transfer/mobile/able")
  Observable<Messages.BOOL_OBJ> checkTransferable(@Query("mobile") String mobile);

  @POST("india/v2/pay/vir/deal") Observable<Messages.BOOL_OBJ> submitVirtualDeal(@Body PayInfo info);

  /**
   * submitRechargeUser and submitGoogleRecharge call this same path; Retrofit picks the body type
   * and reply parsing per method, here a string map and USER_OBJ.
   */
  @POST("india/v2/pay/vir/recharge") Observable<Messages.USER_OBJ> submitRechargeUser(@Body Map<String, String> body);

  @GET("india/v1/google/feeList") Observable<Messages.GOOGLEFEELIST_OBJ> getGoogleFeeList(
      @Query("currencyType") String currencyType);

  /**
   * Same path as submitRechargeUser, but posts a GooglePayResponseParam and parses the reply as
   * GOOGLE_STATUS_OBJ.
   */
  @POST("india/v2/pay/vir/recharge") Observable<Messages.GOOGLE_STATUS_OBJ> submitGoogleRecharge(
      @Body GooglePayResponseParam param);

  /**
   * Logout reporting posts a string map, while reportNotice below accepts Object values.
   */
  @POST("india/v2/notice/report/logout") Observable<Messages.BOOL_OBJ> reportLogout(@Body Map<String, String> body);

  @POST("india/v2/notice/report") Observable<Messages.BOOL_OBJ> reportNotice(@Body Map<String, Object> map);

  /**
   * Unlike the other methods here, it replies with LOGIN_BOOL_OBJ, the wrapper type
   * LoginApi.requestAuthCode uses.
   */
  @POST("india//v1/log/submit") Observable<Messages.LOGIN_BOOL_OBJ> submitLog(@Body EventCollection body);
}
