package com.syronix.india.ui.feed.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.CommentInfo;
import com.syronix.india.model.entity.DelCommentBean;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.PayInfo;
import com.syronix.india.model.entity.SendCommentInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.net.UserApi;
import com.syronix.india.ui.feed.contract.CommentContract;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import rx.Subscription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of one moment's page (MomentDetailsActivity): its comments, likers, like, payment and
 * deletion. The page gives several contract methods other meanings than their names, and this
 * class follows the page: setFollowing loads a comment page, loadComments toggles the like,
 * deleteComment deletes the moment, and on the view removeComment appends a posted comment,
 * addComment removes a deleted one and setRefreshing(false) closes the pay dialog. Each request
 * kind owns one slot in requests; a new request of a kind cancels the one before it.
 */
public class MomentPresenter implements CommentContract.CommentPresenter {
    private static final int PAGE_SIZE = 10;

    // slots in the requests array
    private static final int MOMENT = 0;
    private static final int COMMENTS = 1;
    private static final int LIKERS = 2;
    private static final int LIKE = 3;
    private static final int POST = 4;
    private static final int DELETE = 5;
    private static final int PAY = 6;

    private final Subscription[] requests = new Subscription[7];
    private final Context context;
    private CommentContract.CommentView view;
    /** The page's moment: the same object the view shows, so counts changed here show there. */
    private MomentInfo moment;

    /**
     * Without a moment (opened from a notice with only "moment_id") the moment is loaded first and
     * then handed to the view's bindMoment.
     */
    public MomentPresenter(Context context, CommentContract.CommentView view, MomentInfo moment) {
        this.context = context.getApplicationContext();
        this.view = view;
        this.moment = moment;
        view.onResult(this);
        if (moment == null) {
            loadMoment();
        }
    }

    private void loadMoment() {
        RxUtils.unsubscribe(requests[MOMENT]);
        requests[MOMENT] = ServiceLocator.getContentApi().getMomentDetail(view.getMomentId())
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.MOMENT_OBJ>() {
                    @Override
                    public void onResponse(Messages.MOMENT_OBJ data, int errorCode) {
                        if (view == null) return;
                        if (data != null && data.data != null && data.data.result != null) {
                            moment = data.data.result;
                            // bindMoment reads the view's own moment field, so that is set first.
                            view.showMomentDetail(moment);
                            view.bindMoment(moment);
                        } else {
                            view.showToast(failureMessage(data));
                        }
                    }
                });
    }

    @Override
    public void detach() {
        RxUtils.unsubscribeAll(requests);
        view = null;
    }

    /** Loads the likers shown in the page's likers header; without likers no header is shown. */
    @Override
    public void refresh() {
        RxUtils.unsubscribe(requests[LIKERS]);
        requests[LIKERS] = ServiceLocator.getContentApi()
                .getMomentLikeUsers(-1, moment.moment_id, "DOWN", PAGE_SIZE)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.USERS_OBJ>() {
                    @Override
                    public void onResponse(Messages.USERS_OBJ data, int errorCode) {
                        if (view == null) return;
                        if (data != null && data.data != null && data.data.result != null && !data.data.result.isEmpty()) {
                            view.showLikers(data.data.result);
                        }
                    }
                });
    }

    /** Loads the first comment page (true) or the next one (false). */
    @Override
    public void setFollowing(boolean isRefresh) {
        loadCommentPage(isRefresh);
    }

    @Override
    public void loadMore() {
        loadCommentPage(false);
    }

    private void loadCommentPage(final boolean isRefresh) {
        // The next page starts after the oldest comment shown; -1 asks for the newest.
        long since = -1;
        if (!isRefresh) {
            CommentInfo last = view.getComment();
            if (last != null) {
                since = last.create_time;
            }
        }
        RxUtils.unsubscribe(requests[COMMENTS]);
        requests[COMMENTS] = ServiceLocator.getContentApi()
                .getComments(since, moment.moment_id, isRefresh ? "DOWN" : "UP", PAGE_SIZE)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.COMMENTS_OBJ>() {
                    @Override
                    public void onResponse(Messages.COMMENTS_OBJ data, int errorCode) {
                        if (view == null) return;
                        view.showLoading(false, "");
                        if (data == null || data.data == null) {
                            view.showLoadFailure(isRefresh, failureMessage(data));
                            return;
                        }
                        List<CommentInfo> comments = data.data.result;
                        if (comments == null || comments.isEmpty()) {
                            // A first page shows the empty text; a later one ends the list.
                            view.setEmptyVisible(isRefresh);
                            return;
                        }
                        view.showComments(isRefresh, comments);
                        // A short page is the last one.
                        boolean more = comments.size() >= PAGE_SIZE;
                        view.setLoading(more);
                        if (!more) {
                            view.setEmptyVisible(false);
                        }
                    }
                });
    }

    /**
     * Likes the moment, or unlikes it when liked is true (the view passes the state from before
     * the tap). The moment and the likers header change at once; a failed request is only told.
     */
    @Override
    public void loadComments(boolean liked) {
        boolean like = !liked;
        moment.like_status = like ? 1 : 0;
        moment.like_count += like ? 1 : -1;
        view.showCount(moment.like_status);
        Map<String, String> map = new HashMap<>();
        map.put("moment_id", moment.moment_id);
        map.put("user_id", UserManager.getUser().user_id);
        map.put("des_user_id", moment.user_id);
        UserApi api = ServiceLocator.getUserApi();
        RxUtils.unsubscribe(requests[LIKE]);
        requests[LIKE] = (like ? api.likeMoment(map) : api.unlikeMoment(map))
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ data, int errorCode) {
                        if (view == null) return;
                        if (!succeeded(data)) {
                            view.showToast(failureMessage(data));
                        }
                    }
                });
    }

    /** Posts input as a comment, or as a reply when targetUserId is not empty. */
    @Override
    public void postComment(String input, String targetUserId, String targetNickname) {
        CommentInfo comment = new CommentInfo();
        comment.content = input;
        comment.des_user_id = targetUserId;
        comment.des_nickname = targetNickname;
        replyComment(comment);
    }

    /** Posts the comment's content, addressed to its des_user_id if it has one. */
    @Override
    public void replyComment(CommentInfo comment) {
        SendCommentInfo body = new SendCommentInfo();
        body.moment_id = moment.moment_id;
        body.user_id = UserManager.getUser().user_id;
        body.content = comment.content;
        body.des_user_id = comment.des_user_id;
        body.des_nickname = comment.des_nickname;
        RxUtils.unsubscribe(requests[POST]);
        requests[POST] = ServiceLocator.getUserApi().postComment(body)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.COMMENT_OBJ>() {
                    @Override
                    public void onResponse(Messages.COMMENT_OBJ data, int errorCode) {
                        if (view == null) return;
                        if (data != null && data.data != null && data.data.result != null) {
                            // The view shows the count from the moment, so it is raised first.
                            moment.comment_count++;
                            view.removeComment(data.data.result);
                        } else {
                            view.showToast(failureMessage(data));
                        }
                    }
                });
    }

    @Override
    public void deleteCommentItem(final CommentInfo comment) {
        DelCommentBean body = new DelCommentBean();
        body.moment_id = moment.moment_id;
        body.comment_id = comment.comment_id;
        body.user_id = UserManager.getUser().user_id;
        RxUtils.unsubscribe(requests[DELETE]);
        requests[DELETE] = ServiceLocator.getUserApi().deleteComment(body)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ data, int errorCode) {
                        if (view == null) return;
                        if (succeeded(data)) {
                            // The view already shows the lowered count; the moment now matches it.
                            if (moment.comment_count > 0) {
                                moment.comment_count--;
                            }
                            view.addComment(comment);
                        } else {
                            view.showToast(context.getString(R.string.del_f_failed));
                        }
                    }
                });
    }

    /**
     * Deletes the moment (the page calls this with its own user id, the moment id and status, and
     * 0); the page closes at once, so only a toast follows.
     */
    @Override
    public void deleteComment(String userId, String momentId, int status, int index) {
        Map<String, String> map = new HashMap<>();
        map.put("ope_user_id", userId);
        map.put("des_user_id", userId);
        map.put("moment_id", momentId);
        map.put("status", String.valueOf(status));
        RxUtils.unsubscribe(requests[DELETE]);
        requests[DELETE] = ServiceLocator.getContentApi().deleteMoment(map)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ data, int errorCode) {
                        if (view == null) return;
                        view.showToast(context.getString(succeeded(data) ? R.string.del_success : R.string.del_failed));
                    }
                });
    }

    /**
     * Pays the moment's price from the balance, then loads the unlocked moment and gives it to the
     * view, which marks it paid and shows it again.
     */
    @Override
    public void payForMoment() {
        view.showLoading(true, context.getString(R.string.paying));
        PayInfo payInfo = new PayInfo();
        payInfo.content = context.getString(R.string.desc_red_packet);
        payInfo.des_user_id = moment.user.user_id;
        payInfo.user_id = UserManager.getUser().user_id;
        payInfo.moment_id = moment.moment_id;
        payInfo.pay_style = 1;
        payInfo.pay_type = 6;
        payInfo.total_fee = moment.price;
        RxUtils.unsubscribe(requests[PAY]);
        requests[PAY] = ServiceLocator.getUserApi().submitVirtualDeal(payInfo)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ data, int errorCode) {
                        if (view == null) return;
                        if (succeeded(data)) {
                            loadPaidMoment();
                        } else {
                            view.showLoading(false, "");
                            view.showToast(failureMessage(data));
                        }
                    }
                });
    }

    private void loadPaidMoment() {
        RxUtils.unsubscribe(requests[PAY]);
        requests[PAY] = ServiceLocator.getContentApi().getMomentDetail(moment.moment_id)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.MOMENT_OBJ>() {
                    @Override
                    public void onResponse(Messages.MOMENT_OBJ data, int errorCode) {
                        if (view == null) return;
                        view.showLoading(false, "");
                        if (data != null && data.data != null && data.data.result != null) {
                            view.setRefreshing(false);
                            moment = data.data.result;
                            view.showMomentInfo(moment);
                            view.showToast(context.getString(R.string.pay_success));
                        } else {
                            view.showToast(failureMessage(data));
                        }
                    }
                });
    }

    private static boolean succeeded(Messages.BOOL_OBJ data) {
        return data != null && data.data != null && Boolean.TRUE.equals(data.data.result);
    }

    /** The server's message, or the network error text when there was no answer or no message. */
    private String failureMessage(Messages.BaseModel data) {
        return data == null || TextUtils.isEmpty(data.message)
                ? context.getString(R.string.network_error_msg) : data.message;
    }
}
