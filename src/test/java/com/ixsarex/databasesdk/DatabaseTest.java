package com.ixsarex.databasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.bean.ServerRequestCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Database.initialize(context);
    }

    @Test
    public void eachUserHasItsOwnDatabase() {
        Database.login("0086138001");
        Database.Tables.TABLE_GROUP_INFO.insertOrReplace(
                new GroupInfo("g1", "Family", null, false, true, null, "hi", true));
        assertTrue(context.getDatabasePath("db2_0086138001").exists());
        assertEquals("Family", Database.Tables.TABLE_GROUP_INFO.queryByKey("g1").getName());

        Database.login("0086138002");
        assertNull(Database.Tables.TABLE_GROUP_INFO.queryByKey("g1"));
        assertEquals("0086138002", Database.login("0086138002").getDataBaseUserName());

        Database.login("0086138001");
        GroupInfo info = Database.Tables.TABLE_GROUP_INFO.queryByKey("g1");
        assertTrue(info.getTop());
        assertTrue(Database.Tables.TABLE_GROUP_INFO.joinOut("g1"));
        assertNull(Database.Tables.TABLE_GROUP_INFO.queryByKey("g1"));
        assertFalse(Database.Tables.TABLE_GROUP_INFO.queryByKeyWhatEver("g1").getJoin());
    }

    @Test
    public void chatKeepsOneRowWhenItsIdMovesToTheLastMessage() {
        Database.login("0086138003");
        Chat first = new Chat(5L, "u1", "0086139", 0, "hello", "0086139", 1L, 0, 1, 0, 0, null, null, true);
        Database.Tables.TABLE_CHAT.insertOrReplace(first);
        Chat next = new Chat(9L, "u1", "0086139", 0, "again", "0086139", 2L, 1, 2, 0, 0, null, null, true);
        Database.Tables.TABLE_CHAT.insertOrReplace(next);
        Database.Tables.TABLE_CHAT.insertOrReplace(
                new Chat(7L, "g9", "0086140", 1, "group", "0086140", 3L, 0, 0, 0, 0, null, null, true));

        Database.Tables.TABLE_CHAT.setFailed();
        List<Chat> chats = Database.Tables.TABLE_CHAT.queryAll();
        assertEquals(2, chats.size());
        Chat single = Database.Tables.TABLE_CHAT.queryByKey(9L);
        assertEquals("again", single.getContent());
        assertNull(Database.Tables.TABLE_CHAT.queryByKey(5L));
        assertEquals(Integer.valueOf(2), Database.Tables.TABLE_CHAT.queryByKey(7L).getStatus());
    }

    @Test
    public void customIdsAreDeletedByPrefix() {
        Database.login("0086138004");
        for (String id : new String[]{"custom_000001", "custom_000002", "42"}) {
            ServerRequestCache cache = new ServerRequestCache();
            cache.setRequestID(id);
            cache.setType(1);
            Database.Tables.TABLE_SERVER_REQUEST_CACHE.insertOrReplace(cache);
        }
        Database.Tables.TABLE_SERVER_REQUEST_CACHE.deleteByCustomServerID();
        List<ServerRequestCache> left = Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll();
        assertEquals(1, left.size());
        assertEquals("42", left.get(0).getRequestID());
    }

    @Test
    public void upgradeKeepsTheRowsOfAnOlderSchema() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("db2_0086138005"), null);
        old.execSQL("CREATE TABLE \"CHAT\" (\"_id\" INTEGER PRIMARY KEY, \"CHAT_UID\" TEXT, \"CHAT_TEL\" TEXT, \"CHAT_TYPE\" INTEGER, \"CONTENT\" TEXT)");
        old.execSQL("INSERT INTO \"CHAT\" VALUES (3, 'u3', '0086141', 0, 'kept')");
        old.execSQL("CREATE TABLE \"MCTCONTACTS\" (\"SERVERS_CONTACT_ID\" TEXT PRIMARY KEY NOT NULL, \"NAME\" TEXT)");
        old.execSQL("INSERT INTO \"MCTCONTACTS\" VALUES ('s1', 'Ann')");
        old.setVersion(1);
        old.close();

        Database.login("0086138005");
        Chat chat = Database.Tables.TABLE_CHAT.queryByKey(3L);
        assertEquals("kept", chat.getContent());
        assertNull(chat.getIsHasImMsg());
        MCTContacts contact = Database.Tables.TABLE_MCT_CONTACTS.queryByKey("s1");
        assertEquals("Ann", contact.getName());
        assertEquals(0, contact.getClientVersions());
        assertFalse(contact.getBackupStatus());
    }
}
