/*
 * Opens the greenDAO database through the generated helper; on a version bump it runs the parent
 * upgrade, then creates any missing tables.
 */
package com.bi.mobile.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bi.mobile.dao.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class BaseSQLiteOpenHelper extends DaoMaster.OpenHelper {
    public BaseSQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        //修改表结构时修改此处
        Database dataBase = new StandardDatabase(db);
        // With ifNotExists set to true, tables already present are left untouched, so this only
        // adds new tables and never changes existing columns.
        DaoMaster.createAllTables(dataBase, true);
    }
}
