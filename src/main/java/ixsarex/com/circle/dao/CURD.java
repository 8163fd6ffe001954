/*
 * Static helpers that keep greenDAO inserts free of duplicates and delete single praise or comment
 * rows. Each method first runs a QueryBuilder query, then inserts or deletes depending on how many
 * rows came back. All four methods are synchronized on the CURD class, so the query and the write
 * of one call cannot interleave with another CURD call.
 */
package ixsarex.com.circle.dao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CURD {
    private static final String TAG = CURD.class.getSimpleName();
    /**
     * Inserts only when no row has the same MsgId and UserId, and returns the new row id.
     * Otherwise it returns -1: a user praising message 7 twice gets an id the first time and -1
     * the second.
     */
    public synchronized static long insertPraise(PraiseDao praiseDao, Praise praise) {
        long insetRet = -1;
        QueryBuilder<Praise> builder = praiseDao.queryBuilder();
        List<Praise> praiseList = builder.where(builder.and(PraiseDao.Properties.MsgId.eq(praise.getMsgId()), PraiseDao.Properties.UserId.eq(praise.getUserId()))).list();
        if (praiseList != null) {
            if (praiseList.size() == 0) {
                insetRet = praiseDao.insert(praise);
            }
        }
        return insetRet;
    }

    public synchronized static void deletePraiseByPraiseId(PraiseDao praiseDao, long praiseId, long msgId) {

        QueryBuilder<Praise> builder = praiseDao.queryBuilder();
        // Both PraiseId and MsgId must match. Only the first matching row is deleted, and no match
        // does nothing.
        List<Praise> praiseList = builder.where(builder.and(PraiseDao.Properties.PraiseId.eq(praiseId), PraiseDao.Properties.MsgId.eq(msgId))).list();
        if (praiseList != null) {
            if (praiseList.size() > 0) {
                praiseDao.delete(praiseList.get(0));
            }
        }
    }

    /**
     * Follows the same pattern for comments. The first row matching both CommentId and MsgId is
     * deleted, and no match is a no-op.
     */
    public synchronized static void deleteCommentByCommentId(CommentDao commentDao, long commentId, long msgId) {

        QueryBuilder<Comment> builder = commentDao.queryBuilder();
        List<Comment> comments = builder.where(builder.and(CommentDao.Properties.CommentId.eq(commentId), CommentDao.Properties.MsgId.eq(msgId))).list();
        if (comments != null) {
            if (comments.size() > 0) {
                commentDao.delete(comments.get(0));
            }
        }
    }

    /**
     * Unlike insertPraise, this checks for duplicates by CommentId alone; -1 means a comment with
     * that id is already stored.
     */
    public synchronized static long insertComment(CommentDao commentDao, Comment comment) {
        long insetRet = -1;
        List<Comment> comments = commentDao.queryBuilder().where(CommentDao.Properties.CommentId.eq(comment.getCommentId())).list();
        if (comments != null) {
            if (comments.size() == 0) {
                insetRet = commentDao.insert(comment);
            }
        }
        return insetRet;
    }
}
