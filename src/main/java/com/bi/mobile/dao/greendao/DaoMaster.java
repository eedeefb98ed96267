/*
 * Lists the nine DAO classes once and uses that list to register them for sessions and to create
 * or drop their tables. The table SQL is built here from each DAO's DaoConfig, using its table
 * name and its Properties, so adding a DAO to DAO_CLASSES covers registration, creation and
 * dropping. OpenHelper creates all tables when a database is first made. DevOpenHelper drops and
 * recreates them on a version change, which deletes every row.
 */
package com.bi.mobile.dao.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables from each DAO's
 * TABLENAME and Properties.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both AbstractDaoMaster and DatabaseOpenHelper; raising it makes the open helper
     * call onUpgrade, which in DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    @SuppressWarnings("unchecked")
    private static final Class<? extends AbstractDao<?, ?>>[] DAO_CLASSES = new Class[]{
            TapeWjDao.class, PageColumnDao.class, PageTableDao.class, VersionInfoDao.class, WebSqlInfoDao.class,
            MsgInfoDao.class, VersionDao.class, SyncInfoDao.class, RecordInfoDao.class};

    /** Creates underlying database tables using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // DaoConfig reads the DAO class's table name and Properties fields by reflection, so
            // each loop pass needs nothing but the class.
            db.execSQL(createTableSql(new DaoConfig(db, daoClass), ifNotExists));
        }
    }

    /** Drops underlying database tables using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // Table names are double-quoted here, as in createTableSql.
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + new DaoConfig(db, daoClass).tablename + "\"");
        }
    }

    private static String createTableSql(DaoConfig config, boolean ifNotExists) {
        // For SyncInfoDao with ifNotExists false this yields CREATE TABLE "dsfa_mobile_sync_info"
        // ("_id" INTEGER PRIMARY KEY AUTOINCREMENT,"namespace" TEXT,...,"state" TEXT); with
        // columns in the order of config.properties.
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "")
                .append('"').append(config.tablename).append("\" (");
        for (int i = 0; i < config.properties.length; i++) {
            Property property = config.properties[i];
            // Every column after the first gets a leading comma. Quoting each name lets a column
            // such as desc, an SQL keyword, be created.
            sql.append(i == 0 ? "" : ",").append('"').append(property.columnName).append("\" ").append(sqlType(property.type));
            if (property.primaryKey) {
                // A Long key becomes INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it. Any
                // other key type, such as TapeWj's String wj_tape_id, becomes TEXT PRIMARY KEY NOT
                // NULL and must be supplied on insert.
                sql.append(property.type == Long.class ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY NOT NULL");
            }
        }
        return sql.append(");").toString();
    }

    /**
     * String maps to TEXT, and float or double (boxed or primitive) map to REAL. Every other type,
     * including int and Long, maps to INTEGER.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file, creating it or upgrading it through the helper's callbacks
        // as needed.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // Each registration puts a DaoConfig into daoConfigMap, which newSession hands to
            // every DaoSession.
            registerDaoClass(daoClass);
        }
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice in one session returns the
        // same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE TABLE is enough because onCreate only runs for a database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop pass even when some tables are absent; onCreate then
            // rebuilds all of them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
