/*
 * Keeps a single static manager bound to the application context. The manager owns the open helper
 * for the database file and hands out database handles and greenDAO sessions built over the
 * writable database. Callers reach it through getInstance, which creates it on first use.
 */
package com.bi.mobile.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bi.mobile.app.BIApplication;
import com.bi.mobile.dao.greendao.DaoMaster;
import com.bi.mobile.dao.greendao.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * sql 操作管理类
 */
public class DBManager {

    /**
     * 单例模式
     */
    private static DBManager mInstance = null;
    private Context context;
    private BaseSQLiteOpenHelper openHelper;

    private static final String dbName = "dsfa.db";

    public static DBManager getInstance() {
        if (null == mInstance) {
            synchronized (DBManager.class) {
                if (null == mInstance) {
                    mInstance = new DBManager(BIApplication.getInstance().getApplicationContext());
                    // Turns off greenDAO logging of SQL text and bound values; this runs once,
                    // when the first instance is made.
                    QueryBuilder.LOG_SQL = false;
                    QueryBuilder.LOG_VALUES = false;
                }
            }
        }
        return mInstance;
    }

    private DBManager(Context context) {
        this.context = context;
        openHelper = new BaseSQLiteOpenHelper(context, dbName, null);
    }

    private SQLiteDatabase getReadableDatabase() {
        if (openHelper == null) {
            openHelper = new BaseSQLiteOpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        // Builds a helper only when the field is null; the constructor always sets it, so normally
        // the existing helper is reused.
        if (openHelper == null) {
            openHelper = new BaseSQLiteOpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * 获取DaoSession
     */
    public DaoSession getDaoSession() {
        // Each call builds a new DaoMaster and a new session, so sessions from separate calls do
        // not share identity scopes or cached entities.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        return daoSession;
    }
}
