/*
 * Presenter for a feed of moments with praises and comments. Each public action queues a task on
 * the shared ThreadPoolManager. The task posts a single JSON "requestInfo" form field to a
 * CircleURL endpoint, reads resultCode and the data in the reply, and reports back through
 * ICircleView callbacks. Moments, praises and comments are cached in a per-user greenDAO SQLite
 * database, which the constructor opens and destroy closes. Server moments go through the
 * synchronized insertDataToListAndSaveToDb, which builds the view-side PublicMessageData list and,
 * when asked, the stored rows. Each task passes itself to ThreadPoolManager.complete at the end of
 * its run.
 */
package ixsarex.com.circle.presenterImp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmevan.videolibrary.listener.FileDownListener;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.dao.CURD;
import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.CommentDao;
import ixsarex.com.circle.dao.DaoMaster;
import ixsarex.com.circle.dao.DaoSession;
import ixsarex.com.circle.dao.Praise;
import ixsarex.com.circle.dao.PraiseDao;
import ixsarex.com.circle.dao.PublicMessage;
import ixsarex.com.circle.dao.PublicMessageDao;
import ixsarex.com.circle.json.AddCommentJSON;
import ixsarex.com.circle.json.AddPraiseJSON;
import ixsarex.com.circle.json.DelCommentJSON;
import ixsarex.com.circle.json.DelPraiseJSON;
import ixsarex.com.circle.json.PublicMessageJSONList;
import ixsarex.com.circle.json.ShowLastParam;
import ixsarex.com.circle.presenterInterface.ICirclePresenter;
import ixsarex.com.circle.presenterInterface.ICircleView;
import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.CircleURL;
import ixsarex.com.circle.utils.DatabaseManager;
import ixsarex.com.circle.utils.FileDownloadUtil;
import ixsarex.com.circle.utils.FilePathConstant;
import ixsarex.com.circle.utils.JsonUtil;
import ixsarex.com.circle.utils.ThreadPoolManager;
import ixsarex.com.circle.utils.TimeUtils;
import ixsarex.com.circle.utils.UserSessionCache;

/**
 * Every ICircleView callback below is made from inside a queued task's run, not from the thread
 * that called the public method.
 */
public class CirclePresenterImp implements ICirclePresenter {
    private final static String TAG = CirclePresenterImp.class.getSimpleName();
    /**
     * Shared name given to the pool tasks queued here. addCommend passes the literal text
     * "TASK_NAME" instead of this constant.
     */
    private static final String TASK_NAME = "circle_presenter_task";

    private ICircleView circleView;
    private OkHttpClient okHttpClient;
    /**
     * Built once in the constructor and reused by loadMyFriendsPublicMessage(). It returns at most
     * 20 cached messages ordered by MsgId descending, so element 0 is the newest cached moment.
     * Each list() call runs the query again.
     */
    private QueryBuilder<PublicMessage> publicMessageQueryBuilder;
    private CircleURL circleURL;
    /**
     * Both values are in seconds and feed the read and connect timeouts of the single
     * OkHttpClient. A blocked call can therefore hold a pool thread for up to 80 seconds per
     * phase.
     */
    private static final int READ_TIMEOUT = 80;
    private static final int CONNECT_TIMEOUT = 80;
    /**
     * Shared session used by insertDataToListAndSaveToDb, addCommend and the history query. The
     * delete and praise paths open a fresh session from daoMaster for each database step instead.
     */
    private DaoSession daoSession;
    /**
     * Phone number read from UserSessionCache at construction. Its only use is to name the
     * database file.
     */
    private String mLastLoginUser = "";
    private DaoMaster daoMaster;


    /**
     * Everything the tasks depend on is created here: the URL table, the HTTP client with its TLS
     * setup, the per-user database and the feed query. Methods may be queued as soon as
     * construction returns.
     */
    public CirclePresenterImp(ICircleView circleView, Context context) {
        this.circleView = circleView;
        this.circleURL = new CircleURL();
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(createSSLSocketFactory())
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).build();
        mLastLoginUser = UserSessionCache.getInstance().getUserTel();
        Log.d(TAG, "mLastLoginUser=" + mLastLoginUser);
        // The file name is the phone number followed by "_circle.db", for example
        // "12345_circle.db", so each logged-in user keeps a separate cache. A null number becomes
        // "null_circle.db" through string concatenation.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, mLastLoginUser + "_circle.db", null);
        // DatabaseManager must be initialised with this helper before getInstance().openDatabase()
        // is called. destroy later calls closeDatabase on the same manager.
        DatabaseManager.initializeInstance(devOpenHelper);
        this.daoMaster = new DaoMaster(DatabaseManager.getInstance().openDatabase());
        daoSession = this.daoMaster.newSession();

        publicMessageQueryBuilder = daoSession.getPublicMessageDao().queryBuilder().limit(20)
                .orderDesc(PublicMessageDao.Properties.MsgId);

    }

    /**
     * Builds a TLS socket factory whose certificate checks are handled by TrustAllManager. Any
     * exception during setup, including a KeyStoreException from that class, is swallowed and null
     * is returned to the constructor.
     */
    private static SSLSocketFactory createSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and the SecureRandom seeds
            // the TLS context.
            sc.init(null, new TrustManager[]{new TrustAllManager()},
                    new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    /**
     * Wraps the first X509TrustManager found in the platform's default TrustManagerFactory and
     * forwards all three trust calls to it. Certificates are therefore judged against the system's
     * trusted roots.
     */
    private static class TrustAllManager implements
            X509TrustManager {

        private final X509TrustManager defaultManager;

        TrustAllManager() throws GeneralSecurityException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store.
            tmf.init((KeyStore) null);
            X509TrustManager found = null;
            // Only the first X509 manager is kept, because the loop breaks as soon as it finds
            // one.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
            // Thrown when the factory offers no X509 manager. createSSLSocketFactory catches it
            // and returns null.
            if (found == null) {
                throw new KeyStoreException("No X509TrustManager available");
            }
            defaultManager = found;
        }

        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            defaultManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            // A rejected server chain throws CertificateException from the default manager, which
            // makes the TLS handshake and so the HTTP call fail. Each task's catch block then
            // reports that failure.
            defaultManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultManager.getAcceptedIssuers();
        }
    }

    /**
     * Converts server moments into PublicMessageData entries appended to the given list. When
     * isSaveToDb is true, it also writes them as stored rows. Praises and comments are inserted
     * one at a time through CURD as they are met, and messages are filtered against the cache and
     * inserted together at the end. The method is synchronized on the presenter, so two loading
     * tasks cannot interleave their duplicate checks and inserts. A null momentList throws
     * NullPointerException at the loop, and the callers catch it.
     */
    private synchronized void insertDataToListAndSaveToDb(List<PublicMessageData> publicMessageDataList, List<PublicMessageJSONList.DataEntity.MomentListEntity> momentList, boolean isSaveToDb) {
        // A null list is replaced by a local one. In that case the converted moments are only
        // stored and never reach the caller.
        if (publicMessageDataList == null)
            publicMessageDataList = new ArrayList<>();
        List<PublicMessage> publicMessages = new ArrayList<>();
        // Each moment yields one view entry and one PublicMessage, in server order, so both lists
        // line up index by index until the duplicate filter runs.
        for (PublicMessageJSONList.DataEntity.MomentListEntity moment : momentList) {
            List<PublicMessageJSONList.DataEntity.MomentListEntity.CommentListEntity> comments = moment.getCommentList();
            List<PublicMessageJSONList.DataEntity.MomentListEntity.PraiseListEntity> praises = moment.getPraiseList();
            List<Praise> praiseList = new ArrayList<>();
            List<Comment> commentList = new ArrayList<>();
            PublicMessage publicMessage = new PublicMessage();
            // A null primary key lets greenDAO assign the row id on insert.
            publicMessage.setId(null);
            publicMessage.setMsgId(moment.getId());
            publicMessage.setType(moment.getType());
            publicMessage.setUserId(moment.getUserId());
            publicMessage.setNickname(moment.getNickname());
            String dataStr = moment.getTime();
            // Server time strings are parsed with the shared TimeUtils.f_format. If parsing
            // throws, for example on a malformed time, the moment keeps the current device time
            // held in date.
            SimpleDateFormat sdf = TimeUtils.f_format;
            Date date = new Date();
            try {
                date = sdf.parse(dataStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            publicMessage.setTime(date);
            publicMessage.setBody(moment.getBody());

            // The view entry gets the same fields as the stored message, plus the praise and
            // comment lists built below. The stored PublicMessage is given neither list here.
            PublicMessageData publicMessageData = new PublicMessageData();
            publicMessageData.setMsgId(moment.getId());
            publicMessageData.setType(moment.getType());
            publicMessageData.setUserId(moment.getUserId());
            publicMessageData.setNickname(moment.getNickname());
            publicMessageData.setTime(date);
            publicMessageData.setBody(moment.getBody());
            // A moment without praises or comments still gets empty, non-null lists for the view.
            if (praises != null) {
                for (PublicMessageJSONList.DataEntity.MomentListEntity.PraiseListEntity praise : praises) {
                    Praise p = new Praise();
                    p.setId(null);
                    p.setUserId(praise.getUserId());
                    p.setNickname(praise.getNickname());
                    p.setPraiseId(praise.getId());
                    p.setMsgId(praise.getMsgId());
                    p.setToNickname(praise.getToNickname());
                    praiseList.add(p);
                    // Praises and comments are inserted whether or not their parent moment is
                    // later dropped as already stored.
                    if (isSaveToDb)
                        CURD.insertPraise(daoSession.getPraiseDao(), p);
                }
            }
            if (comments != null) {
                for (PublicMessageJSONList.DataEntity.MomentListEntity.CommentListEntity ce : comments) {
                    Comment c = new Comment();
                    c.setId(null);
                    c.setToNickname(ce.getToNickname());
                    c.setMsgId(ce.getMsgId());
                    Date date1 = new Date();
                    try {
                        // Comment times use the same format and the same fallback to the current
                        // time on a parse failure.
                        date1 = sdf.parse(ce.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    c.setTime(date1);
                    c.setUserId(ce.getUserId());
                    c.setBody(ce.getBody());
                    c.setNickname(ce.getNickname());
                    c.setReplyNickname(ce.getReplyNickname());
                    c.setReplyUserId(ce.getReplyUserId());
                    c.setCommentId(ce.getId());
                    commentList.add(c);
                    if (isSaveToDb)
                        CURD.insertComment(daoSession.getCommentDao(), c);
                }
            }
            publicMessageData.setComments(commentList);
            publicMessageData.setPraises(praiseList);
            publicMessageDataList.add(publicMessageData);
            publicMessages.add(publicMessage);
        }
        if (isSaveToDb) {
            // skip messages that are already stored
            for (int i = 0; i < publicMessages.size(); i++) {
                PublicMessage pm = publicMessages.get(i);
                List<PublicMessage> queryList = daoSession.getPublicMessageDao().queryBuilder().where(PublicMessageDao.Properties.MsgId.eq(pm.getMsgId())).list();

                // Each message costs one query by MsgId. On a hit the message is removed and i
                // steps back, so the element that shifted into slot i is still checked. For
                // example, with ids [5, 6, 7] and 6 already stored, index 1 is removed, 7 moves
                // into index 1, and i-- makes the next pass examine it.
                if (queryList != null && queryList.size() > 0) {
                    publicMessages.remove(i);
                    i--;
                }
            }

            // The true flag asks greenDAO to write the generated row ids back into the inserted
            // entities. All remaining new messages are inserted in one transaction.
            daoSession.getPublicMessageDao().insertInTx(publicMessages, true);
        }
    }

    /**
     * Asks the server to revoke a praise. On resultCode 0 it deletes the praise from the cache and
     * calls deletePraise on the view. _id is the local row key when the caller has it; otherwise
     * the row is found by its server PraiseId.
     */
    @Override
    public void deleteMyPraise(final Long _id, final long msgId, final long praiseId) {
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {

            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }

            @Override
            public void run() {
                // Building, sending and parsing all sit inside the try. Any failure, such as a
                // non-JSON reply or a missing resultCode, therefore ends in showDelPraiseError,
                // and the finally block always releases the task.
                try {
                    DelPraiseJSON del = new DelPraiseJSON();
                    DelPraiseJSON.ParameterEntity pe = new DelPraiseJSON.ParameterEntity();
                    pe.setPraiseId(String.valueOf(praiseId));
                    pe.setMsgId(String.valueOf(msgId));
                    del.setParameter(pe);
                    FormBody.Builder builder = new FormBody.Builder();
                    // The request body is one form field, requestInfo, holding the fastjson text
                    // of the parameter object. Every endpoint in this class is called with that
                    // shape.
                    String jsonStr = JSON.toJSONString(del);
                    builder.add("requestInfo", jsonStr);
                    Request request = new Request.Builder().url(circleURL.REVOKE_PRAISE).post(builder.build()).build();
                    // execute is synchronous and blocks this pool thread until the reply arrives
                    // or a timeout fires.
                    Response response = okHttpClient.newCall(request).execute();
                    String retJson = response.body().string();
                    JSONObject retJsonObj = new JSONObject(retJson);
                    if (retJsonObj.getInt("resultCode") == 0) {
                        PraiseDao praiseDao = daoMaster.newSession().getPraiseDao();
                        if (_id == null) {
                            // Only the first matching row is deleted. A PraiseId that is not
                            // cached deletes nothing, but the view is still told the praise is
                            // gone.
                            List<Praise> praiseList = praiseDao.queryBuilder().where(PraiseDao.Properties.PraiseId.eq(praiseId)).list();
                            if (praiseList != null && praiseList.size() > 0) {
                                praiseDao.deleteByKey(praiseList.get(0).getId());
                            }
                        } else {
                            praiseDao.deleteByKey(_id);
                        }
                        circleView.deletePraise(msgId, praiseId);
                    } else {
                        circleView.showDelPraiseError();
                    }
                } catch (Exception e) {
                    circleView.showDelPraiseError();
                    if (e != null) e.printStackTrace();
                } finally {
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }

    /**
     * Follows the same flow as deleteMyPraise for a comment, using REVOKE_COMMENT and a lookup by
     * CommentId when _id is null. Here the request is built before the try, so only the call, the
     * parse and the cache steps lead to showDelCommentError.
     */
    @Override
    public void deleteMyComment(final Long _id, final long msgId, final long commentId) {
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }

            @Override
            public void run() {
                DelCommentJSON del = new DelCommentJSON();
                DelCommentJSON.ParameterEntity pe = new DelCommentJSON.ParameterEntity();
                pe.setCommentId(String.valueOf(commentId));
                pe.setMsgId(String.valueOf(msgId));
                del.setParameter(pe);
                FormBody.Builder builder = new FormBody.Builder();
                String jsonStr = JSON.toJSONString(del);
                builder.add("requestInfo", jsonStr);
                Request request = new Request.Builder().url(circleURL.REVOKE_COMMENT).post(builder.build()).build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    String retJson = response.body().string();
                    JSONObject retJsonObj = new JSONObject(retJson);
                    if (retJsonObj.getInt("resultCode") == 0) {
                        CommentDao commentDao = daoMaster.newSession().getCommentDao();
                        if (_id == null) {
                            // Only the first cached comment with this CommentId is removed.
                            // addCommend stores the server id there, which is what makes this
                            // lookup work.
                            List<Comment> comments = commentDao.queryBuilder().where(CommentDao.Properties.CommentId.eq(commentId)).list();
                            if (comments != null && comments.size() > 0) {
                                commentDao.deleteByKey(comments.get(0).getId());
                            }
                        } else {
                            commentDao.deleteByKey(_id);
                        }
                        circleView.showDeleteComment(msgId, commentId);
                    } else {
                        circleView.showDelCommentError();
                    }
                } catch (Exception e) {
                    circleView.showDelCommentError();
                    if (e != null) e.printStackTrace();
                }

                // Reached after both the success branch and the error branch, because the catch
                // does not rethrow.
                ThreadPoolManager.getInstance().complete(this);
            }
        });
    }

    /**
     * Refreshes the friends feed in two stages. The view first receives up to 20 cached moments.
     * Then the server is asked for anything newer than the newest cached MsgId, and the view is
     * refreshed again with the cached entries followed by any new ones.
     */
    @Override
    public void loadMyFriendsPublicMessage() {
        // One list is created per call and shared with the task. It collects the cached moments
        // first and the newly fetched ones after them.
        final List<PublicMessageData> publicMessageDataArrayList = new ArrayList<PublicMessageData>();
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public void run() {
                List<PublicMessage> publicMessageList = publicMessageQueryBuilder.list();
                for (PublicMessage p : publicMessageList) {
                    publicMessageDataArrayList.add(daoModel2Data(p));
                }
                // This first refresh shows the cache before the network call, which can take up to
                // the client timeouts.
                circleView.refreshAdapter(publicMessageDataArrayList, false);
                // With an empty cache the request sends msgId 0. Otherwise element 0 carries the
                // highest MsgId because of the descending order; for example, cached ids 42, 40
                // and 37 send "42".
                long maxMsgId = 0;
                if (publicMessageList.size() > 0)
                    maxMsgId = publicMessageList.get(0).getMsgId();
                ShowLastParam param = new ShowLastParam();
                ShowLastParam.ParameterEntity pe = new ShowLastParam.ParameterEntity();
                // The uId sent is the session phone number read again at run time, not the
                // mLastLoginUser value that chose the database.
                String userTel = UserSessionCache.getInstance().getUserTel();
                pe.setMsgId(String.valueOf(maxMsgId));
                pe.setUId(userTel);
                param.setParameter(pe);
                FormBody.Builder builder = new FormBody.Builder();
                try {
                    String jsonStr = JSON.toJSONString(param);
                    builder.add("requestInfo", jsonStr);
                    Request request = new Request.Builder().url(circleURL.SHOW_LATEST_MOMENTS).post(builder.build()).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String retStr = response.body().string();
                    Log.d(TAG, "showLatestMoments ret=" + retStr);
                    PublicMessageJSONList publicMessageJSONList = JsonUtil.fromJson(retStr, PublicMessageJSONList.class);
                    int resultCode = publicMessageJSONList.getResultCode();
                    PublicMessageJSONList.DataEntity dataEntity = publicMessageJSONList.getData();
                    // Moments are stored only when resultCode is 0, data is present and the tr
                    // count is positive. A tr that is not a number throws NumberFormatException,
                    // which is caught below and reported as refreshError.
                    if (resultCode == 0 && dataEntity != null && Integer.valueOf(dataEntity.getTr()) > 0) {
                        // A clean value of "1" empties the cached message table before the new
                        // moments are stored. The in-memory list still holds the cached entries
                        // shown earlier. A null clean throws NullPointerException and lands in the
                        // catch.
                        if (dataEntity.getClean().equals("1")) {
                            daoMaster.newSession().getPublicMessageDao().deleteAll();
                        }
                        List<PublicMessageJSONList.DataEntity.MomentListEntity> momentList = dataEntity.getMomentList();
                        insertDataToListAndSaveToDb(publicMessageDataArrayList, momentList, true);
                    }

                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                    circleView.refreshError();
                }
                // Runs after success and failure alike, so the view is refreshed a second time in
                // every case, at least with the cached entries.
                circleView.refreshAdapter(publicMessageDataArrayList, false);
                ThreadPoolManager.getInstance().complete(this);
            }

            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }
        });

    }

    /**
     * Pull-down refresh from a caller-supplied msgId and user id. It removes moments the server
     * lists as deleted from the view and the cache, then stores any newer moments. It calls
     * onPullDownRefreshComplete(0) only when new moments were stored, and -1 otherwise.
     */
    @Override
    public void loadMyFriendsPublicMessage(final long msgId, final String userId) {
        // The list starts empty here, so the view receives only the newly fetched moments and no
        // cached ones.
        final List<PublicMessageData> publicMessageDataArrayList = new ArrayList<PublicMessageData>();
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public void run() {
                ShowLastParam param = new ShowLastParam();
                ShowLastParam.ParameterEntity pe = new ShowLastParam.ParameterEntity();
                pe.setMsgId(String.valueOf(msgId));
                pe.setUId(userId);
                param.setParameter(pe);
                FormBody.Builder builder = new FormBody.Builder();
                try {
                    String jsonStr = JSON.toJSONString(param);
                    Log.d(TAG, "showLatestMoments json param=" + jsonStr);
                    builder.add("requestInfo", jsonStr);
                    Request request = new Request.Builder().url(circleURL.SHOW_LATEST_MOMENTS).post(builder.build()).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String retStr = response.body().string();
                    Log.d(TAG, "showLatestMoments=" + retStr);
                    PublicMessageJSONList publicMessageJSONList = JsonUtil.fromJson(retStr, PublicMessageJSONList.class);
                    int resultCode = publicMessageJSONList.getResultCode();
                    PublicMessageJSONList.DataEntity dataEntity = publicMessageJSONList.getData();

                    // Deletions are applied before the resultCode check and independently of it.
                    // They take effect even when the reply carries no new moments or a non-zero
                    // code.
                    if (dataEntity != null && dataEntity.getDelMomentIdList() != null) {
                        circleView.showDelPublicMessage(dataEntity.getDelMomentIdList());
                        for (String delId : dataEntity.getDelMomentIdList()) {
                            // Each id is bound as a parameter of a raw DELETE on the
                            // PUBLIC_MESSAGE table, using the column name greenDAO generated for
                            // MsgId.
                            daoMaster.newSession().getDatabase().execSQL("DELETE FROM PUBLIC_MESSAGE WHERE "
                                    + PublicMessageDao.Properties.MsgId.columnName + "=?", new String[]{delId});
                        }
                    }

                    if (resultCode == 0 && dataEntity != null && Integer.valueOf(dataEntity.getTr()) > 0) {
                        // As in the parameterless load, a clean value of "1" wipes the cached
                        // messages before the new ones are inserted.
                        if (dataEntity.getClean().equals("1")) {
                            daoMaster.newSession().getPublicMessageDao().deleteAll();
                        }
                        List<PublicMessageJSONList.DataEntity.MomentListEntity> momentList = dataEntity.getMomentList();
                        insertDataToListAndSaveToDb(publicMessageDataArrayList, momentList, true);
                        circleView.refreshAdapter(publicMessageDataArrayList, false);
                        circleView.onPullDownRefreshComplete(0);
                    } else {
                        circleView.onPullDownRefreshComplete(-1);
                    }
                } catch (Exception e) {
                    circleView.refreshError();
                    circleView.onPullDownRefreshComplete(-1);
                    if (e != null)
                        e.printStackTrace();
                }
                ThreadPoolManager.getInstance().complete(this);
            }

            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }
        });

    }

    /**
     * Copies a cached PublicMessage into the view model field by field. This includes the primary
     * key and fields such as ext, lat, lon and the visibility settings, which
     * insertDataToListAndSaveToDb never sets on moments from the server.
     */
    private PublicMessageData daoModel2Data(PublicMessage p) {
        PublicMessageData pData = new PublicMessageData();
        pData.setBody(p.getBody());
        pData.setComments(p.getCommentList());
        pData.setPraises(p.getPraiseList());
        pData.setExt(p.getExt());
        pData.setId(p.getId());
        pData.setType(p.getType());
        pData.setTime(p.getTime());
        pData.setLat(p.getLat());
        pData.setLon(p.getLon());
        pData.setModel(p.getModel());
        pData.setMsgId(p.getMsgId());
        pData.setNickname(p.getNickname());
        pData.setRelationCondition(p.getRelationCondition());
        pData.setScreenType(p.getScreenType());
        pData.setUserId(p.getUserId());
        pData.setVisibleRelation(p.getVisibleRelation());
        return pData;
    }

    /**
     * Loads older moments for a pull-up. The cache is tried first, and the server is asked only
     * when no cached message has a MsgId below msgId.
     */
    @Override
    public void loadMyFriendsMoreHistoryPublicMessage(final long msgId, final String userId, final int pageSize) {
        final List<PublicMessageData> publicMessageDataArrayList = new ArrayList<PublicMessageData>();
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }

            @Override
            public void run() {
                PublicMessageDao dao = daoSession.getPublicMessageDao();
                // Takes every cached message with a smaller MsgId, with no limit and no ordering.
                // pageSize therefore only limits the server request.
                List<PublicMessage> publicMessages = dao.queryBuilder().where(PublicMessageDao.Properties.MsgId.lt(msgId)).list();
                if (publicMessages.size() > 0) {
                    for (PublicMessage p : publicMessages) {
                        publicMessageDataArrayList.add(daoModel2Data(p));
                    }
                    // Served from the cache: the view gets these rows and success code 0, and the
                    // task completes without any network call.
                    circleView.refreshAdapter(publicMessageDataArrayList, false);
                    circleView.onPullUpRefreshComplete(0);
                    ThreadPoolManager.getInstance().complete(this);
                } else {
                    // The request is built with org.json. A JSONException while filling it is only
                    // logged, and whatever was put is still sent.
                    JSONObject jsonObject = new JSONObject();
                    JSONObject parameter = new JSONObject();
                    try {
                        parameter.put("uId", userId);
                        parameter.put("pageSize", pageSize);
                        parameter.put("msgId", msgId);
                        jsonObject.put("parameter", parameter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String jsonStr = jsonObject.toString();
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("requestInfo", jsonStr);
                    Request request = new Request.Builder().url(circleURL.SHOW_PREVIOUS_MOMENTS).post(builder.build()).build();
                    try {
                        Response response = okHttpClient.newCall(request).execute();
                        String retStr = response.body().string();
                        PublicMessageJSONList publicMessageJSONList = JsonUtil.fromJson(retStr, PublicMessageJSONList.class);
                        int resultCode = publicMessageJSONList.getResultCode();
                        PublicMessageJSONList.DataEntity dataEntity = publicMessageJSONList.getData();
                        // dataEntity is not checked for null here. A reply without data throws
                        // inside the try and is reported as refreshError and -1.
                        if (resultCode == 0 && Integer.valueOf(dataEntity.getTr()) > 0) {
                            List<PublicMessageJSONList.DataEntity.MomentListEntity> momentList = dataEntity.getMomentList();
                            // Fetched history is stored, so a later pull-up below these ids can be
                            // served from the cache.
                            insertDataToListAndSaveToDb(publicMessageDataArrayList, momentList, true);
                            circleView.refreshAdapter(publicMessageDataArrayList, false);
                            circleView.onPullUpRefreshComplete(0);
                        } else {
                            circleView.onPullUpRefreshComplete(-1);
                        }
                    } catch (Exception e) {
                        circleView.refreshError();
                        circleView.onPullUpRefreshComplete(-1);
                        if (e != null)
                            e.printStackTrace();
                    }
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });
    }

    /**
     * Pages through one friend's moments via SHOW_FRIEND_ALBUM. msgId 0 marks the first page: its
     * results replace the view's list and complete the pull-down. Any other msgId appends to the
     * list and completes the pull-up. Nothing is written to the cache.
     */
    @Override
    public void loadMyFriendPublicMessage(final String myUid, final String friendUid, final long msgId, final int pageSize) {
        final List<PublicMessageData> publicMessageDataArrayList = new ArrayList<PublicMessageData>();
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }

            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONObject parameter = new JSONObject();
                try {
                    parameter.put("myUid", myUid);
                    parameter.put("friendUid", friendUid);
                    parameter.put("msgId", msgId);
                    parameter.put("pageSize", pageSize);
                    jsonObject.put("parameter", parameter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = jsonObject.toString();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("requestInfo", jsonStr);
                Request request = new Request.Builder().url(circleURL.SHOW_FRIEND_ALBUM).post(builder.build()).build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    String retStr = response.body().string();
                    PublicMessageJSONList publicMessageJSONList = JsonUtil.fromJson(retStr, PublicMessageJSONList.class);
                    int resultCode = publicMessageJSONList.getResultCode();
                    PublicMessageJSONList.DataEntity dataEntity = publicMessageJSONList.getData();
                    if (resultCode == 0 && Integer.valueOf(dataEntity.getTr()) > 0) {
                        List<PublicMessageJSONList.DataEntity.MomentListEntity> momentList = dataEntity.getMomentList();
                        // Passing false keeps the friend's moments out of the per-user cache, so
                        // only the view list is filled.
                        insertDataToListAndSaveToDb(publicMessageDataArrayList, momentList, false);
                        if (msgId == 0) {
                            circleView.refreshAdapter(publicMessageDataArrayList, true);//第一次加载数据，需要清空原来的数据
                            circleView.showLoadUserPublicMessageFirst(0);
                            circleView.onPullDownRefreshComplete(0);
                        } else {
                            circleView.refreshAdapter(publicMessageDataArrayList, false);
                            circleView.onPullUpRefreshComplete(0);
                        }

                    } else {
                        // When the first page yields nothing usable, pull-down completion is still
                        // reported with 0, and the first-load failure is reported through
                        // showLoadUserPublicMessageFirst(-1).
                        if (msgId == 0) {
                            circleView.onPullDownRefreshComplete(0);
                            circleView.showLoadUserPublicMessageFirst(-1);
                        } else {
                            circleView.onPullUpRefreshComplete(-1);
                        }
                    }
                } catch (Exception e) {
                    circleView.refreshError();
                    // On an exception the same msgId test decides which completion callback
                    // receives -1.
                    if (msgId == 0) {
                        circleView.onPullDownRefreshComplete(-1);
                        circleView.showLoadUserPublicMessageFirst(-1);
                    } else {
                        circleView.onPullUpRefreshComplete(-1);
                    }
                    if (e != null)
                        e.printStackTrace();
                }
                ThreadPoolManager.getInstance().complete(this);
            }
        });
    }

    /**
     * Uses the same paging scheme as loadMyFriendPublicMessage, but for the user's own album via
     * SHOW_MY_ALBUM. msgId 0 is the first page and nothing is cached. The view gets the
     * three-argument refreshAdapter with true as its last argument.
     */
    @Override
    public void loadMyPublicMessage(final String userId, final long msgId, final int pageSize) {
        final List<PublicMessageData> publicMessageDataArrayList = new ArrayList<PublicMessageData>();
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }

            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONObject parameter = new JSONObject();
                try {
                    parameter.put("uId", userId);
                    parameter.put("msgId", msgId);
                    parameter.put("pageSize", pageSize);
                    jsonObject.put("parameter", parameter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = jsonObject.toString();
                Log.d(TAG, "loadMyPublicMessage JSON param=" + jsonStr);
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("requestInfo", jsonStr);
                Request request = new Request.Builder().url(circleURL.SHOW_MY_ALBUM).post(builder.build()).build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    String retStr = response.body().string();
                    Log.d(TAG, "showMyAlbum JSON ret=" + retStr);
                    PublicMessageJSONList publicMessageJSONList = JsonUtil.fromJson(retStr, PublicMessageJSONList.class);
                    int resultCode = publicMessageJSONList.getResultCode();
                    PublicMessageJSONList.DataEntity dataEntity = publicMessageJSONList.getData();
                    if (resultCode == 0 && Integer.valueOf(dataEntity.getTr()) > 0) {
                        List<PublicMessageJSONList.DataEntity.MomentListEntity> momentList = dataEntity.getMomentList();
                        insertDataToListAndSaveToDb(publicMessageDataArrayList, momentList, false);
                        // msgId 0 makes the second refreshAdapter argument true, matching the
                        // friend album's first page. Later pages pass false and complete the
                        // pull-up instead.
                        if (msgId == 0) {
                            circleView.refreshAdapter(publicMessageDataArrayList, true, true);
                            circleView.onPullDownRefreshComplete(0);
                            circleView.showLoadUserPublicMessageFirst(0);
                        } else {
                            circleView.refreshAdapter(publicMessageDataArrayList, false, true);
                            circleView.onPullUpRefreshComplete(0);
                        }
                    } else {
                        if (msgId == 0) {
                            circleView.showLoadUserPublicMessageFirst(-1);
                            circleView.onPullDownRefreshComplete(-1);
                        } else {
                            circleView.onPullUpRefreshComplete(-1);
                        }
                    }
                } catch (Exception e) {
                    circleView.refreshError();
                    if (msgId == 0) {
                        circleView.onPullDownRefreshComplete(-1);
                        circleView.showLoadUserPublicMessageFirst(-1);
                    } else {
                        circleView.onPullUpRefreshComplete(-1);
                    }
                    if (e != null)
                        e.printStackTrace();
                }
                ThreadPoolManager.getInstance().complete(this);
            }
        });
    }

    /**
     * Removes one of the user's moments on the server, then deletes the first cached row with that
     * MsgId and tells the view. A non-zero resultCode or an exception leads to
     * showDeletePublicMessageError with the same id.
     */
    @Override
    public void deleteMyPublicMessage(final Long msgId) {
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONObject parameter = new JSONObject();
                try {
                    parameter.put("msgId", msgId);
                    json.put("parameter", parameter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsonStr = json.toString();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("requestInfo", jsonStr);
                Request request = new Request.Builder().url(circleURL.REMOVE_MOMENT).post(builder.build()).build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    String retStr = response.body().string();
                    JSONObject retJson = new JSONObject(retStr);
                    int resultCode = retJson.getInt("resultCode");
                    if (resultCode == 0) {
                        PublicMessageDao dao = daoMaster.newSession().getPublicMessageDao();
                        List<PublicMessage> list = dao.queryBuilder().where(PublicMessageDao.Properties.MsgId.eq(msgId)).list();
                        if (list != null && list.size() > 0) {
                            // A msgId that is not cached deletes nothing locally, but the view
                            // still receives showDeletePublicMessage.
                            dao.delete(list.get(0));
                        }
                        circleView.showDeletePublicMessage(msgId);
                    } else {
                        circleView.showDeletePublicMessageError(msgId);
                    }

                } catch (Exception e) {
                    circleView.showDeletePublicMessageError(msgId);
                    if (e != null)
                        e.printStackTrace();
                }
                ThreadPoolManager.getInstance().complete(this);
            }

            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }
        });
    }

    /**
     * Posts a new comment stamped with the current time. On resultCode 0 it stores the comment
     * locally with the server's commentId. The view receives showAddComment(0) only when
     * CURD.insertComment returns more than 0; otherwise no callback is made. This task is named
     * with the literal "TASK_NAME" and does not override getName or abandoned.
     */
    @Override
    public void addCommend(final Comment comment) {
        ThreadPoolManager.getInstance().addTask(new AbstractTask("TASK_NAME") {
            @Override
            public void run() {

                AddCommentJSON commentJSON = new AddCommentJSON();
                AddCommentJSON.ParameterEntity entity = new AddCommentJSON.ParameterEntity();
                entity.setBody(comment.getBody());
                entity.setNickname(comment.getNickname());
                entity.setUserId(comment.getUserId());
                entity.setToNickname(comment.getToNickname());
                entity.setMsgId(String.valueOf(comment.getMsgId()));
                entity.setReplyNickname(comment.getReplyNickname());
                entity.setReplyUserId(comment.getReplyUserId());
                entity.setToUserId(comment.getToUserId());
                // The time is formatted on the device at send time and is not taken from the
                // Comment object.
                SimpleDateFormat sdf = TimeUtils.f_format;
                String dataStr = sdf.format(new Date());
                entity.setTime(dataStr);
                commentJSON.setParameter(entity);
                String jsonStr = JSON.toJSONString(commentJSON);
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("requestInfo", jsonStr);
                Request request = new Request.Builder().url(circleURL.CREATE_COMMENT).post(builder.build()).build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    String retStr = response.body().string();

                    JSONObject retJson = new JSONObject(retStr);
                    int resultCode = retJson.getInt("resultCode");
                    if (resultCode == 0) {
                        // A reply with resultCode 0 but no data object, or no commentId, throws
                        // JSONException and is reported as showAddComment(-1).
                        JSONObject data = retJson.getJSONObject("data");
                        long commentId = data.getLong("commentId");
                        // Storing the server id on the comment is what later lets deleteMyComment
                        // find this row by CommentId when it has no local key.
                        comment.setCommentId(commentId);
                        if (CURD.insertComment(daoSession.getCommentDao(), comment) > 0) {
                            circleView.showAddComment(resultCode);
                        }
                    } else {
                        circleView.showAddComment(-1);
                    }
                } catch (Exception e) {
                    circleView.showAddComment(-1);
                    if (e != null) e.printStackTrace();
                }
                ThreadPoolManager.getInstance().complete(this);
            }
        });
    }

    /**
     * Posts a praise stamped with the current time. On resultCode 0 the server's praiseId is set
     * on the given Praise before it is stored, and that same object is passed to showPraise.
     * Failures report showAddPraiseError with the moment's id.
     */
    @Override
    public void addPraise(final Praise praise) {
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }

            @Override
            public void run() {
                try {
                    AddPraiseJSON addPraiseJSON = new AddPraiseJSON();
                    AddPraiseJSON.ParameterEntity p = new AddPraiseJSON.ParameterEntity();
                    p.setToNickname(praise.getToNickname());
                    p.setUserId(praise.getUserId());
                    SimpleDateFormat sdf = TimeUtils.f_format;
                    String dataStr = sdf.format(new Date());
                    p.setTime(dataStr);
                    p.setToUserId(praise.getToUserId());
                    p.setMsgId(String.valueOf(praise.getMsgId()));
                    p.setNickname(praise.getNickname());
                    addPraiseJSON.setParameter(p);
                    String jsonStr = JSON.toJSONString(addPraiseJSON);
                    Log.d(TAG, "addPraise json=" + jsonStr);
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("requestInfo", jsonStr);
                    Request request = new Request.Builder().post(builder.build()).url(circleURL.CREATE_PRAISE).build();
                    Response response = okHttpClient.newCall(request).execute();
                    String retStr = response.body().string();
                    Log.d(TAG, "addPraise ret=" + retStr);
                    JSONObject retJson = new JSONObject(retStr);
                    if (retJson.getInt("resultCode") == 0) {
                        JSONObject data = retJson.getJSONObject("data");
                        long praiseId = data.getLong("praiseId");
                        praise.setPraiseId(praiseId);
                        // The praise is stored through a fresh session from daoMaster. showPraise
                        // follows only if CURD.insertPraise returns more than 0.
                        if (CURD.insertPraise(daoMaster.newSession().getPraiseDao(), praise) > 0) {
                            circleView.showPraise(praise);
                        }
                    } else {
                        circleView.showAddPraiseError(praise.getMsgId());
                    }
                } catch (Exception e) {
                    circleView.showAddPraiseError(praise.getMsgId());
                    if (e != null) {
                        Log.d(TAG, "addPraise exception：" + e.getMessage());
                        e.printStackTrace();
                    }
                } finally {
                    // Releases the task on every path, including after an exception in building
                    // the request.
                    ThreadPoolManager.getInstance().complete(this);
                }
            }
        });

    }

    /**
     * Downloads the video into VIDEO_SAVE_PATH on a pool thread. onSucceed is called only when a
     * non-empty local path comes back. On failure, onFailed is called.
     */
    @Override
    public void playCircleVideo(final Context context, final String videoPath, final FileDownListener.DownloadListener downloadListener) {
        ThreadPoolManager.getInstance().addTask(new AbstractTask(TASK_NAME) {
            @Override
            public String getName() {
                return TASK_NAME;
            }

            @Override
            public void abandoned() {

            }

            @Override
            public void run() {
                // downLoad runs synchronously on this pool thread, and the path it returns decides
                // which listener method is called.
                String videoLoacalPath = FileDownloadUtil.getInstance().downLoad(context, videoPath, FilePathConstant.VIDEO_SAVE_PATH);
                if (!TextUtils.isEmpty(videoLoacalPath)) {
                    downloadListener.onSucceed(context, videoLoacalPath);
                } else {
                    downloadListener.onFailed();
                }
                // Reached only after the listener method has returned.
                ThreadPoolManager.getInstance().complete(this);
            }
        });
    }

    /**
     * No request or result codes are handled; the method body is empty.
     */
    @Override
    public void result(int requestCode, int resultCode) {

    }

    /**
     * Nothing to start: the database and HTTP client are already set up by the constructor.
     */
    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        // Closes the database through the same DatabaseManager that the constructor used to open
        // it. The HTTP client and the view reference are left untouched.
        DatabaseManager.getInstance().closeDatabase();
    }
}
