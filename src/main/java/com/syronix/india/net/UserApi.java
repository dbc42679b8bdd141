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

import e.f_2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Created through ApiClient.create, so these relative paths resolve under the main host's base
 * URL.
 */
public interface UserApi {
  /**
   * Sent to the main host, unlike LoginApi.requestAuthCode, which has the same query parameters
   * but goes to the auth host.
   */
  @GET("india/v1/user/mobile/code") f_2<Messages.BOOL_OBJ> requestMobileCode(
      @Query("mobile") String mobile, @Query("check") boolean check);

  /**
   * Its URL contains domain/info, so HostSwitchInterceptor always sends it to hosts[0][0],
   * whatever host index is selected.
   */
  @GET("india/v1/domain/info") f_2<Messages.DOMAIN_OBJ> getDomainInfo();

  @GET("india/v1/version") f_2<Messages.VER_OBJ> getVersion();

  @GET("india/v1/user/info") f_2<Messages.USER_OBJ> getUserInfo();

  @GET("india/v1/user/info/id") f_2<Messages.USER_OBJ> getUserById(@Query("userId") String userId);

  @GET("india/v2/im/gift/history") f_2<Messages.GIFTS_OBJ> getGiftHistory(
      @Query("desUserId") String mDesUserId);

  /**
   * The map becomes the whole request body; keys are not checked here.
   */
  @POST("india/v1/user/exist/nickname") f_2<Messages.BOOL_OBJ> checkNicknameExists(
      @Body Map<String, String> map);

  /**
   * Pages with since, slipType and pageSize, filtered by userId.
   */
  @GET("india/v2/comment/evaluations") f_2<Messages.EVALUATION_OBJ> getEvaluations(@Query("since") long since,
      @Query("userId") String userId, @Query("slipType") String slipType,
      @Query("pageSize") int pageSize);

  @POST("india/v2/comment/evaluate") f_2<Messages.BOOL_OBJ> evaluateComment(@Body Map<String, Object> map);

  @POST("india/v2/im/call/random") f_2<Messages.STR_OBJ> requestRandomCall(@Body RandomSelection selection);

  @POST("india/v2/user/mobile/verify") f_2<Messages.BOOL_OBJ> verifyMobile(@Body BindMobileBody body);

  @GET("india/v1/user/search/no") f_2<Messages.USERS_OBJ> searchUserByNo(@Query("userNo") String userNo);

  @POST("india/v1/user/follow") f_2<Messages.BOOL_OBJ> followUser(@Body UserInfo body);

  @POST("india/v1/user/info/update") f_2<Messages.BOOL_OBJ> updateUserInfo(@Body UserInfo body);

  @POST("india/v1/user/unfollow") f_2<Messages.BOOL_OBJ> unfollowUser(@Body UserInfo body);

  @GET("india/v1/user/wallet") f_2<Messages.BOOL_OBJ> getWallet();

  @POST("india/v1/user/withdraw/check") f_2<Messages.BOOL_OBJ> checkWithdraw(@Body CashBean cashBean);

  @POST("india/v1/user/cash") f_2<Messages.BOOL_OBJ> submitCash(@Body CashBean cashBean);

  @POST("india/v1/comment/del") f_2<Messages.BOOL_OBJ> deleteComment(@Body DelCommentBean body);

  @POST("india/v1/comment/post") f_2<Messages.COMMENT_OBJ> postComment(@Body SendCommentInfo info);

  @GET("india/v2/tipoff/pre") f_2<Messages.REPORT_OBJ> getReportPre(@Query("userId") String userId);

  @POST("india/v2/tipoff/done") f_2<Messages.BOOL_OBJ> submitReport(@Body ReportInfo info);

  @GET("india/v1/moment/post/able") f_2<Messages.FORBID_OBJ> checkPostAble(@Query("status") int status);

  @GET("india/v1/auth/token") f_2<Messages.ALI_TOKEN_OBJ> getAliToken();

  @POST("india/v1/user/auth/freedom") f_2<Messages.BOOL_OBJ> submitAuthVerify(@Body VerifyBean bean);

  @POST("india/v1/moment/publish") f_2<Messages.BOOL_OBJ> publishMoment(@Body MomentInfo info);

  @GET("india/v1/im/message") f_2<Messages.BOOL_OBJ> getMessages(@Query("desUserId") String desUserId);

  @POST("india/v2/transfer/merge") f_2<Messages.BOOL_OBJ> mergeTransfer(@Body Map<String, String> map);

  @GET("india/v1/im/user/token") f_2<Messages.STR_OBJ> getImToken();

  @GET("india/v2/signaling/token") f_2<Messages.STR_OBJ> getSignalingToken();

  @POST("india/v1/moment/unlike") f_2<Messages.BOOL_OBJ> unlikeMoment(@Body Map<String, String> map);

  @POST("india/v1/moment/like") f_2<Messages.BOOL_OBJ> likeMoment(@Body Map<String, String> map);

  /**
   * The map becomes the whole request body; callers must supply every field the server expects.
   */
  @POST("india/v1/pay/gift") f_2<Messages.BOOL_OBJ> payGift(@Body Map<String, String> map);

  // request random call info
  @GET("india/v2/im/random/call/info") f_2<Messages.RANDOM_OBJ> getRandomCallInfo();

  @POST("india/v2/im/msg/callback") f_2<Messages.STR_OBJ> reportMessageCallback(@Body Map<String, String> map);

  @POST("india/v2/user/live/black") f_2<Messages.BOOL_OBJ> blockLiveUser(@Body Map<String, String> map);

  @POST("india/v2/user/live/state") f_2<Messages.BOOL_OBJ> updateLiveState(@Body Map<String, Object> map);

  @POST("india/v2/userlabel/save") f_2<Messages.BOOL_OBJ> saveUserLabels(@Body Map<String, Object> map);

  @POST("india/v1/user/mobile/bind") f_2<Messages.BOOL_OBJ> bindMobile(@Body BindMobileBody body);

  /**
   * The mobile number goes in the query string, so it appears in the URL.
   */
  @GET("india/v2/transfer/mobile/able")
  f_2<Messages.BOOL_OBJ> checkTransferable(@Query("mobile") String mobile);

  @POST("india/v2/pay/vir/deal") f_2<Messages.BOOL_OBJ> submitVirtualDeal(@Body PayInfo info);

  /**
   * Shares its path with submitGoogleRecharge. The two differ only in body type and in how the
   * response is parsed.
   */
  @POST("india/v2/pay/vir/recharge") f_2<Messages.USER_OBJ> submitRechargeUser(@Body Map<String, String> body);

  @GET("india/v1/google/feeList") f_2<Messages.GOOGLEFEELIST_OBJ> getGoogleFeeList(
      @Query("currencyType") String currencyType);

  /**
   * Same endpoint as submitRechargeUser, but it sends a GooglePayResponseParam and parses the
   * response as GOOGLE_STATUS_OBJ.
   */
  @POST("india/v2/pay/vir/recharge") f_2<Messages.GOOGLE_STATUS_OBJ> submitGoogleRecharge(
      @Body GooglePayResponseParam param);

  @POST("india/v2/notice/report/logout") f_2<Messages.BOOL_OBJ> reportLogout(@Body Map<String, String> body);

  @POST("india/v2/notice/report") f_2<Messages.BOOL_OBJ> reportNotice(@Body Map<String, Object> map);

  @POST("india//v1/log/submit") f_2<Messages.LOGIN_BOOL_OBJ> submitLog(@Body EventCollection body);
}
