/*
 * Stores and reads version, page SQL, page table and page column data, each in its own table
 * through its own greenDAO DAO. The four DAOs are taken from the DBManager session when the single
 * instance is created, then kept in static fields. saveVersionByTransaction replaces the contents
 * of all four tables in one transaction: either all four are replaced, or on an exception none are
 * and it returns false. saveVersion touches only the version table.
 */
package com.bi.mobile.dao.manager;

import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.greendao.PageColumnDao;
import com.bi.mobile.dao.greendao.PageTableDao;
import com.bi.mobile.dao.greendao.VersionInfoDao;
import com.bi.mobile.dao.greendao.WebSqlInfoDao;
import com.bi.mobile.dream_http.entity.WebService.PageColumn;
import com.bi.mobile.dream_http.entity.WebService.PageTable;
import com.bi.mobile.dream_http.entity.WebService.VersionInfo;
import com.bi.mobile.dream_http.entity.WebService.WebSqlInfo;

import java.util.List;
import java.util.concurrent.Callable;

public class VersionDBManager {
    private static VersionInfoDao versionDao;
    private static WebSqlInfoDao webSqlInfoDao;
    private static PageColumnDao pageColumnDao;
    private static PageTableDao pageTableDao;
    private static VersionDBManager mInstance;

    private VersionDBManager(){
        versionDao = DBManager.getInstance().getDaoSession().getVersionInfoDao();
        webSqlInfoDao = DBManager.getInstance().getDaoSession().getWebSqlInfoDao();
        pageTableDao = DBManager.getInstance().getDaoSession().getPageTableDao();
        pageColumnDao = DBManager.getInstance().getDaoSession().getPageColumnDao();
    }

    /**
     * Builds the instance on the first call and checks again under the lock so only one is
     * created.
     */
    public static VersionDBManager getInstance(){
        if(mInstance == null){
            synchronized (VersionManager.class){
                if(mInstance == null){
                    mInstance = new VersionDBManager();
                }
            }
        }
        return mInstance;
    }

    public void saveVersion(List<VersionInfo> versionInfos){
        // The table is wiped before the insert, so afterwards it holds exactly the given list.
        // deleteAll and insertInTx run as two separate steps.
        versionDao.deleteAll();
        versionDao.insertInTx(versionInfos);
    }

    public VersionInfo getVersion(){
        // limit(1) stops unique() from throwing when the table holds several rows. It returns null
        // when the table is empty.
        return (VersionInfo) versionDao.queryBuilder().limit(1).unique();
    }

    public List<VersionInfo> getVersionInfoList(){
        return versionDao.loadAll();
    }

    public List<PageColumn> getPageColumnList(){
        return pageColumnDao.loadAll();
    }

    public List<PageTable> getPageTableList(){
        // Rows come back with the highest IsMainValue first.
        return pageTableDao.queryBuilder()
                .orderDesc(PageTableDao.Properties.IsMainValue)
                .list();
    }

    public boolean saveVersionByTransaction(final List<VersionInfo> versionInfoList,
                                            final List<WebSqlInfo> webSqlInfoList,
                                            final List<PageColumn> pageColumnList,
                                            final List<PageTable> pageTableList){
        boolean flag = false;
        try{
            // callInTx runs the callable inside one database transaction. If the callable throws,
            // every delete and insert made so far is rolled back and the exception is rethrown
            // into the catch below.
            flag = DBManager.getInstance().getDaoSession().callInTx(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Each table is cleared even when its list is null or empty, so passing null
                    // for a list leaves that table empty after commit.
                    versionDao.deleteAll();
                    if(versionInfoList != null && versionInfoList.size() > 0){
                        // insertOrReplace means that when two entries in the list share a key, the
                        // later one wins instead of the insert failing.
                        versionDao.insertOrReplaceInTx(versionInfoList);
                    }
                    webSqlInfoDao.deleteAll();
                    if(webSqlInfoList != null && webSqlInfoList.size() > 0){
                        webSqlInfoDao.insertOrReplaceInTx(webSqlInfoList);
                    }
                    pageTableDao.deleteAll();
                    if(pageTableList != null && pageTableList.size() > 0){
                        pageTableDao.insertOrReplaceInTx(pageTableList);
                    }
                    pageColumnDao.deleteAll();
                    if(pageColumnList != null && pageColumnList.size() > 0){
                        pageColumnDao.insertOrReplaceInTx(pageColumnList);
                    }
                    return true;
                }
            });
        }catch (Exception e){
            // Any exception from the transaction, including one thrown on commit, is reported as
            // false, and no partial data remains.
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }
}
