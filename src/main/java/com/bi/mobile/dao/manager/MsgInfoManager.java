/*
 * Keeps one lazily created manager whose only job is inserting MsgInfo rows. It uses the
 * MsgInfoDao taken from the DBManager session when the manager is first built.
 */
package com.bi.mobile.dao.manager;

import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.greendao.MsgInfoDao;
import com.bi.mobile.models.MsgInfo;

public class MsgInfoManager {
    private static MsgInfoDao msgInfoDao;
    private static MsgInfoManager mInstance;

    private MsgInfoManager() {
        msgInfoDao = DBManager.getInstance().getDaoSession().getMsgInfoDao();
    }

    /**
     * The instance is checked again under the lock, so two threads that both find no instance
     * still build only one.
     */
    public static MsgInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (MsgInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new MsgInfoManager();
                }
            }
        }
        return mInstance;
    }

    public void saveMsg(MsgInfo msgInfo) {
        // A null message is skipped rather than passed to insert.
        if (msgInfo != null) {
            msgInfoDao.insert(msgInfo);
        }
    }

}
