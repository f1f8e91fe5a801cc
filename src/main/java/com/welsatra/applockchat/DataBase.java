/*
 * Wraps a SQLiteOpenHelper around the local applock.db file. Callers construct it, call open() to
 * get a writable handle, query whole tables with fetchAll, and finally close(). The schema is
 * created once, on first open, at version 1.
 */
package com.welsatra.applockchat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database. Its table getapppackage lists packages by "packagename".
 */
public class DataBase {

    private static final String DATABASE_NAME = "applock.db";

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public DataBase(Context context) {
        helper = new DatabaseHelper(context);
    }

    public DataBase open() {
        // open() must run before fetchAll, because db stays null until then. Returning this lets
        // construction and opening be chained in one expression.
        db = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public Cursor fetchAll(String table) {
        // Null for every clause selects all columns of all rows, with no ordering.
        return db.query(table, null, null, null, null, null, null);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // At version 1, onCreate runs only when the database file does not exist yet.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE getapppackage (_id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
