/*
 * Manages the upload queue of SyncInfo records in a greenDAO table, holding at most one entry per
 * pk value. save inserts or overwrites, both queries return only entries whose state is not "1",
 * and saveUploadReturnData applies the server's upload result.
 */
package com.bi.mobile.plugins.offLine.service.impl;

import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.greendao.SyncInfoDao;
import com.bi.mobile.plugins.offLine.model.SyncInfo;

import java.util.List;

public enum SyncInfoService {
  INSTANCE;

  public void save(SyncInfo info) {
    SyncInfoDao dao = DBManager.getInstance().getDaoSession().getSyncInfoDao();
    SyncInfo oldInfo = dao.queryBuilder().where(SyncInfoDao.Properties.PkValue.eq(info.getPkValue())).unique();
    if (oldInfo == null) {
      dao.save(info);
    }else {
      // Reusing the old id makes update overwrite the existing row instead of adding a second row
      // for the same pk value.
      info.setId(oldInfo.getId());
      dao.update(info);
    }
  }

  public SyncInfo queryByPkId(String pkId) {
    SyncInfoDao dao = DBManager.getInstance().getDaoSession().getSyncInfoDao();
    return dao.queryBuilder().where(SyncInfoDao.Properties.PkValue.eq(pkId),
        SyncInfoDao.Properties.State.notEq("1")).unique();
  }

  public List<SyncInfo> queryAll() {
    SyncInfoDao dao = DBManager.getInstance().getDaoSession().getSyncInfoDao();
    return dao.queryBuilder().where(SyncInfoDao.Properties.State.notEq("1")).list();
  }

  public void saveUploadReturnData(List<SyncInfo> list) {
    SyncInfoDao dao = DBManager.getInstance().getDaoSession().getSyncInfoDao();
    for (SyncInfo info : list) {
      // Entries returned in state "1" are removed from the queue; any other state overwrites the
      // row with that id.
      if ("1".equals(info.getState())) {
        dao.deleteByKey(info.getId());
      } else {
        dao.update(info);
      }
    }
  }
}
