/*
 * Receives JSON event strings for comments and praises, stores or deletes the matching rows in a
 * per-user SQLite database, then passes each event on to every registered listener; moment events
 * are only forwarded. One shared instance comes from getInstance, and initContext must be called
 * before any database-backed notify method, because the context goes into the database helper.
 * Each notify method opens the database through DatabaseManager, does one CURD call, closes it,
 * and only then calls the listeners in registration order.
 */
package ixsarex.com.circle.utils;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ixsarex.com.circle.dao.CURD;
import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.DaoMaster;
import ixsarex.com.circle.dao.Praise;
import ixsarex.com.circle.listener.ICircleNotifyListener;


public class CircleNotifyCenter {
    private static final String TAG = "CircleNotifyCenter";
    /**
     * Plain ArrayList with no null or duplicate check: adding a listener twice makes it receive
     * every event twice, removeListener drops only one occurrence, and null entries are skipped by
     * the notify loops.
     */
    private List<ICircleNotifyListener> listeners;
    private static CircleNotifyCenter instance;
    private Context context;

    private CircleNotifyCenter() {
        listeners = new ArrayList<>();
    }

    public void addListener(ICircleNotifyListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ICircleNotifyListener listener) {
        listeners.remove(listener);
    }

    public static synchronized CircleNotifyCenter getInstance() {
        if (instance == null) {
            instance = new CircleNotifyCenter();
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context;
    }

    /**
     * Any missing key or wrong type in the payload throws before the insert, so nothing is stored
     * and no listener is called; the outer catch swallows it.
     */
    public void notifyComment(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            Comment comment = new Comment();
            // The local row id is left null; the server's "id" goes into commentId, which is also
            // what notifyDropComment matches on later.
            comment.setId(null);
            comment.setCommentId(jsonObject.getLong("id"));
            comment.setUserId(jsonObject.getString("userId"));
            comment.setNickname(jsonObject.getString("nickname"));
            comment.setBody(jsonObject.getString("body"));
            comment.setMsgId(jsonObject.getLong("msgId"));
            comment.setToUserId(jsonObject.getString("toUserId"));
            comment.setToNickname(jsonObject.getString("toNickname"));
            comment.setReplyUserId(jsonObject.getString("replyUserId"));
            comment.setReplyNickname(jsonObject.getString("replyNickname"));
            // Comments parse "time" with f_format, while praises use s_format; if parsing fails
            // the time silently falls back to the current moment.
            SimpleDateFormat sdf = TimeUtils.f_format;
            Date date = new Date();
            try {
                date = sdf.parse(jsonObject.getString("time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            comment.setTime(date);

            // The database file is named from the logged-in user's phone number, e.g. a user
            // "13800000000" gets "13800000000_circle.db".
            String lastLoginUser = UserSessionCache.getInstance().getUserTel();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, lastLoginUser + "_circle.db", null);
            // Only the first call installs a helper; later calls keep that first helper until
            // DatabaseManager.reset clears the instance.
            DatabaseManager.initializeInstance(helper);
            // The open here is paired with the close below so DatabaseManager's open counter
            // returns to its previous value.
            DaoMaster daoMaster = new DaoMaster(DatabaseManager.getInstance().openDatabase());
            long ret = CURD.insertComment(daoMaster.newSession().getCommentDao(), comment);
            Log.d(TAG, "insertComment ret=" + ret);
            DatabaseManager.getInstance().closeDatabase();


            // Listeners receive the same Comment object that was inserted, whatever value the
            // insert returned; ret is only logged.
            for (ICircleNotifyListener l : listeners) {
                if (l != null) {
                    l.handleComment(comment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the add methods, only JSONException is caught here, so an exception from the database
     * step reaches the caller and the listeners are not notified.
     */
    public void notifyDropComment(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            long commentId = jsonObject.getLong("commentId");
            long msgId = jsonObject.getLong("msgId");

            String lastLoginUser = UserSessionCache.getInstance().getUserTel();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, lastLoginUser + "_circle.db", null);
            DatabaseManager.initializeInstance(helper);
            DaoMaster daoMaster = new DaoMaster(DatabaseManager.getInstance().openDatabase());

            CURD.deleteCommentByCommentId(daoMaster.newSession().getCommentDao(), commentId, msgId);
            DatabaseManager.getInstance().closeDatabase();

            for (ICircleNotifyListener l : listeners) {
                if (l != null) {
                    // Listeners get the raw JSON string rather than a parsed object.
                    l.handleDropComment(value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects keys id, msgId, userId, nickname, toNickname and time; a missing key aborts the
     * whole method before any storage or notification.
     */
    public void notifyPraise(String value) {
        try {

            JSONObject praiseJson = new JSONObject(value);
            Praise praise = new Praise();
            praise.setId(null);
            praise.setPraiseId(praiseJson.getLong("id"));
            praise.setMsgId(praiseJson.getLong("msgId"));
            praise.setUserId(praiseJson.getString("userId"));
            praise.setNickname(praiseJson.getString("nickname"));
            praise.setToNickname(praiseJson.getString("toNickname"));

            SimpleDateFormat sdf = TimeUtils.s_format;
            Date date = new Date();
            try {
                date = sdf.parse(praiseJson.getString("time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            praise.setTime(date);

            String lastLoginUser = UserSessionCache.getInstance().getUserTel();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, lastLoginUser + "_circle.db", null);
            DatabaseManager.initializeInstance(helper);
            DaoMaster daoMaster = new DaoMaster(DatabaseManager.getInstance().openDatabase());
            long ret = CURD.insertPraise(daoMaster.newSession().getPraiseDao(), praise);
            DatabaseManager.getInstance().closeDatabase();
            Log.d(TAG, "insertPraise ret=" + ret);


            for (ICircleNotifyListener l : listeners) {
                if (l != null) {
                    l.handlePraise(praise);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void notifyDropPraise(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            long praiseId = jsonObject.getLong("praiseId");
            long msgId = jsonObject.getLong("msgId");
            String lastLoginUser = UserSessionCache.getInstance().getUserTel();
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, lastLoginUser + "_circle.db", null);
            DatabaseManager.initializeInstance(helper);
            DaoMaster daoMaster = new DaoMaster(DatabaseManager.getInstance().openDatabase());
            // The row is matched on both praiseId and msgId, read from the "praiseId" and "msgId"
            // keys.
            CURD.deletePraiseByPraiseId(daoMaster.newSession().getPraiseDao(), praiseId, msgId);
            DatabaseManager.getInstance().closeDatabase();
            for (ICircleNotifyListener l : listeners) {
                if (l != null) {
                    l.handleDropPraise(value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * No parsing or database work: the phone number is handed to each listener as given.
     */
    public void notifyMoment(String userTel) {
        for (ICircleNotifyListener l : listeners) {
            if (l != null) {
                l.handleMoment(userTel);
            }
        }
    }
}
