package ixsarex.com.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import ixsarex.com.circle.activity.CircleActivity;
import ixsarex.com.circle.activity.PersonalCircleActivity;
import ixsarex.com.circle.adapter.PublicMessageAdapter;
import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.dao.DaoMaster;
import ixsarex.com.circle.dao.DaoSession;
import ixsarex.com.circle.utils.DatabaseManager;
import ixsarex.com.circle.utils.UserSessionCache;
import stubs.appserver.AppServer;

/** The moments screens against the app server stand-in: feed, praise, comment, delete, album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircleFeedTest {
    private static final String ME = "13800000001";
    private static final String FRIEND = "13900000002";
    private static final String TEXT_BODY = "{\"body\":\"hello\",\"encode\":0}";

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        String base = server.getOrigin();
        UserSessionCache session = UserSessionCache.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        session.init(app);
        session.setUserTel(ME);
        session.setUseNickname("Al");
        session.setAppServer(base);
        session.setFileServer(base);
    }

    @After
    public void tearDown() {
        server.stop();
        if (DatabaseManager.getInstance() != null) {
            DatabaseManager.getInstance().reset();
        }
    }

    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static PublicMessageAdapter adapter(Activity activity) {
        return (PublicMessageAdapter) ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        WifiShareTest.await(condition);
    }

    private static PublicMessageData item(Activity activity, int i) {
        return (PublicMessageData) adapter(activity).getItem(i);
    }

    private Activity openFeed(final int expected) throws Exception {
        final Activity activity = Robolectric.setupActivity(CircleActivity.class);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(activity).getCount() == expected;
            }
        });
        return activity;
    }

    /** The row of the moment at position, bound into the list. */
    private static View row(Activity activity, int position) {
        ListView list = list(activity);
        return adapter(activity).getView(position, null, list);
    }

    private static android.widget.PopupWindow popup() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static long storedMoments() {
        DaoSession session = new DaoMaster(DatabaseManager.getInstance().openDatabase()).newSession();
        long n = session.getPublicMessageDao().count();
        DatabaseManager.getInstance().closeDatabase();
        return n;
    }

    @Test
    public void feedLoadsFromServerAndIsCached() throws Exception {
        server.circle.addMoment(0, FRIEND, "Bo", "2026-01-02 10:00:00", TEXT_BODY);
        long newest = server.circle.addMoment(0, ME, "Al", "2026-01-02 11:00:00", TEXT_BODY);

        Activity activity = openFeed(2);

        assertEquals(newest, (long) item(activity, 0).getMsgId());
        assertEquals(2, storedMoments());
    }

    @Test
    public void praiseCommentAndTheirDeletion() throws Exception {
        final long id = server.circle.addMoment(0, FRIEND, "Bo", "2026-01-02 10:00:00", TEXT_BODY);
        final Activity activity = openFeed(1);

        // praise through the row's "more" button and its popup
        row(activity, 0).findViewById(R.id.operation_more_img).performClick();
        popup().getContentView()
                .findViewById(R.id.praise_tv).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.circle.getMoment(id).praises.size() == 1
                        && item(activity, 0).getPraises().size() == 1;
            }
        });
        // the popup now offers un-praise
        row(activity, 0).findViewById(R.id.operation_more_img).performClick();
        popup().getContentView()
                .findViewById(R.id.praise_tv).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.circle.getMoment(id).praises.isEmpty()
                        && item(activity, 0).getPraises().isEmpty();
            }
        });

        // comment through the popup and the bottom input
        row(activity, 0).findViewById(R.id.operation_more_img).performClick();
        popup().getContentView()
                .findViewById(R.id.comment_tv).performClick();
        ((EditText) activity.findViewById(R.id.chat_edit)).setText("nice");
        activity.findViewById(R.id.send_btn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.circle.getMoment(id).comments.size() == 1
                        && item(activity, 0).getComments().size() == 1;
            }
        });

        // delete it from the comment's own dialog
        ListView comments = (ListView) row(activity, 0).findViewById(R.id.command_listView);
        View commentRow = comments.getAdapter().getView(0, null, comments);
        commentRow.findViewById(R.id.text_view).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.circle.getMoment(id).comments.isEmpty()
                        && item(activity, 0).getComments().isEmpty();
            }
        });
    }

    @Test
    public void deletesOwnMoment() throws Exception {
        server.circle.addMoment(0, FRIEND, "Bo", "2026-01-02 10:00:00", TEXT_BODY);
        final long mine = server.circle.addMoment(0, ME, "Al", "2026-01-02 11:00:00", TEXT_BODY);
        final Activity activity = openFeed(2);

        View own = row(activity, 0);
        assertEquals(View.VISIBLE, own.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.delete_tv).getVisibility());
        own.findViewById(R.id.delete_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.circle.getMoment(mine) == null && adapter(activity).getCount() == 1;
            }
        });
        assertEquals(1, storedMoments());
    }

    @Test
    public void personalCircleShowsOnlyOwnMoments() throws Exception {
        server.circle.addMoment(0, FRIEND, "Bo", "2026-01-02 10:00:00", TEXT_BODY);
        long mine = server.circle.addMoment(0, ME, "Al", "2026-01-02 11:00:00", TEXT_BODY);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCircleActivity.class)
                .putExtra("login_type", 2);
        final Activity activity = Robolectric.buildActivity(PersonalCircleActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter(activity).getCount() == 1;
            }
        });
        assertEquals(mine, (long) item(activity, 0).getMsgId());
        assertEquals(activity.getString(R.string.my_circle),
                ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_send).getVisibility());
    }

    @Test
    public void videoThatFailsToDownloadClosesItsProgressDialog() throws Exception {
        String missing = server.getOrigin() + "/videos/missing.mp4";
        server.circle.addMoment(3, FRIEND, "Bo", "2026-01-02 10:00:00",
                "{\"body\":\"clip\",\"encode\":0,\"videos\":[\"" + missing + "\"]}");
        Activity activity = openFeed(1);

        row(activity, 0).findViewById(R.id.circle_video).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
    }
}
