package com.syronix.india.model.entity;

import com.syronix.india.call.bean.RandomInfo;

import java.util.List;

/**
 * Response envelopes of the API, parsed by Gson. The main host answers
 * {code, message, attached, data: {result}}; the auth host answers {code, message, attached, data}
 * with the payload as data itself, plus requestStartTime.
 */
public class Messages {

    /**
     * Envelope of the main host; result is typed by the subclasses below.
     */
    public static class BaseModel<T> {
        public int code;
        public String message;
        public Object attached;
        public Data<T> data;
    }

    public static class Data<T> {
        public T result;
    }

    public static class BOOL_OBJ extends BaseModel<Boolean> {
    }

    public static class STR_OBJ extends BaseModel<String> {
    }

    public static class USER_OBJ extends BaseModel<UserInfo> {
    }

    public static class USERS_OBJ extends BaseModel<List<UserInfo>> {
    }

    public static class MOMENTS_OBJ extends BaseModel<List<MomentInfo>> {
    }

    public static class MOMENT_OBJ extends BaseModel<MomentInfo> {
    }

    public static class MAIN_FEED_OBJ extends BaseModel<MainFeed> {
    }

    public static class MainFeed {
        public List<UserInfo> hot_avatar_users;
    }

    public static class GIFTS_OBJ extends BaseModel<List<GiftInfo>> {
    }

    public static class COMMENTS_OBJ extends BaseModel<List<CommentInfo>> {
    }

    public static class COMMENT_OBJ extends BaseModel<CommentInfo> {
    }

    public static class LABEL_OBJ extends BaseModel<Label> {
    }

    public static class NEARBY_OBJ extends BaseModel<List<NearbyUserInfo>> {
    }

    public static class INVITE_OBJ extends BaseModel<InviteBalance> {
    }

    public static class DETAIL_OBJ extends BaseModel<List<OrderDetail>> {
    }

    public static class EVALUATION_OBJ extends BaseModel<List<LiveEvaluateInfo>> {
    }

    public static class REPORT_OBJ extends BaseModel<ReportCauses> {
    }

    public static class ReportCauses {
        public List<ReportReason> cause_list;
    }

    public static class FORBID_OBJ extends BaseModel<ForbidBean> {
    }

    public static class RANDOM_OBJ extends BaseModel<RandomInfo> {
    }

    public static class VER_OBJ extends BaseModel<VersionInfo> {
    }

    public static class ALI_TOKEN_OBJ extends BaseModel<AliStsToken> {
    }

    public static class GOOGLEFEELIST_OBJ extends BaseModel<List<GoogleFeedInfo>> {
    }

    public static class GOOGLE_STATUS_OBJ extends BaseModel<GoogleStatus> {
    }

    public static class GoogleStatus {
        private long total_balance;

        public long getTotal_balance() {
            return total_balance;
        }
    }

    public static class DOMAIN_OBJ extends BaseModel<Object> {
    }

    /**
     * Envelope of the auth host. requestStartTime is the server's time for the request.
     */
    public static class LoginBaseModel {
        public int code;
        public String message;
        public long requestStartTime;
    }

    public static class LOGIN_USER_OBJ extends LoginBaseModel {
        public UserInfo data;
    }

    public static class LOGIN_BOOL_OBJ extends LoginBaseModel {
        public Boolean data;
    }

    /**
     * attached carries the (possibly renewed) credential.
     */
    public static class LOGIN_BOOL_STR extends LoginBaseModel {
        public String attached;
    }
}
