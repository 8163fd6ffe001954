package com.ixsarex.cootalk.lib.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Test seed for the phone's contacts: a small in-memory "com.android.contacts" provider with the
 * raw_contacts, contacts and data tables the app reads and writes (column names as in
 * ContactsContract). Each raw contact is also its own aggregate contact, unless its aggregation is
 * disabled: then, as on a phone, it has none and Contacts queries leave it out.
 */
public class FakeContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    public static FakeContactsProvider install() {
        return Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER DEFAULT 1,"
                + " display_name TEXT, display_name_alt TEXT, sort_key TEXT, deleted INTEGER DEFAULT 0,"
                + " account_type TEXT, account_name TEXT, aggregation_mode INTEGER DEFAULT 0)");
        StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " raw_contact_id INTEGER, mimetype TEXT, data_version INTEGER DEFAULT 0");
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
        }
        db.execSQL(data.append(")").toString());
        db.execSQL("CREATE VIEW contacts AS SELECT _id, _id AS name_raw_contact_id, display_name, sort_key"
                + " FROM raw_contacts WHERE deleted = 0 AND aggregation_mode != "
                + ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, raw_contacts.version AS version, NULL AS photo_uri,"
                + " raw_contacts.sort_key AS sort_key, raw_contacts.display_name AS display_name,"
                + " raw_contacts._id AS contact_id FROM data JOIN raw_contacts ON data.raw_contact_id = raw_contacts._id"
                + " WHERE raw_contacts.deleted = 0");
        return true;
    }

    /** Seeds one contact: its name, pinyin-style sort key and phone numbers. Returns its raw id. */
    public long addContact(String name, String sortKey, String... numbers) {
        ContentValues raw = new ContentValues();
        raw.put("display_name", name);
        raw.put("display_name_alt", name);
        raw.put("sort_key", sortKey);
        long id = db.insert("raw_contacts", null, raw);
        ContentValues n = new ContentValues();
        n.put("raw_contact_id", id);
        n.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        n.put("data1", name);
        db.insert("data", null, n);
        for (String number : numbers) {
            ContentValues p = new ContentValues();
            p.put("raw_contact_id", id);
            p.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            p.put("data1", number);
            p.put("data2", String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE));
            db.insert("data", null, p);
        }
        return id;
    }

    private String table(Uri uri) {
        List<String> seg = uri.getPathSegments();
        switch (seg.get(0)) {
            case "raw_contacts":
                return "raw_contacts";
            case "contacts":
                return "contacts";
            case "data":
                return "data";
            default:
                throw new IllegalArgumentException("unknown uri " + uri);
        }
    }

    private String where(Uri uri, String selection) {
        List<String> seg = uri.getPathSegments();
        String extra = null;
        if (seg.size() > 1 && seg.get(0).equals("data") && seg.get(1).equals("phones")) {
            extra = "mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
        } else if (seg.size() > 1 && seg.get(1).matches("\\d+")) {
            extra = "_id = " + seg.get(1);
        }
        if (extra == null) return selection;
        return selection == null ? extra : "(" + selection + ") AND " + extra;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String t = table(uri);
        return db.query(t.equals("data") ? "data_view" : t, projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        if (table(uri).equals("data")) {
            db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE _id = ?", new Object[]{values.getAsLong("raw_contact_id")});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String t = table(uri);
        return db.delete(t, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
