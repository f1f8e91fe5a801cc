/*
 * Wraps the SQLite file media.db and its single table "hacks". A caller builds a MediaDB, calls
 * open() before any read or write, and calls close() when done. The db field stays null until
 * open(), so addHack, getHacks and delateHacks all need that call first. The inner helper creates
 * the table the first time the file is opened.
 */
package com.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The intruder selfies: one row per picture taken on a wrong PIN.
 */
public class MediaDB {

    private static final String DATABASE_NAME = "media.db";
    private static final String TABLE_HACKS = "hacks";

    private final DatabaseHelper helper;
    /**
     * Set only by open(), and null before it.
     */
    private SQLiteDatabase db;

    public MediaDB(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Returns this, so a caller can write new MediaDB(ctx).open() in a single expression.
     */
    public MediaDB open() {
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public void addHack(Hack hack) {
        ContentValues values = new ContentValues();
        values.put("path", hack.getPath());
        values.put("app", hack.getApp());
        values.put("timestamp", hack.getTimestamp());
        db.insert(TABLE_HACKS, null, values);
    }

    /**
     * Newest first.
     */
    public ArrayList<Hack> getHacks() {
        ArrayList<Hack> hacks = new ArrayList<>();
        // AUTOINCREMENT gives each insert a larger _id than any before it, so sorting by _id
        // descending puts the most recent insert first. The timestamp text is not used for
        // ordering.
        Cursor cursor = db.query(TABLE_HACKS, new String[]{"path", "app", "timestamp"}, null, null, null, null, "_id DESC");
        while (cursor.moveToNext()) {
            hacks.add(new Hack(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return hacks;
    }

    /**
     * Removes every row whose path matches, so duplicate rows for one picture all go at once. The
     * picture file itself is left on disk.
     */
    public void delateHacks(String path) {
        db.delete(TABLE_HACKS, "path = ?", new String[]{path});
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Schema version 1: onCreate runs only when media.db does not yet exist.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_HACKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, app TEXT, timestamp TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
