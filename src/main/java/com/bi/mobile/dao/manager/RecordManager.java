/*
 * Wraps RecordInfoDao in a lazily created singleton so callers can insert, load and delete
 * RecordInfo rows by string id. The DAO is fetched from the DBManager session once, when the
 * single instance is first built.
 */
package com.bi.mobile.dao.manager;

import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.greendao.RecordInfoDao;
import com.bi.mobile.plugins.record.RecordInfo;

import java.util.List;

public class RecordManager {
    private static RecordManager mInstance;
    private static RecordInfoDao recordInfoDao;
    private RecordManager(){
        recordInfoDao = DBManager.getInstance().getDaoSession().getRecordInfoDao();
    }

    public static RecordManager getInstance(){
        if(mInstance == null){
            synchronized (RecordManager.class){
                if(mInstance == null){
                    mInstance = new RecordManager();
                }
            }
        }
        return mInstance;
    }

    public void save(RecordInfo recordInfo){
        // This is a plain insert, so saving a record whose id already exists raises a constraint
        // error instead of replacing the row.
        recordInfoDao.insert(recordInfo);
    }

    public List<RecordInfo> getAll(){
        return recordInfoDao.loadAll();
    }

    public RecordInfo getRecordById(String id){
        // Returns null when no row has this id.
        return recordInfoDao.load(id);
    }

    public void deleteAll(){
        recordInfoDao.deleteAll();
    }

    public void deleteById(String id){
        recordInfoDao.deleteByKey(id);
    }

    public void deleteById(List<String> ids){
        // Deletes every listed id inside one transaction.
        recordInfoDao.deleteByKeyInTx(ids);
    }
}
