/*
 * Lists bookkeeping columns with, for each, its column name, a default value expression, a length
 * and a description. Table uses these names to filter on ds_deleted, to order by ds_order and to
 * keep the unit and creation columns out of updates.
 */
package com.bi.mobile.plugins.offLine.model;

public enum SystemColumn {
    UNIT_ID("ds_unit_id", "#(gUnitId())", "200", "子机构GROUP_ID"),
    CREATE_TIME("ds_create_time", "#(now())", "", "创建时间"),
    CREATE_USER_ID("ds_create_user_id", "#(userId())", "36", "创建人ID"),
    CREATE_USER_NAME("ds_create_user_name", "#(userName())", "50", "创建人"),
    UPDATE_TIME("ds_update_time", "#(now())", "", "修改时间"),
    UPDATE_USER_ID("ds_update_user_id", "#(userId())", "36", "修改人ID"),
    UPDATE_USER_NAME("ds_update_user_name", "#(userName())", "50", "修改人"),
    ORDER("ds_order", "0", "", "排序码"),
    /**
     * The default "0" here is the same value that Table's select queries require in ds_deleted.
     */
    DELETE("ds_deleted", "0", "2", "删除");

    private String name;
    private String valueExpr;
    private String typeKey;
    private String length;
    private String desc;

    SystemColumn(String name, String valueExpr, String length, String desc) {
        this.name = name;
        this.valueExpr = valueExpr;
        this.typeKey = typeKey;
        this.length = length;
        this.desc = desc;
    }

    public String columnName() {
        return name;
    }

    public String v() {
        return valueExpr;
    }

    public String typeKey() {
        return typeKey;
    }

    public String length() {
        return length;
    }

    public String desc() {
        return desc;
    }
}
