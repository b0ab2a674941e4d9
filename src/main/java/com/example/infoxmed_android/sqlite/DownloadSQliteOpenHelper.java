/*
 * Keeps a SQLite table of download records keyed by document id, written by save and read by the
 * query methods. Each save rewrites the whole row and stamps the current time, so time records the
 * last save; queryDone orders finished rows by it.
 */
package com.example.infoxmed_android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The PDFs downloaded on this device, one row per document id: the file's name under
 * getFilesDir() (without ".pdf") and the progress (1 = downloading, 2 = done).
 */
public class DownloadSQliteOpenHelper extends SQLiteOpenHelper {
    /**
     * Stored progress states; queryProgress answers 0 for a missing row, a value neither state
     * uses.
     */
    public static final int DOWNLOADING = 1;
    public static final int DONE = 2;

    public DownloadSQliteOpenHelper(Context context) {
        // Database version 1; onUpgrade does nothing, so raising this number leaves the old table
        // as it is.
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, which lets save replace a document's row instead of adding a
        // second one.
        db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY, fileName TEXT, progress INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds or replaces the row of a document.
     */
    public void save(int id, String fileName, int progress) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("fileName", fileName);
        values.put("progress", progress);
        values.put("time", System.currentTimeMillis());
        // CONFLICT_REPLACE removes any row with the same id and inserts this one, so every column,
        // time included, is replaced.
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 1 while downloading, 2 when done, 0 when the document was never downloaded here.
     */
    public int queryProgress(int id) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT progress FROM download WHERE id = ?", new String[]{String.valueOf(id)})) {
            // The id is unique, so at most one row comes back; moveToFirst is false when none
            // does.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public String queryFileName(int id) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT fileName FROM download WHERE id = ?", new String[]{String.valueOf(id)})) {
            // null when the id has no row.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * The finished downloads, newest first.
     */
    public List<Record> queryDone() {
        List<Record> list = new ArrayList<>();
        // ORDER BY time DESC puts the most recently saved row first.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, fileName, time FROM download WHERE progress = ? ORDER BY time DESC", new String[]{String.valueOf(DONE)})) {
            while (c.moveToNext()) {
                list.add(new Record(c.getInt(0), c.getString(1), c.getLong(2)));
            }
        }
        return list;
    }

    /**
     * One finished row: its id, file name and time of its last save in ms since 1970.
     */
    public static class Record {
        public final int id;
        public final String fileName;
        public final long time;

        Record(int id, String fileName, long time) {
            this.id = id;
            this.fileName = fileName;
            this.time = time;
        }
    }
}
