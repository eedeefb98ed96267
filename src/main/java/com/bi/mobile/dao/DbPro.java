package com.bi.mobile.dao;

import android.database.Cursor;

import com.bi.mobile.dao.model.Record;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.database.Database;

/**
 * Runs raw SQL on the database of one DaoSession captured at construction.
 */
public class DbPro {
    /**
     * Shared zero-length array used as the "no parameters" value; it must never be written to.
     */
    static final Object[] NULL_PARA_ARRAY = new Object[0];
    private RecordBuilder recordBuilder = new RecordBuilder();
    private DBManager dbManager;
    private Database database;

    private DbPro() {
        this.dbManager = DBManager.getInstance();
        // The database is taken once; later calls reuse it rather than asking DBManager again.
        this.database = dbManager.getDaoSession().getDatabase();
    }

    public static DbPro create() {
        return new DbPro();
    }
    /**
     * Execute sql query
     * @param sql an sql statement
     * @return List<Record>
     */
    public List<Record> query(String sql) {
        return query(sql, NULL_PARA_ARRAY);
    }


    /**
     * Execute sql query
     * @param sql an sql statement
     * @return List<Record>
     */
    public List<Record> query(String sql,CustomRecordBuilder builder) {
        return query(sql, builder,NULL_PARA_ARRAY);
    }

    /**
     * Execute sql query
     * @param sql an sql statement that may contain one or more '?' IN parameter placeholders
     * @param paras the parameters of sql
     * @return List<Record>
     */
    public List<Record> query(String sql, Object... paras) {
        return query(database, sql, null, paras);
    }

    /**
     * Execute sql query
     * @param sql an sql statement that may contain one or more '?' IN parameter placeholders
     * @param paras the parameters of sql
     * @return List<Record>
     */
    public List<Record> query(String sql, CustomRecordBuilder builder,Object... paras) {
        return query(database, sql, builder, paras);
    }

    /**
     * rawQuery accepts only string arguments, so each parameter is converted with toString; a null
     * parameter becomes the empty string, not SQL NULL, so "col = ?" with null matches empty text
     * rather than nothing.
     */
    List<Record> query(Database database,String sql,CustomRecordBuilder builder, Object... paras) {
        // A null varargs array throws here; callers pass NULL_PARA_ARRAY instead.
        String[] params =new String[paras.length];
        for(int i=0;i<params.length;i++){
            params[i]= paras[i]==null?"":paras[i].toString();
        }
        Cursor c = database.rawQuery(sql, params);
        // The cursor is closed by the builder, so it must not be used after this call.
        return recordBuilder.build(c,builder);
    }

    /**
     * Execute update or delete sql statement.
     * @param sql the update or delete sql statement
     * @param paras the parameters of sql
     * @return true if the statement executed without error
     */
    public boolean update(String sql, Object... paras) {
        return update(database,sql, paras);
    }
    /**
     * Execute update or delete sql statement.
     * @param sql the update or delete sql statement
     * @return true if the statement executed without error
     */
    public boolean update(String sql) {
        return update(sql, NULL_PARA_ARRAY);
    }

    /**
     * Execute update or delete sql statement.
     * @param sql the update or delete sql statement
     * @param paras the parameters of sql
     * @return true if the statement executed without error
     */
    boolean update(Database database,String sql, Object... paras) {
        boolean result=true;
        try {
             // execSQL binds objects directly, so nulls here stay SQL NULL, unlike query.
             database.execSQL(sql, paras);
        } catch (Exception e) {
            result=false;
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Execute transaction.
     * @param callable the transaction caller
     */
    public <T> T callInTx(Callable<T> callable) throws Exception {
        // A fresh session is made per call; the callable should use Db or this DbPro for its
        // statements.
        return dbManager.getDaoSession().callInTx(callable);
    }
}
