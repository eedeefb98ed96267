/*
 * Holds one SQL entry of a page as a plain bean of seven String fields; WebServiceInfo carries
 * lists of these in mobileSqlList and mobileUpdateSqlList. The statement text is kept only in
 * sqlContent, and this class never runs or checks it.
 */
package com.bi.mobile.dream_http.entity.WebService;

/**
 * typeText and typeValue form a pair kept as two Strings, with no check that they agree.
 */
public class WebSqlInfo {
    /**
     * 页面SQL ID
     */
    private String dsfaMobilePageSqlId;
    /**
     * 所属页面ID
     */
    private String dsfaMobilePageId;
    /**
     * sql名称
     */
    private String sqlName;
    /**
     * sql内容
     */
    private String sqlContent;
    /**
     * 表名
     */
    private String tableName;
    /**
     * 类型文字
     */
    private String typeText;
    /**
     * 类型值
     */
    private String typeValue;

    /**
     * Parameters follow the field order. All seven are Strings, so swapped arguments still
     * compile.
     */
    public WebSqlInfo(String dsfaMobilePageSqlId, String dsfaMobilePageId, String sqlName, String sqlContent, String tableName, String typeText, String typeValue) {
        this.dsfaMobilePageSqlId = dsfaMobilePageSqlId;
        this.dsfaMobilePageId = dsfaMobilePageId;
        this.sqlName = sqlName;
        this.sqlContent = sqlContent;
        this.tableName = tableName;
        this.typeText = typeText;
        this.typeValue = typeValue;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public WebSqlInfo() {
    }

    public String getDsfaMobilePageSqlId() {
        return dsfaMobilePageSqlId;
    }

    public void setDsfaMobilePageSqlId(String dsfaMobilePageSqlId) {
        this.dsfaMobilePageSqlId = dsfaMobilePageSqlId;
    }

    public String getDsfaMobilePageId() {
        return dsfaMobilePageId;
    }

    public void setDsfaMobilePageId(String dsfaMobilePageId) {
        this.dsfaMobilePageId = dsfaMobilePageId;
    }

    public String getSqlName() {
        return sqlName;
    }

    public void setSqlName(String sqlName) {
        this.sqlName = sqlName;
    }

    /**
     * Returns the SQL text exactly as set, with no escaping or trimming.
     */
    public String getSqlContent() {
        return sqlContent;
    }

    public void setSqlContent(String sqlContent) {
        this.sqlContent = sqlContent;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
