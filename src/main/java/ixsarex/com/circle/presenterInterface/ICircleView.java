/*
 * View side of the circle feed. The presenter calls these methods to show the results and errors
 * of deletes, praises and comments, to refill or extend the message list, and to end a pull-down
 * or pull-up refresh with a result code.
 */
package ixsarex.com.circle.presenterInterface;

import java.util.List;

import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.dao.Praise;

public interface ICircleView extends IBaseView {
    void showDelPublicMessage(List<String> list);

    void showDelPraiseError();

    void showDelCommentError();

    void showPraise(Praise praise);

    void showDeleteComment(long msgId,long  commentId);

    void showLoadUserPublicMessageFirst(int result);
    void showDeletePublicMessage(long publicMessageIdTag);
    void showAddPraiseError(long publicMessageIdTag);
    void showDeletePublicMessageError(long publicMessageIdTag);
    /**
     * Because showCircleType is varargs, callers may leave it out entirely.
     */
    void refreshAdapter(List<PublicMessageData> publicMessageDataList,boolean isClean, boolean... showCircleType);
    void refreshError();
    void showAddComment(int resultcode);
    void deletePraise(long msgId,long praiseId);

    void onPullDownRefreshComplete(int result);
    void onPullUpRefreshComplete(int result);
}
