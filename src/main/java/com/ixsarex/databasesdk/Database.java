/*
 * Keeps one per-user greenDAO database open for the app and exposes its tables as shared static
 * objects. initialize() must run first: it stores the Context, opens the "DatabaseSdk"
 * preferences, creates the executor the tables use, and logs back in as the username saved there.
 * login() saves the username. When the name differs from the current one, it also opens that
 * user's database file and rebinds every table in Tables to the new session's DAOs. logout()
 * clears the saved username and drops the current instance, so a later login() must supply a name
 * again.
 */
package com.ixsarex.databasesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.ixsarex.databasesdk.dao.ChatDao;
import com.ixsarex.databasesdk.dao.ChatMessageDao;
import com.ixsarex.databasesdk.dao.DaoMaster;
import com.ixsarex.databasesdk.dao.DaoSession;
import com.ixsarex.databasesdk.dao.GroupInfoDao;
import com.ixsarex.databasesdk.dao.GroupMemberDao;
import com.ixsarex.databasesdk.dao.MCTContactsDao;
import com.ixsarex.databasesdk.dao.MsgRecCacheDao;
import com.ixsarex.databasesdk.dao.NewFriendDao;
import com.ixsarex.databasesdk.dao.ServerRequestCacheDao;
import com.ixsarex.databasesdk.dao.TransferOrderDao;
import com.ixsarex.databasesdk.dao.UserInfoDao;
import com.ixsarex.databasesdk.table.greendao.TableChat;
import com.ixsarex.databasesdk.table.greendao.TableChatMessage;
import com.ixsarex.databasesdk.table.greendao.TableGroupInfo;
import com.ixsarex.databasesdk.table.greendao.TableGroupMember;
import com.ixsarex.databasesdk.table.greendao.TableMCTContacts;
import com.ixsarex.databasesdk.table.greendao.TableMsgRecCache;
import com.ixsarex.databasesdk.table.greendao.TableNewFriend;
import com.ixsarex.databasesdk.table.greendao.TableServerRequestCache;
import com.ixsarex.databasesdk.table.greendao.TableTransferOrder;
import com.ixsarex.databasesdk.table.greendao.TableUserInfo;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Database {
    private static final String TAG = "Database";

    /**
     * Reads the name saved by login() from preferences on each call, not from the instance, so it
     * returns null before initialize(), after logout(), or when nothing was ever stored.
     */
    public String getDataBaseUserName() {
        String username = null;
        if (context != null) {
            sp = context.getSharedPreferences("DatabaseSdk", Context.MODE_PRIVATE);
            username = sp.getString(USERNAME, null);
        }
        return username;
    }

    //before use this sdk,must invoke initialize(context) method at first
    public static void initialize(Context context) {
        Database.context = context;
        sp = context.getSharedPreferences("DatabaseSdk", Context.MODE_PRIVATE);
        // The pool is created before any login because the fields of Tables read threadPool when
        // that class is first loaded, which happens during the first login.
        threadPool = Executors.newCachedThreadPool();
        // Restores the session left by the last login(); a null value means there was no login, or
        // there was a logout since then.
        String username = sp.getString(USERNAME, null);
        if (username != null) login(username);
    }

    //login(switch) database by username,before set Tables data, must initialize() and login() in your application
    public static Database login(String username) {
        // Fails with NullPointerException unless initialize() has already stored a context.
        initializeCheck();
        if (username == null) throw new NullPointerException("username is null.");
        // A new Database is built only on the first login or for a different name. For example,
        // login("a") twice opens one database, and a following login("b") opens db2_b and rebinds
        // all tables.
        if (instance == null || !username.equals(instance.username)) {
            instance = new Database(username);
        } else {
            Log.d(TAG, "The username is same to which has been logged in.");
        }
        // commit() writes synchronously, so the name is on disk before the instance is returned
        // and initialize() can restore it on the next start.
        sp.edit().putString(USERNAME, username).commit();
        return instance;
    }

    //logout current username
    public static void logout() {
        synchronized (lock) {
            initializeCheck();
            // apply() writes in the background, but the in-memory preferences already lack the
            // name, so getDataBaseUserName() returns null right away.
            sp.edit().remove(USERNAME).apply();
            // Tables keep the DAOs bound by the last login until another login() rebinds them.
            instance = null;
        }
    }

    private Database(String username) {
        synchronized (lock) {
            this.username = username;
            // Each user gets a separate database file named db2_ plus the username, so switching
            // users switches files rather than filtering rows.
            helper = new DaoMaster.OpenHelper(context, "db2_"+username) {
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Runs inside getWritableDb() below when the stored schema version is older
                    // than the code's, before any DAO is bound.
                    Tables.updateDao(db);
                }
            };
            // Opening the writable database triggers table creation or upgrade synchronously on
            // the calling thread, so login() waits for any migration.
            DaoSession daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            Tables.setDao(daoSession);
        }
    }

    /**
     * Guards every static entry point that needs preferences or a context.
     */
    private static void initializeCheck() {
        if (context == null) throw new NullPointerException("please initialize Database in application");
    }

    /**
     * Throws when no user is logged in, that is before login() or after logout().
     */
    private static void loginCheck() {
        if (instance == null)
            throw new NullPointerException("please login database by username before");
    }

    /**
     * Preference key under which login() stores the current username.
     */
    private static final String USERNAME = "username";
    private static Executor threadPool;
    /**
     * Static, so each login replaces the previous user's helper.
     */
    private static DaoMaster.OpenHelper helper;
    private String username;
    /**
     * Current database; null before the first login and after logout().
     */
    private static Database instance;
    /**
     * Shared by the constructor and logout() so that building a session and dropping it do not run
     * at the same time.
     */
    private static Object lock = new Object();
    private static Context context;
    private static SharedPreferences sp;

    /**
     * Holds one wrapper per table for the whole process; the objects survive logins and only their
     * DAOs change. Because the fields read threadPool when Tables is first loaded, Tables must not
     * be touched before initialize(), and a later initialize() does not replace their executor.
     */
    public static class Tables {
        //To access your database only after login() your username
        public static final TableChat TABLE_CHAT = new TableChat(threadPool);
        public static final TableChatMessage TABLE_CHAT_MESSAGE = new TableChatMessage(threadPool);
        public static final TableGroupMember TABLE_GROUP_MEMBER = new TableGroupMember(threadPool);
        public static final TableGroupInfo TABLE_GROUP_INFO = new TableGroupInfo(threadPool);
        public static final TableUserInfo TABLE_USER_INFO = new TableUserInfo(threadPool);
        public static final TableNewFriend TABLE_NEW_FRIEND = new TableNewFriend(threadPool);
        public static final TableMCTContacts TABLE_MCT_CONTACTS = new TableMCTContacts(threadPool);
        public static final TableServerRequestCache TABLE_SERVER_REQUEST_CACHE = new TableServerRequestCache(threadPool);
        public static final TableMsgRecCache TABLE_MSG_REC_CACHE = new TableMsgRecCache(threadPool);
        public static final TableTransferOrder TABLE_TRANSFER_ORDER = new TableTransferOrder(threadPool);
        /**
         * Called by the constructor after each login; a table field left out here would keep the
         * previous user's DAO.
         */
        private static void setDao(DaoSession daoSession){
            TABLE_CHAT.setDao(daoSession.getChatDao());
            TABLE_CHAT_MESSAGE.setDao(daoSession.getChatMessageDao());
            TABLE_GROUP_MEMBER.setDao(daoSession.getGroupMemberDao());
            TABLE_GROUP_INFO.setDao(daoSession.getGroupInfoDao());
            TABLE_USER_INFO.setDao(daoSession.getUserInfoDao());
            TABLE_NEW_FRIEND.setDao(daoSession.getNewFriendDao());
            TABLE_MCT_CONTACTS.setDao(daoSession.getMCTContactsDao());
            TABLE_SERVER_REQUEST_CACHE.setDao(daoSession.getServerRequestCacheDao());
            TABLE_MSG_REC_CACHE.setDao(daoSession.getMsgRecCacheDao());
            TABLE_TRANSFER_ORDER.setDao(daoSession.getTransferOrderDao());
        }
        /**
         * Runs from onUpgrade with the classes listed here, including the MsgRecCache DAO that
         * setDao() binds.
         */
        private static void updateDao(SQLiteDatabase db){
            // MigrationHelper rebuilds each listed table to its DAO's current schema and carries
            // the existing rows across, so each DAO in the session needs to appear here.
            MigrationHelper.migrate(db
                    ,ChatDao.class
                    ,ChatMessageDao.class
                    ,GroupInfoDao.class
                    ,GroupMemberDao.class
                    ,MCTContactsDao.class
                    ,NewFriendDao.class
                    ,ServerRequestCacheDao.class
                    ,UserInfoDao.class
                    ,TransferOrderDao.class
                    ,MsgRecCacheDao.class
            );
        }
    }


}
