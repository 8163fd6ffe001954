/*
 * Shares one writable SQLiteDatabase among callers by counting opens: the first open obtains it
 * from the helper and the close that brings the count to zero closes it. initializeInstance must
 * run before getInstance returns anything but null.
 */
package ixsarex.com.circle.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;


public class DatabaseManager {

    private static final String TAG = DatabaseManager.class.getSimpleName();

    private AtomicInteger mOpenCounter = new AtomicInteger();
    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    /**
     * Only the first call stores the helper; passing a different helper later has no effect until
     * reset sets instance back to null.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            Log.d(TAG,"initializeInstance");
            mDatabaseHelper = helper;
            instance = new DatabaseManager();
        }
    }


    public static synchronized DatabaseManager getInstance() {

        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        Log.d(TAG,"openDatabase mOpenCounter=" + mOpenCounter.intValue());
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        Log.d(TAG,"before closeDatabase OpenCounter=" + mOpenCounter.intValue());
        if (mOpenCounter.decrementAndGet() <= 0) {
            Log.d(TAG,"database is closed :" + mOpenCounter.intValue());
            // Clamped to zero so an extra close cannot leave the counter negative and stop the
            // next open from reopening the database.
            mOpenCounter.set(0);
            mDatabase.close();

        }
    }

    public void reset(){
        Log.d(TAG,"reset" + mOpenCounter.intValue());
        if(mDatabase!=null && mDatabase.isOpen()){
            mDatabase.close();
        }
        // The static helper is left in place, but the next initializeInstance overwrites it.
        instance = null;
    }
}
