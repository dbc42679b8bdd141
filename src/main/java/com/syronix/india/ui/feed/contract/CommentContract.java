/*
 * Declares the comment-screen contract: the presenter loads refreshable pages of comments, posts,
 * replies to and deletes them, sets following and pays for the moment, while the view renders
 * lists, counts, loading and failure states. The presenter is Detachable and the view is a
 * ResultCallback typed on the presenter, so the view receives its presenter through that callback.
 */
package com.syronix.india.ui.feed.contract;

import com.syronix.india.model.entity.CommentInfo;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

import java.util.List;

public interface CommentContract {
    interface CommentPresenter extends Detachable {
        /**
         * isRefresh distinguishes replacing the list from appending a further page; refresh and
         * loadMore are the two fixed forms.
         */
        void loadComments(boolean isRefresh);

        void refresh();

        void loadMore();

        /**
         * commentIndex lets the caller say which position in the shown list to drop on success.
         */
        void deleteComment(String momentId, String commentId, int userId, int commentIndex);

        void postComment(String momentId, String editText, String strInfo);

        void setFollowing(boolean guanzhu_status);

        void replyComment(CommentInfo ciInfo);

        void payForMoment();

        void deleteCommentItem(CommentInfo comment);
    }

    interface CommentView extends ResultCallback<CommentPresenter> {

        void setLoading(boolean b);

        /**
         * isRefresh tells the view whether the list replaces or extends what it shows.
         */
        void showComments(boolean isRefresh, List<CommentInfo> cInfoArrayList);

        void removeComment(CommentInfo removeCInfo);

        void addComment(CommentInfo cInfo);

        void showLoading(boolean b, String tips);

        void showLikers(List<UserInfo> pusers);

        void showToast(String tips);

        /**
         * Lets the presenter read back the comment the view currently targets, for replies or
         * deletion.
         */
        CommentInfo getComment();

        void showMomentInfo(MomentInfo moment);

        String getMomentId();

        void showMomentDetail(MomentInfo moment);

        void setRefreshing(boolean b);

        void setEmptyVisible(boolean b);

        void showLoadFailure(boolean isRefresh, String msg);

        void bindMoment(MomentInfo moment);

        void showCount(int count);
    }
}
