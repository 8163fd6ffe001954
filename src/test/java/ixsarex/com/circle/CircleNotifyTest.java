package ixsarex.com.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.CommentDao;
import ixsarex.com.circle.dao.DaoMaster;
import ixsarex.com.circle.dao.DaoSession;
import ixsarex.com.circle.dao.Praise;
import ixsarex.com.circle.dao.PraiseDao;
import ixsarex.com.circle.listener.ICircleNotifyListener;
import ixsarex.com.circle.utils.CircleNotifyCenter;
import ixsarex.com.circle.utils.DatabaseManager;
import ixsarex.com.circle.utils.UserSessionCache;

/**
 * Comment and praise notices pushed to the circle: stored in the user's circle database
 * (<tel>_circle.db) and handed to the screens listening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleNotifyTest {

    private final List<String> events = new ArrayList<>();
    private Context context;
    private final ICircleNotifyListener listener = new ICircleNotifyListener() {
        @Override
        public void handleComment(Comment comment) {
            events.add("comment " + comment.getCommentId());
        }

        @Override
        public void handleDropComment(String json) {
            events.add("drop comment");
        }

        @Override
        public void handlePraise(Praise praise) {
            events.add("praise " + praise.getPraiseId());
        }

        @Override
        public void handleDropPraise(String json) {
            events.add("drop praise");
        }

        @Override
        public void handleMoment(String userTel) {
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        UserSessionCache.getInstance().init(context);
        UserSessionCache.getInstance().setUserTel("13800000001");
        CircleNotifyCenter.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        CircleNotifyCenter.getInstance().removeListener(listener);
        if (DatabaseManager.getInstance() != null) {
            DatabaseManager.getInstance().reset();
        }
    }

    @Test
    public void pushedCommentsAndPraisesAreStoredAndShown() {
        CircleNotifyCenter center = CircleNotifyCenter.getInstance();
        center.notifyComment("{\"id\":7,\"userId\":\"13800000002\",\"nickname\":\"Bo\",\"body\":\"aGk=\","
                + "\"msgId\":3,\"toUserId\":\"13800000001\",\"toNickname\":\"Al\",\"replyUserId\":\"\","
                + "\"replyNickname\":\"\",\"time\":\"2020-01-02 03:04:05\"}");
        center.notifyPraise("{\"id\":9,\"msgId\":3,\"userId\":\"13800000002\",\"nickname\":\"Bo\","
                + "\"toNickname\":\"Al\",\"time\":\"2020-01-02 03:04\"}");
        // The same user's praise again (another id) is not kept twice.
        center.notifyPraise("{\"id\":10,\"msgId\":3,\"userId\":\"13800000002\",\"nickname\":\"Bo\","
                + "\"toNickname\":\"Al\",\"time\":\"2020-01-02 03:05\"}");

        DaoSession session = openSession();
        List<Comment> comments = session.getCommentDao().queryBuilder()
                .where(CommentDao.Properties.MsgId.eq(3L)).list();
        assertEquals(1, comments.size());
        assertEquals("aGk=", comments.get(0).getBody());
        assertEquals(1, session.getPraiseDao().queryBuilder().where(PraiseDao.Properties.MsgId.eq(3L)).list().size());
        closeSession();

        center.notifyDropComment("{\"commentId\":7,\"msgId\":3}");
        center.notifyDropPraise("{\"praiseId\":9,\"msgId\":3}");

        session = openSession();
        assertEquals(0, session.getCommentDao().count());
        assertEquals(0, session.getPraiseDao().count());
        closeSession();
        assertEquals("[comment 7, praise 9, praise 10, drop comment, drop praise]", events.toString());
        assertTrue(context.getDatabasePath("13800000001_circle.db").exists());
    }

    private DaoSession openSession() {
        return new DaoMaster(DatabaseManager.getInstance().openDatabase()).newSession();
    }

    private void closeSession() {
        DatabaseManager.getInstance().closeDatabase();
    }
}
