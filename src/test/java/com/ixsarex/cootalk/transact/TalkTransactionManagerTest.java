package com.ixsarex.cootalk.transact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixsarex.cootalk.transact.cache.QueueCache;
import com.ixsarex.cootalk.transact.service.TalkTransactionService;
import com.ixsarex.cootalk.transact.transaction.AbstractTransaction;
import com.ixsarex.cootalk.util.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkTransactionManagerTest {
    static final List<String> DONE = new CopyOnWriteArrayList<>();

    /** Records its payload when it runs. */
    static class RecordTransaction extends AbstractTransaction<String> {
        RecordTransaction(String data) {
            super(data);
        }

        @Override
        public boolean execute() {
            DONE.add(getData());
            return true;
        }

        @Override
        protected String strToData(String dataStr) {
            return dataStr.substring(1, dataStr.length() - 1);
        }
    }

    private static void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && DONE.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void queuedWorkLeftByAnEarlierRunIsDoneAfterLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String user = "0086138200";
        // An earlier run queued this and stopped before it ran.
        new QueueCache(ACache.get(app, user)).add(new RecordTransaction("left over"));

        TalkTransactionService service = Robolectric.buildService(TalkTransactionService.class).create().get();
        Intent intent = new Intent(app, TalkTransactionService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, TalkTransactionService.class), service.onBind(intent));

        TalkTransactionManager.initialize(app);
        TalkTransactionManager.getInstance().login(user);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(1);
        TalkTransactionManager.getInstance().transactInQueue(new RecordTransaction("new"));
        waitFor(2);

        assertEquals("left over", DONE.get(0));
        assertEquals("new", DONE.get(1));
        assertEquals(0, new QueueCache(ACache.get(app, user)).size());
        TalkTransactionManager.getInstance().logout();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
