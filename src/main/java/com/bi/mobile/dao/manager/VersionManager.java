/*
 * Decides whether a remote Version calls for an update by comparing it with the one locally stored
 * Version and with the installed app's version code from BuildHelper. saveVersion always empties
 * the table before it inserts, so the table keeps at most one row. isUpdate may write that row as
 * a side effect: when no update is needed it stores the remote record under the installed code,
 * and on one branch it flags the stored record instead.
 */
package com.bi.mobile.dao.manager;

import android.app.Activity;
import android.util.Log;

import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.greendao.VersionDao;
import com.bi.mobile.models.Version;
import com.bi.mobile.utils.BuildHelper;
import com.torronex.hybridmobilelib.BuildConfig;

public class VersionManager {
    private static VersionDao versionDao;
    private static VersionManager mInstance;

    private VersionManager(){
        versionDao = DBManager.getInstance().getDaoSession().getVersionDao();
    }

    public static VersionManager getInstance(){
        if(mInstance == null){
            synchronized (VersionManager.class){
                if(mInstance == null){
                    mInstance = new VersionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判定远程版本和本地版本
     * @param context
     * @param version 远程版本
     * @return boolean(是否需要更新)
     */
    public boolean isUpdate(Activity context, Version version){
        boolean isUpdate = false;
        Version navtiveVersion = getVersion();
        Log.i("version","navtiveVersion:" + (navtiveVersion == null ? "null" : "" + navtiveVersion.getVersionCode()));
        int currentVersionCode = BuildHelper.getVersionCode(context);
        // No stored version yet. An update is needed when the remote type is "0" or the remote
        // code is above the installed code. Example: with installed 5, remote 7 of type "1" gives
        // true, while remote 4 gives false and stores the remote record with its code set to 5.
        if(navtiveVersion == null){
            if("0".equals(version.getType()) || currentVersionCode < version.getVersionCode()){
                // 如果没有安装版本比测试版本高，则更新
                isUpdate = true;
            } else {
                // 如果安装版本比测试版本高，则保存最新的版本，并不提示更新
                version.setVersionCode(currentVersionCode);
                saveVersion(version);
            }
        }else {
            Log.i("version","BuildVersion:" + currentVersionCode);
            // With a stored version, nothing happens unless the remote code is above the stored
            // code. Otherwise the method returns false and saves nothing.
            if(navtiveVersion.getVersionCode() < version.getVersionCode()){
                // Example: with stored 5 and remote 7, installed 6 gives true, while installed 7
                // falls through to the else branch.
                if(currentVersionCode < version.getVersionCode()){
                    isUpdate = true;
                } else{
                        // 如果发布新版本
                    if(BuildConfig.NEW_DOWN_TYPE){
                        // 如果使用新下载方式，操作有：（已安装新版本时，需要更新版本；已安装旧版本，版本里配置为新版本时，需要更新）
                        // 如果当前版本里，需要更新版本，置当前版本apk状态为需更新
                        if (version.getType().equals("2")) {
                            // Sets the stored record's apk state to 2 and returns true early,
                            // skipping the save of the remote version below.
                            navtiveVersion.setApkInstall(2);
                            saveVersion(navtiveVersion);
                            return true;
                        }
                    }

                    // 安装升级apk，置当前版本为最新版本，不需要更新
                    version.setVersionCode(currentVersionCode);
                    // The remote record is saved under the installed code, so later calls compare
                    // against what is actually installed.
                    saveVersion(version);
                }
            }
        }
        return isUpdate;
    }

    public void saveVersion(Version version){
        // Deleting before the insert keeps at most one row, which getVersion relies on.
        versionDao.deleteAll();
        versionDao.insert(version);
    }

    public Version getVersion(){
        return (Version) versionDao.queryBuilder().limit(1).unique();
    }
}
