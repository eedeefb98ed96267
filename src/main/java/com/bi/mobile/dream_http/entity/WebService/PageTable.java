/*
 * Holds one table entry of a page as a plain bean of ten String fields, each with a getter and a
 * setter; WebServiceInfo carries a list of these in mobileTableList. Nothing is validated, so any
 * field may be null or empty.
 */
package com.bi.mobile.dream_http.entity.WebService;

/**
 * The main-table and tree-table properties are each stored twice, as a text field and a value
 * field, both Strings, with no check that the two agree.
 */
public class PageTable {

    /**
     * 所属页面表ID
     */
    private String dsfaMobilePageTableId;
    /**
     * 所属页面ID
     */
    private String dsfaMobilePageId;
    /**
     * 表名
     */
    private String tableName;
    /**
     * 页面名称
     */
    private String pageName;
    /**
     * 主表名称
     */
    private String mainTableName;
    /**
     * 是否主表文字
     */
    private String isMainText;
    /**
     * 是否主表值
     */
    private String isMainValue;
    /**
     * 工程ID
     */
    private String namespace;
    /**
     * 是否树表文字
     */
    private String isTreeText;
    /**
     * 是否树表值
     */
    private String isTreeValue;


    /**
     * Parameters follow the field order. All ten are Strings, so a swapped pair compiles without
     * error.
     */
    public PageTable(String dsfaMobilePageTableId, String dsfaMobilePageId, String tableName, String pageName, String mainTableName, String isMainText, String isMainValue, String namespace, String isTreeText, String isTreeValue) {
        this.dsfaMobilePageTableId = dsfaMobilePageTableId;
        this.dsfaMobilePageId = dsfaMobilePageId;
        this.tableName = tableName;
        this.pageName = pageName;
        this.mainTableName = mainTableName;
        this.isMainText = isMainText;
        this.isMainValue = isMainValue;
        this.namespace = namespace;
        this.isTreeText = isTreeText;
        this.isTreeValue = isTreeValue;
    }

    /**
     * Every field stays null until its setter is called.
     */
    public PageTable() {
    }

    public String getDsfaMobilePageTableId() {
        return dsfaMobilePageTableId;
    }

    public void setDsfaMobilePageTableId(String dsfaMobilePageTableId) {
        this.dsfaMobilePageTableId = dsfaMobilePageTableId;
    }

    public String getDsfaMobilePageId() {
        return dsfaMobilePageId;
    }

    public void setDsfaMobilePageId(String dsfaMobilePageId) {
        this.dsfaMobilePageId = dsfaMobilePageId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Returns the main table name as set; this class does not check it against tableName.
     */
    public String getMainTableName() {
        return mainTableName;
    }

    public void setMainTableName(String mainTableName) {
        this.mainTableName = mainTableName;
    }

    public String getIsMainText() {
        return isMainText;
    }

    public void setIsMainText(String isMainText) {
        this.isMainText = isMainText;
    }

    /**
     * Returns the flag as a String, so callers compare text, as no boolean conversion happens
     * here.
     */
    public String getIsMainValue() {
        return isMainValue;
    }

    public void setIsMainValue(String isMainValue) {
        this.isMainValue = isMainValue;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getIsTreeText() {
        return isTreeText;
    }

    public void setIsTreeText(String isTreeText) {
        this.isTreeText = isTreeText;
    }

    public String getIsTreeValue() {
        return isTreeValue;
    }

    public void setIsTreeValue(String isTreeValue) {
        this.isTreeValue = isTreeValue;
    }
}
