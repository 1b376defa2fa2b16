/*
 * Wraps one SQLite file with two tables. In recent, an AUTOINCREMENT id orders the rows, and
 * extension holds a set of extension strings. A row moves to the top by being re-inserted:
 * CONFLICT_REPLACE on the UNIQUE path deletes the old row and inserts a new one with a higher id,
 * so getRecent's "id DESC" lists it first. checkExtension looks up the form with the dot, so
 * insertExtension must be given ".docx", not "docx".
 */
package com.sysafen.viewer.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysafen.viewer.model.Office;

import java.util.ArrayList;

/**
 * SQLite store of the recent files (one row per path, newest first by row id) and of the file
 * extensions already opened once.
 */
public class DatabaseManager extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "viewer.db";
    /**
     * Raising this number runs onUpgrade, which drops both tables and loses the recent list and
     * the extension set.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_RECENT = "recent";
    private static final String TABLE_EXTENSION = "extension";

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids, so a replaced row always gets a larger id than any row
        // before it.
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, path TEXT UNIQUE, time TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_EXTENSION + " (extension TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXTENSION);
        onCreate(db);
    }

    /** Adds the path as the newest recent row; a row of the same path is replaced. */
    public void insertData(String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        // The time is kept as the text of epoch milliseconds, the form Office carries.
        values.put("time", String.valueOf(System.currentTimeMillis()));
        // A row with the same path is deleted before the insert, so each path has at most one row.
        getWritableDatabase().insertWithOnConflict(TABLE_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean checkRecent(String path) {
        return exists(TABLE_RECENT, "path", path);
    }

    /** Moves the path's row to the top, keeping its name. */
    public void updateRecent(String path) {
        // The stored name is read first because insertData needs it. A path with no row does
        // nothing.
        try (Cursor cursor = getReadableDatabase().query(TABLE_RECENT, new String[]{"name"},
                "path = ?", new String[]{path}, null, null, null)) {
            if (cursor.moveToFirst()) insertData(cursor.getString(0), path);
        }
    }

    public void deleteData(String path) {
        getWritableDatabase().delete(TABLE_RECENT, "path = ?", new String[]{path});
    }

    /**
     * Each call runs a fresh query and builds a new list, newest row first.
     */
    public ArrayList<Office> getRecent() {
        ArrayList<Office> recent = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_RECENT, new String[]{"path", "name", "time"},
                null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                recent.add(new Office(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return recent;
    }

    /** True when the extension of the path (".docx" of "a/b.docx") was recorded before. */
    public boolean checkExtension(String path) {
        // The last dot is searched in the whole path, so "dir.v2/file" gives ".v2/file", and a
        // path with no dot is false.
        int dot = path.lastIndexOf('.');
        return dot >= 0 && exists(TABLE_EXTENSION, "extension", path.substring(dot));
    }

    public void insertExtension(String extension) {
        ContentValues values = new ContentValues();
        values.put("extension", extension);
        // CONFLICT_IGNORE turns a repeated insert of the same extension into a no-op.
        getWritableDatabase().insertWithOnConflict(TABLE_EXTENSION, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private boolean exists(String table, String column, String value) {
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{column},
                column + " = ?", new String[]{value}, null, null, null)) {
            // This is true when any row matches. Text is compared with the default BINARY
            // collation, so ".DOCX" and ".docx" differ.
            return cursor.moveToFirst();
        }
    }
}
