package com.bi.mobile.dao;

import com.bi.mobile.dao.model.Record;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Static facade over one DbPro; the first call to use() opens the database through DBManager.
 */
public class Db {

    private static Db mainDb;

    /**
     * Created with the instance, so constructing Db also initializes DBManager and its session.
     */
    private DbPro mainDbPro = DbPro.create();

    private Db() {
    }

    public static Db use() {
        if (mainDb == null) {
            synchronized (Db.class) {
                if (mainDb == null) {
                    mainDb = new Db();
                }
            }
        }
        return mainDb;
    }

    /**
     * Returns null when no row matches; the whole result is still loaded before the first row is
     * taken.
     */
    public Record findFirst(SqlPara sqlPara) {
        List<Record> result = query(sqlPara);
        return result.size() > 0 ? result.get(0) : null;
    }
    public Record findFirst(SqlPara sqlPara, CustomRecordBuilder builder) {
        List<Record> result = query(sqlPara,builder);
        return result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Execute sql query
     *
     * @param sqlPara the sql statement and its parameters
     * @return List<Record>
     */
    public List<Record> query(SqlPara sqlPara) {
        // An empty parameter list arrives as a zero-length array, never null.
        return query(sqlPara.getSql(),sqlPara.getPara());
    }

    /**
     * Execute sql query
     *
     * @param sqlPara the sql statement and its parameters
     * @param builder custom record builder
     * @return List<Record>
     */
    public List<Record> query(SqlPara sqlPara, CustomRecordBuilder builder) {
        return query(sqlPara.getSql(),builder,sqlPara.getPara());
    }
    /**
     * Execute sql query
     * @param sql an sql statement
     * @return List<Record>
     */
    public List<Record> query(String sql) {
        return mainDbPro.query(sql);
    }

    /**
     * Execute sql query
     * @param sql an sql statement
     * @return List<Record>
     */
    public List<Record> query(String sql,CustomRecordBuilder builder) {
        return mainDbPro.query(sql,builder);
    }

    /**
     * Execute sql query
     *
     * @param sql an sql statement that may contain one or more '?' IN parameter
     *            placeholders
     * @param obj the parameters of sql
     * @return List<Record>
     */
    public List<Record> query(String sql, Object... obj) {
        return mainDbPro.query(sql, obj);
    }

    /**
     * Execute sql query
     *
     * @param sql an sql statement that may contain one or more '?' IN parameter
     *            placeholders
     * @param obj the parameters of sql
     * @return List<Record>
     */
    public List<Record> query(String sql,CustomRecordBuilder builder, Object... obj) {
        return mainDbPro.query(sql, builder,obj);
    }
    /**
     * Execute update or delete sql statement.
     *
     * @param sql the update or delete sql statement
     * @param obj the parameters of sql
     * @return true if the statement executed without error
     */
    public boolean update(String sql, Object... obj) {
        return mainDbPro.update(sql, obj);
    }

    /**
     * Execute update or delete SqlPara.
     *
     * @param sqlPara the update or delete sql SqlPara
     * @return true if the statement executed without error
     */
    public boolean update(SqlPara sqlPara) {
        return update(sqlPara.getSql(),sqlPara.getPara());
    }

    /**
     * Execute update or delete sql statement.
     *
     * @param sql the update or delete sql statement
     * @return true if the statement executed without error
     */
    public boolean update(String sql) {
        return mainDbPro.update(sql);
    }


    /**
     * Execute transaction.
     *
     * @param callable the transaction caller
     */
    public <T> T callInTx(Callable<T> callable) throws Exception {
        return mainDbPro.callInTx(callable);
    }
}
