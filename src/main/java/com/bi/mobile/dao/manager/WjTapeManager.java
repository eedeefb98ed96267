/*
 * Reads TapeWj rows and marks them as synced. getNoSynTapes returns the rows whose sync_state is
 * "0". updateTapeWjs sets sync_state to "1" for each given tape by id, so those rows drop out of
 * later getNoSynTapes results.
 */
package com.bi.mobile.dao.manager;

import com.bi.mobile.dao.DBManager;
import com.bi.mobile.dao.greendao.TapeWjDao;
import com.bi.mobile.dao.model.TapeWj;

import java.util.List;

public class WjTapeManager {
    private static TapeWjDao tapeWjDao;
    private static WjTapeManager mInstance;

    private WjTapeManager(){
        tapeWjDao = DBManager.getInstance().getDaoSession().getTapeWjDao();
    }

    public static WjTapeManager getInstance(){
        if(mInstance == null){
            synchronized (WjTapeManager.class){
                if(mInstance == null){
                    mInstance = new WjTapeManager();
                }
            }
        }
        return mInstance;
    }

    public List<TapeWj> getAll(){
        return tapeWjDao.loadAll();
    }

    public List<TapeWj> getNoSynTapes(){
        // The comparison is against the string "0", matching the string value that updateTapeWjs
        // writes.
        return tapeWjDao.queryBuilder().where(TapeWjDao.Properties.SyncState.eq("0")).list();
    }

    public void updateTapeWjs(List<TapeWj> tapeWjs){
        if(tapeWjs != null){
            for(TapeWj tapeWj : tapeWjs){
                // Runs one UPDATE per tape, with no transaction around the loop, and binds the id
                // as a parameter. A tape whose id matches no row changes nothing, and a null list
                // is skipped.
                DBManager.getInstance().getWritableDatabase().execSQL("update wj_tape set sync_state = '1' where wj_tape_id = ?",
                        new Object[]{tapeWj.getWjTapeId()});
            }
        }
    }

}
