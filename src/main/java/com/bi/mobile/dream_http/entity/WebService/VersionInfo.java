/*
 * Holds version data for one page as a plain bean: its ids, its page and database version numbers,
 * and two update flags; WebServiceInfo carries lists of these.
 */
package com.bi.mobile.dream_http.entity.WebService;

/**
 * 页面版本信息
 */
public class VersionInfo {
    /**
     * 所属页面ID
     */
    private String dsfaMobilePageId;
    /**
     * 工程ID
     */
    private String namespace;
    /**
     * 页面ID
     */
    private String pageId;
    /**
     * 页面版本
     */
    private int pageVersion;
    /**
     * 数据库版本
     */
    private int dbVersion;
    /**
     * true 更新本地库版本，false 不更新（因数据库版本和本地相同，无需更新）
     */
    private boolean updateDb;
    /**
     * true 更新文件，false 不更新 （因页面版本相同，无需更新）
     */
    private boolean updatePage;

    /**
     * updateDb and updatePage are not parameters, so both start false here and must be set through
     * their setters.
     */
    public VersionInfo(String dsfaMobilePageId, String namespace, String pageId, int pageVersion, int dbVersion) {
        this.dsfaMobilePageId = dsfaMobilePageId;
        this.namespace = namespace;
        this.pageId = pageId;
        this.pageVersion = pageVersion;
        this.dbVersion = dbVersion;
    }

    /**
     * Leaves the Strings null, both versions at 0 and both flags false.
     */
    public VersionInfo() {
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public int getPageVersion() {
        return pageVersion;
    }

    /**
     * Accepts any int, including negative values, and checks no order against an earlier version.
     */
    public void setPageVersion(int pageVersion) {
        this.pageVersion = pageVersion;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    /**
     * Only reports the stored flag; this class does not compare dbVersion with any local version
     * to decide it.
     */
    public boolean isUpdateDb() {
        return updateDb;
    }

    public void setUpdateDb(boolean updateDb) {
        this.updateDb = updateDb;
    }

    public boolean isUpdatePage() {
        return updatePage;
    }

    public void setUpdatePage(boolean updatePage) {
        this.updatePage = updatePage;
    }

    public String getDsfaMobilePageId() {
        return dsfaMobilePageId;
    }

    public void setDsfaMobilePageId(String dsfaMobilePageId) {
        this.dsfaMobilePageId = dsfaMobilePageId;
    }
}
