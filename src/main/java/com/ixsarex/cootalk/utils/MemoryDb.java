/*
 * Keeps an in-memory SQLite database behind a lazily created, synchronized singleton. init must
 * run before the database is used; it opens a database that has no backing file and creates the
 * contact table, with first name, last name and phone number columns.
 */
package com.ixsarex.cootalk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 内存数据库
 */
public class MemoryDb {

    private static MemoryDb memoryDb;

    public static synchronized MemoryDb getInstance() {
        if (memoryDb == null) {
            memoryDb = new MemoryDb();
        }
        return memoryDb;
    }

    private SQLiteDatabase database;

    private MemoryDb() {
    }

    public void init(Context context) {

        // A null path gives an in-memory database, whose rows are lost when it is closed or the
        // process ends. Each init call replaces the previous database.
        database = SQLiteDatabase.create(null);
        createTable(database,true);
    }

    private static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running the statement again on a database that already has the
        // table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"contact_memory_table\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"first_name\" TEXT," + // 1: firstName
                "\"last_name\" TEXT," + // 2: lastName
                "\"phone_number\" TEXT);");
    }

    public void testInsert(){
    }
}
