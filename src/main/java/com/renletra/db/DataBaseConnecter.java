/*
 * Singleton SQLiteOpenHelper that owns the app database. It runs caller callbacks against the
 * writable database under one lock. onCreate builds the tables from SQL held in string resources
 * and then removes leftover files from an earlier database. onUpgrade drops the city table and
 * three history tables, then recreates the schema the same way.
 */
package com.renletra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.renletra.main.R;

import java.io.File;

public class DataBaseConnecter extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "zpgy_zpbnew.db";

    private static final int DATABASE_VERSION = 5;

    private static DataBaseConnecter mInstance;
    private Context context;

    /**
     * The first caller's Context is kept for the life of the process, and later contexts are
     * ignored.
     */
    public static synchronized DataBaseConnecter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataBaseConnecter(context);
        }
        return mInstance;
    }

    public DataBaseConnecter(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The three query methods are synchronized on this instance, so callbacks from the singleton
     * never run at the same time. A callback may use the db only inside query.
     */
    public synchronized Object queryForObject(QueryForObjectCB cb) {
        final SQLiteDatabase db = getWritableDatabase();
        return cb.query(db);
    }



    public synchronized boolean queryForBoolean(QueryForBooleanCB cb) {
        final SQLiteDatabase db = getWritableDatabase();
        return cb.query(db);
    }

    public synchronized int queryForInt(QueryForIntCB cb) {
        final SQLiteDatabase db = getWritableDatabase();
        return cb.query(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDB_Version1(db);
        // Cleanup runs only when this database is first created, not on upgrade.
        deleteOldVision();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String SQL_DROP_TABLE_IF_EXISTS = " DROP TABLE IF EXISTS ";
        db.execSQL(SQL_DROP_TABLE_IF_EXISTS + CityDB.TABLE_NAME);
        db.execSQL(SQL_DROP_TABLE_IF_EXISTS + "newhouse_history");
        db.execSQL(SQL_DROP_TABLE_IF_EXISTS + "secondhand_history");
        db.execSQL(SQL_DROP_TABLE_IF_EXISTS + "renthand_history");
        createSql(db);
    }

    private void createSql(SQLiteDatabase db){
        // The table definitions live in string resources, and this is the only place they are run.
        db.execSQL(context.getString(R.string.sql_table_city));
        db.execSQL(context.getString(R.string.sql_table_newhouse));
        db.execSQL(context.getString(R.string.sql_table_shhhouse));
        db.execSQL(context.getString(R.string.sql_table_renthouse));

    }

    private void createDB_Version1(SQLiteDatabase db) {
        createSql(db);
    }

    /**
     * 删除上个版本遗留下的zpbnew.db
     */
    private void deleteOldVision() {
        // Deletes the old database file and its journal separately, each only if it exists.
        File file = new File("/data"
                + Environment.getDataDirectory().getAbsolutePath()
                + "com.zpbnew.main/zpbnew.db");
        if (file.exists()) {
            file.delete();
        }
        File file2 = new File("/data"
                + Environment.getDataDirectory().getAbsolutePath()
                + "com.zpbnew.main/zpbnew.db-journal");
        if (file2.exists()) {
            file2.delete();
        }
    }

    // ----------------------------------------定义接口
    public interface QueryForObjectCB {
        Object query(SQLiteDatabase db);
    }

    public interface QueryForBooleanCB {
        boolean query(SQLiteDatabase db);
    }

    public interface QueryForIntCB {
        int query(SQLiteDatabase db);
    }
}
