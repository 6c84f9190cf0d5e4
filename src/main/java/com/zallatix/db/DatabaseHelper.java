/*
 * Caches a scene list in one local SQLite table. saveAll replaces every row with the given list
 * inside one transaction, and getAll reads rows back into ScenseInfo objects, optionally filtered
 * by a WHERE clause. Rows come back in insertion order because the query sorts by the
 * autoincrement _id. The table is created on first open, and when the schema version rises it is
 * dropped and rebuilt, which empties the cache.
 */
package com.zallatix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zallatix.bean.ResponseScenseListBean.ScenseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景缓存
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "nrb.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "scense";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names here must match the keys used in saveAll and getAll; type and addType are
        // stored as INTEGER and the rest as TEXT.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " businessid TEXT, businessname TEXT, businessdescription TEXT, businessicon TEXT,"
                + " sceneid TEXT, scenename TEXT, scenedescription TEXT, sceneicon TEXT,"
                + " type INTEGER, addType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * 用新的场景列表替换全部缓存
     */
    public void saveAll(List<ScenseInfo> list) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and every insert commit together: if any step throws, endTransaction runs
        // without setTransactionSuccessful and rolls them all back, so the old rows stay.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            // A null list throws here after the delete, and the rollback keeps the old cache; an
            // empty list commits an empty table.
            for (ScenseInfo info : list) {
                ContentValues values = new ContentValues();
                values.put("businessid", info.businessid);
                values.put("businessname", info.businessname);
                values.put("businessdescription", info.businessdescription);
                values.put("businessicon", info.businessicon);
                values.put("sceneid", info.sceneid);
                values.put("scenename", info.scenename);
                values.put("scenedescription", info.scenedescription);
                values.put("sceneicon", info.sceneicon);
                values.put("type", info.type);
                values.put("addType", info.addType);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * selection is a WHERE clause without the keyword whose ? placeholders are filled from args in
     * order; e.g. "type = ?" with args {"1"} returns only rows whose type is 1, and null for both
     * returns every row.
     */
    public ArrayList<ScenseInfo> getAll(String selection, String[] args) {
        ArrayList<ScenseInfo> list = new ArrayList<ScenseInfo>();
        // getReadableDatabase opens the database, creating it through onCreate on first use.
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                ScenseInfo info = new ScenseInfo();
                info.businessid = cursor.getString(cursor.getColumnIndex("businessid"));
                info.businessname = cursor.getString(cursor.getColumnIndex("businessname"));
                info.businessdescription = cursor.getString(cursor.getColumnIndex("businessdescription"));
                info.businessicon = cursor.getString(cursor.getColumnIndex("businessicon"));
                info.sceneid = cursor.getString(cursor.getColumnIndex("sceneid"));
                info.scenename = cursor.getString(cursor.getColumnIndex("scenename"));
                info.scenedescription = cursor.getString(cursor.getColumnIndex("scenedescription"));
                info.sceneicon = cursor.getString(cursor.getColumnIndex("sceneicon"));
                info.type = cursor.getInt(cursor.getColumnIndex("type"));
                info.addType = cursor.getInt(cursor.getColumnIndex("addType"));
                list.add(info);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
