/*
 * Holds one column entry of a page as a plain bean of thirteen String fields, each with a getter
 * and a setter; WebServiceInfo carries a list of these in mobileColumnList. The class does no
 * checks or parsing, so every field, the yes/no pairs included, holds whatever text was set and
 * may be null.
 */
package com.bi.mobile.dream_http.entity.WebService;

/**
 * The yes/no properties come in pairs, isPkText with isPkValue and isSystemText with
 * isSystemValue, and both halves are Strings. Nothing here keeps the two halves of a pair
 * consistent.
 */
public class PageColumn {
    /**
     * 栏信息明细ID
     */
    private String dsfaMobilePageColumnId;
    /**
     * 所属页面ID
     */
    private String dsfaMobilePageId;
    /**
     * 栏名称
     */
    private String columnName;
    /**
     * 栏key
     */
    private String mapKey;
    /**
     * 工程ID
     */
    private String namespace;
    /**
     * 页面名称
     */
    private String pageName;
    /**
     * 栏类型
     */
    private String columnType;
    /**
     * 表名
     */
    private String tableName;
    /**
     * 缺省值
     */
    private String defaultValue;
    /**
     * 是否主键文字
     */
    private String isPkText;
    /**
     * 是否主键值
     */
    private String isPkValue;
    /**
     * 是否系统栏文字
     */
    private String isSystemText;
    /**
     * 是否系统栏值
     */
    private String isSystemValue;

    /**
     * Arguments are assigned in the order the fields are declared. Since all thirteen are Strings,
     * swapping two arguments compiles and goes unnoticed, so match the order when calling.
     */
    public PageColumn(String dsfaMobilePageColumnId, String dsfaMobilePageId, String columnName, String mapKey, String namespace, String pageName, String columnType, String tableName, String defaultValue, String isPkText, String isPkValue, String isSystemText, String isSystemValue) {
        this.dsfaMobilePageColumnId = dsfaMobilePageColumnId;
        this.dsfaMobilePageId = dsfaMobilePageId;
        this.columnName = columnName;
        this.mapKey = mapKey;
        this.namespace = namespace;
        this.pageName = pageName;
        this.columnType = columnType;
        this.tableName = tableName;
        this.defaultValue = defaultValue;
        this.isPkText = isPkText;
        this.isPkValue = isPkValue;
        this.isSystemText = isSystemText;
        this.isSystemValue = isSystemValue;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public PageColumn() {
    }

    public String getDsfaMobilePageColumnId() {
        return dsfaMobilePageColumnId;
    }

    public void setDsfaMobilePageColumnId(String dsfaMobilePageColumnId) {
        this.dsfaMobilePageColumnId = dsfaMobilePageColumnId;
    }

    public String getDsfaMobilePageId() {
        return dsfaMobilePageId;
    }

    public void setDsfaMobilePageId(String dsfaMobilePageId) {
        this.dsfaMobilePageId = dsfaMobilePageId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Returns mapKey exactly as set; no lookup or check against any map is done here.
     */
    public String getMapKey() {
        return mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Returns the type as free text; this class enforces no set of allowed values.
     */
    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the flag as text, so compare it as a String, since this class never converts it to a
     * boolean.
     */
    public String getIsPkText() {
        return isPkText;
    }

    public void setIsPkText(String isPkText) {
        this.isPkText = isPkText;
    }

    public String getIsPkValue() {
        return isPkValue;
    }

    public void setIsPkValue(String isPkValue) {
        this.isPkValue = isPkValue;
    }

    public String getIsSystemText() {
        return isSystemText;
    }

    public void setIsSystemText(String isSystemText) {
        this.isSystemText = isSystemText;
    }

    public String getIsSystemValue() {
        return isSystemValue;
    }

    public void setIsSystemValue(String isSystemValue) {
        this.isSystemValue = isSystemValue;
    }
}
