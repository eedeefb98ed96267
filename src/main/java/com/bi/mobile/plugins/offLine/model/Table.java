/*
 * Models one page table for offline storage and builds the SQL that reads and writes it. Columns
 * are registered with addColumn and given values through setColumnValue and the key and foreign
 * key setters; only columns that received a value are written. setPkColumnValue picks the write
 * mode: a blank key gets a new UUID and an insert, a given key an update, and buildSqlPara then
 * emits a replace into or update statement. primarySql and foreignSql build selects that return
 * only rows whose ds_deleted is '0'.
 */
package com.bi.mobile.plugins.offLine.model;

import com.bi.mobile.dao.SqlPara;
import com.bi.mobile.dream_http.entity.WebService.PageTable;
import com.bi.mobile.exception.DsfException;
import com.bi.mobile.plugins.offLine.JSONUtil;
import com.bi.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Table {
    public static final String PK_ALIAS = "_id";

    private String name;
    private PageTable pageTable;
    /**
     * Columns by column name; hasValueOfColumnSet holds the names given a value since
     * construction, and only those go into write statements.
     */
    private Map<String, Column> columnMap = new HashMap<>();
    private Set<String> hasValueOfColumnSet = new HashSet<>();
    /**
     * Double columns grouped by their parent key, e.g. "addr" for map keys "x.addr$city" and
     * "x.addr$zip".
     */
    private Map<String, List<Column>> doubleColumnMap = new HashMap<>();
    /**
     * Changed only by setPkColumnValue, so until then buildSqlPara() builds an insert.
     */
    private boolean isUpdate = false;
    private String pkValue;

    public Table(PageTable table) {
        this.name = table.getTableName();
        this.pageTable = table;
    }

    /**
     * A table counts as the main table only when its flag equals the string "1".
     */
    public boolean isMainTable(){
        return "1".equals(pageTable.getIsMainValue());
    }

    /**
     * A child table points at its main table through a column named after it, e.g. main table
     * "orders" gives "orders_id"; asking a main table fails with DsfException 20001.
     */
    public String getForeignKey(){
        if(isMainTable()){
            throw DsfException.create(20001, "不存在外键");
        }
        return pageTable.getMainTableName() + "_id";
    }

    public String getJsonForeignKey() {
        return name + "." + getForeignKey();
    }

    public Column getForeignColumn(){
        return getColumn(getForeignKey());
    }

    public String getJsonPkColumnName() {
        return name + "." + getPkColumnName();
    }

    public String getPkColumnName() {
        return name + "_id";
    }

    public Column getPkColumn() {
        return columnMap.get(getPkColumnName());
    }

    public Object getPkRealValue() {
        Column column = getPkColumn();
        return column == null ? null : column.getValue();
    }

    public Boolean isUpdate() {
        return isUpdate;
    }

    public String getPkValue() {
        return pkValue;
    }

    public String getName() {
        return name;
    }

    public Column getColumn(String name) {
        return columnMap.get(name);
    }

    public Map<String, List<Column>> getDoubleColumnMap() {
        return doubleColumnMap;
    }

    public List<Column> getDoubleColumn(String name) {
        return doubleColumnMap.get(name);
    }

    /**
     * Replaces any column with the same name in the map; a double column is also appended to its
     * parent group.
     */
    public Table addColumn(Column column) {
        this.columnMap.put(column.getName(), column);
        if (column.isDoubleColumn()) {
            String key = column.getDoubleJsonParentKey();
            List<Column> doubleList = getDoubleColumn(key);
            if (doubleList == null) {
                doubleList = new ArrayList<>();
                doubleColumnMap.put(key, doubleList);
            }
            doubleList.add(column);
        }
        return this;
    }

    /**
     * An unknown column name makes the lookup return null, and the resulting failure is rethrown
     * as DsfException 20001 naming the table, column and value.
     */
    public Table setColumnValue(String columnName, Object value) {
        try {
            Column column = this.columnMap.get(columnName);
            column.setValue(value);
            hasValueOfColumnSet.add(columnName);
            return this;
        } catch (Exception e) {
            throw DsfException.create(20001,
                    "table 赋值失败 tableName:" + getName() + " columnName:" + columnName + " columnValue:" + value);
        }
    }

    /**
     * Requires the key column to have been added. Null or blank input means a new row: a fresh
     * UUID becomes the key and the table switches to insert; otherwise the given text is kept as
     * the key and the table switches to update.
     */
    public Table setPkColumnValue(Object value) {
        Column column = getPkColumn();
        if (value == null || StringUtils.isBlank(value.toString())) {
            pkValue = StringUtils.uuid();
            isUpdate = false;
        } else {
            pkValue = value.toString();
            isUpdate = true;
        }
        setColumnValue(column.getName(), pkValue);
        return this;
    }

    /**
     * Refuses main tables and null values with DsfException 20001, and requires the foreign key
     * column to have been added.
     */
    public Table setForeignColumnValue(Object value){
        if(isMainTable() || value == null)
            throw DsfException.create(20001, "外键值不能为空");
        setColumnValue(getForeignColumn().getName(), value);
        return this;
    }

    /**
     * Selects the key first as _id, then each registered column, aliased by its JSON key in JSON
     * mode or by its own name otherwise; the last comma is cut before " from ". For table "t" with
     * one column "name": "select t_id as _id ,name AS name  from t".
     */
    private StringBuffer selectSql(boolean isJson) {
        StringBuffer sql = new StringBuffer("select ");
        sql.append(getPkColumnName());
        sql.append(" as " + getPrimaryAlias() + " ,");
        for (String name : columnMap.keySet()) {
            Column column = getColumn(name);
            sql.append(name);
            if (isJson) {
                sql.append(" AS ");
                sql.append(column.getJsonKey());
            } else {
                sql.append(" AS ");
                sql.append(name);
            }
            sql.append(" ,");
        }
        sql.replace(sql.length() - 1, sql.length(), "")
                .append(" from ")
                .append(getName());
        return sql;
    }

    public SqlPara primarySql(JSONObject data) throws JSONException {
        return primarySql(data, false);
    }

    /**
     * Selects the non-deleted row whose key equals the value JSONUtil.get reads from data under
     * "_id".
     */
    public SqlPara primarySql(JSONObject data, boolean isJson) throws JSONException {
        SqlPara sqlPara = new SqlPara();
        StringBuffer sql = selectSql(isJson);
        sql.append(" where ")
                .append(getPkColumnName())
                .append(" = ?")
                .append(" and ")
                .append(SystemColumn.DELETE.columnName())
                .append("= '0'");

        sqlPara.setSql(sql.toString());
        sqlPara.addPara(JSONUtil.get(data, getPrimaryAlias()));
        return sqlPara;
    }

    public SqlPara foreignSql(JSONObject data) throws JSONException {
        return foreignSql(data, false);
    }

    /**
     * Selects non-deleted child rows whose foreign key equals the value read from data under
     * "tableName.foreignKey", ordered by ds_order ascending; a main table fails because
     * getForeignKey throws.
     */
    public SqlPara foreignSql(JSONObject data, boolean isJson) throws JSONException {
        SqlPara sqlPara = new SqlPara();
        StringBuffer sql = selectSql(isJson);
        sql.append(" where ")
                .append(getForeignColumn().getName())
                .append(" = ?")
                .append(" and ")
                .append(SystemColumn.DELETE.columnName())
                .append("= '0'")
                .append(" order by ")
                .append(SystemColumn.ORDER.columnName())
                .append(" asc ");

        sqlPara.setSql(sql.toString());
        sqlPara.addPara(JSONUtil.get(data, getJsonForeignKey()));
        return sqlPara;
    }

    public SqlPara buildSqlPara() {
        return buildSqlPara(isUpdate());
    }

    public SqlPara buildSqlPara(boolean isUpdate) {
        SqlPara sqlPara;
        if (isUpdate) {
            sqlPara = updateSqlPara();
        } else {
            sqlPara = addSqlPara();
        }
        return sqlPara;
    }

    /**
     * Column order comes from the set's iteration, and each value is added in the same pass, so
     * every ? lines up with its column; two valued columns give "replace into t (a,b ) values (?,?
     * ) ".
     */
    private SqlPara addSqlPara(){
        SqlPara sqlPara = new SqlPara();
        StringBuffer sqlSb = new StringBuffer();
        sqlSb.append("replace into ");
        sqlSb.append(name);
        sqlSb.append(" (");

        Iterator<String> iterator = hasValueOfColumnSet.iterator();
        boolean isFirst = true;
        while (iterator.hasNext()) {
            String next = iterator.next();
            Column column = columnMap.get(next);
            if (isFirst) {
                isFirst = false;
            } else {
                sqlSb.append(",");
            }
            sqlSb.append(column.getName());
            sqlPara.addPara(column.getValue());
        }
        sqlSb.append(" ) values (");
        int paraLength = sqlPara.getPara().length;
        for (int i = 0; i < paraLength; i++) {
            if (i > 0) {
                sqlSb.append(",");
            }
            sqlSb.append("?");
        }

        sqlSb.append(" ) ");
        sqlPara.setSql(sqlSb.toString());
        return sqlPara;
    }

    /**
     * Skips the key, creation time, unit and creator system columns, so those are never changed by
     * an update.
     */
    private SqlPara updateSqlPara() {
        SqlPara sqlPara = new SqlPara();
        StringBuffer sqlSb = new StringBuffer("update ");
        sqlSb.append(name);
        sqlSb.append(" set ");

        Iterator<String> iterator = hasValueOfColumnSet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            Column column = columnMap.get(next);
            if (column.getName().equalsIgnoreCase(getPkColumnName())
                    || column.getName().equalsIgnoreCase(SystemColumn.CREATE_TIME.columnName())
                    || column.getName().equalsIgnoreCase(SystemColumn.UNIT_ID.columnName())
                    || column.getName().equalsIgnoreCase(SystemColumn.CREATE_USER_ID.columnName())
                    || column.getName().equalsIgnoreCase(SystemColumn.CREATE_USER_NAME.columnName())) {

            } else {
                sqlSb.append(column.getName());
                sqlSb.append("=");
                sqlSb.append("? ,");
                sqlPara.addPara(column.getValue());
            }
        }
        // Cuts the final comma of "? ," and binds the key value last, matching the where clause.
        sqlPara.setSql(sqlSb.substring(0, sqlSb.length() - 1) + " where " + getPkColumnName() + " = ?");
        sqlPara.addPara(getPkColumn().getValue());
        return sqlPara;
    }

    public String getPrimaryAlias() {
        return PK_ALIAS;
    }

}
