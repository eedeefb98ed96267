/*
 * Groups the lists one response carries: two lists of page VersionInfo entries, two of WebSqlInfo
 * entries, and one each of PageColumn and PageTable entries. It has no constructor of its own, so
 * every list is null until set. Getters hand back the stored list itself, so changes made through
 * it show up in this object.
 */
package com.bi.mobile.dream_http.entity.WebService;

import java.util.List;

/**
 * Fields are package-private, so classes in this package can read and write them without the
 * accessors.
 */
public class WebServiceInfo {
    /**
     * 页面版本信息
     */
    List<VersionInfo> mobileResInfoList;
    /**
     * 更新的页面版本信息
     */
    List<VersionInfo> mobileUpdateResInfoList;
    /**
     * 表创建语句
     */
    List<WebSqlInfo> mobileSqlList;
    /**
     * 待更新的表
     */
    List<WebSqlInfo> mobileUpdateSqlList;
    /**
     * 栏
     */
    List<PageColumn> mobileColumnList;
    /**
     * 表
     */
    List<PageTable> mobileTableList;

    /**
     * Returns null when the list was never set, so check before iterating.
     */
    public List<VersionInfo> getMobileResInfoList() {
        return mobileResInfoList;
    }

    public void setMobileResInfoList(List<VersionInfo> mobileResInfoList) {
        this.mobileResInfoList = mobileResInfoList;
    }

    public List<VersionInfo> getMobileUpdateResInfoList() {
        return mobileUpdateResInfoList;
    }

    public void setMobileUpdateResInfoList(List<VersionInfo> mobileUpdateResInfoList) {
        this.mobileUpdateResInfoList = mobileUpdateResInfoList;
    }

    public List<WebSqlInfo> getMobileSqlList() {
        return mobileSqlList;
    }

    public void setMobileSqlList(List<WebSqlInfo> mobileSqlList) {
        this.mobileSqlList = mobileSqlList;
    }

    public List<WebSqlInfo> getMobileUpdateSqlList() {
        return mobileUpdateSqlList;
    }

    public void setMobileUpdateSqlList(List<WebSqlInfo> mobileUpdateSqlList) {
        this.mobileUpdateSqlList = mobileUpdateSqlList;
    }

    public List<PageColumn> getMobileColumnList() {
        return mobileColumnList;
    }

    public void setMobileColumnList(List<PageColumn> mobileColumnList) {
        this.mobileColumnList = mobileColumnList;
    }

    public List<PageTable> getMobileTableList() {
        return mobileTableList;
    }

    public void setMobileTableList(List<PageTable> mobileTableList) {
        this.mobileTableList = mobileTableList;
    }
}
