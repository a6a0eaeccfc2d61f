/*
 * Stores win and loss counts per opponent in a SQLite table keyed by uid, behind a singleton built
 * on the application context. query returns a blank bean when no row matches, so a caller can spot
 * a new opponent with isEmpty and choose insert over update. Every data method is synchronized on
 * the one instance, so reads and writes from different threads do not interleave.
 */
package com.melratec.game.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melratec.game.main.app.MelraTecApplication;
import com.melratec.game.main.data.score.VsScoreBean;

/**
 * The VS records against opponents, one row per opponent uid.
 */
public class VsScoreDao {
    private static final String TABLE = "vs_score";
    private static final String COLUMN_UID = "uid";
    private static final String COLUMN_WIN = "win_count";
    private static final String COLUMN_LOSE = "lose_count";

    private final SQLiteOpenHelper helper;

    private VsScoreDao(Context context) {
        // The database file is opened lazily by the first getReadableDatabase or
        // getWritableDatabase call, not here.
        helper = new SQLiteOpenHelper(context, "vs_score.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // uid as primary key allows one row per opponent; both counts default to 0.
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_UID + " TEXT PRIMARY KEY, "
                        + COLUMN_WIN + " INTEGER NOT NULL DEFAULT 0, " + COLUMN_LOSE + " INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static VsScoreDao getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        /**
         * Built on the first getInstance call, which must come after MelraTecApplication.onCreate
         * has set the instance.
         */
        private static final VsScoreDao INSTANCE = new VsScoreDao(MelraTecApplication.getInstance());
    }

    /**
     * The stored record, or an empty bean when the opponent has none.
     */
    public synchronized VsScoreBean query(String uid) {
        VsScoreBean bean = new VsScoreBean();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{COLUMN_UID, COLUMN_WIN, COLUMN_LOSE},
                COLUMN_UID + " = ?", new String[]{uid}, null, null, null);
        try {
            // With no match, bean.uid stays null, so isEmpty() reports true.
            if (cursor.moveToFirst()) {
                bean.uid = cursor.getString(0);
                bean.winCount = cursor.getInt(1);
                bean.loseCount = cursor.getInt(2);
            }
        } finally {
            cursor.close();
        }
        return bean;
    }

    public synchronized void insert(VsScoreBean bean) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_UID, bean.uid);
        values.put(COLUMN_WIN, bean.winCount);
        values.put(COLUMN_LOSE, bean.loseCount);
        // Inserting a uid that already has a row breaks the primary key; SQLiteDatabase.insert
        // then returns -1 and the stored counts stay as they were.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void update(VsScoreBean bean) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_WIN, bean.winCount);
        values.put(COLUMN_LOSE, bean.loseCount);
        // Changes only an existing row; for an unknown uid nothing is written.
        helper.getWritableDatabase().update(TABLE, values, COLUMN_UID + " = ?", new String[]{bean.uid});
    }
}
