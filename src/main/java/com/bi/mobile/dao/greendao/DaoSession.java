/*
 * Builds one greenDAO session over a database. For each of the nine entity types it copies the
 * template config, gives the copy an identity scope of the requested kind, creates the DAO on it
 * and registers that DAO under the entity class. Configs are made before the DAOs that take them,
 * and DAOs before registration. clear() empties every identity scope, and the getters return the
 * same DAO instances for the session's life.
 */
package com.bi.mobile.dao.greendao;

import com.bi.mobile.dao.model.TapeWj;
import com.bi.mobile.dream_http.entity.WebService.PageColumn;
import com.bi.mobile.dream_http.entity.WebService.PageTable;
import com.bi.mobile.dream_http.entity.WebService.VersionInfo;
import com.bi.mobile.dream_http.entity.WebService.WebSqlInfo;
import com.bi.mobile.models.MsgInfo;
import com.bi.mobile.models.Version;
import com.bi.mobile.plugins.offLine.model.SyncInfo;
import com.bi.mobile.plugins.record.RecordInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per entity type, owned by this session; each holds that DAO's identity scope,
     * which clear() empties.
     */
    private final DaoConfig tapeWjDaoConfig;
    private final DaoConfig pageColumnDaoConfig;
    private final DaoConfig pageTableDaoConfig;
    private final DaoConfig versionInfoDaoConfig;
    private final DaoConfig webSqlInfoDaoConfig;
    private final DaoConfig msgInfoDaoConfig;
    private final DaoConfig versionDaoConfig;
    private final DaoConfig syncInfoDaoConfig;
    private final DaoConfig recordInfoDaoConfig;

    /**
     * DAOs bound to this session and to the configs above, created once in the constructor.
     */
    private final TapeWjDao tapeWjDao;
    private final PageColumnDao pageColumnDao;
    private final PageTableDao pageTableDao;
    private final VersionInfoDao versionInfoDao;
    private final WebSqlInfoDao webSqlInfoDao;
    private final MsgInfoDao msgInfoDao;
    private final VersionDao versionDao;
    private final SyncInfoDao syncInfoDao;
    private final RecordInfoDao recordInfoDao;

    /**
     * The map must hold an entry for each of the nine DAO classes; a missing one makes get return
     * null and the clone call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so caching here does not
        // touch the template in the map or other sessions built from it.
        tapeWjDaoConfig = daoConfigMap.get(TapeWjDao.class).clone();
        // The scope type decides whether loaded entities are cached per key; greenDAO's None type
        // turns that caching off.
        tapeWjDaoConfig.initIdentityScope(type);

        pageColumnDaoConfig = daoConfigMap.get(PageColumnDao.class).clone();
        pageColumnDaoConfig.initIdentityScope(type);

        pageTableDaoConfig = daoConfigMap.get(PageTableDao.class).clone();
        pageTableDaoConfig.initIdentityScope(type);

        versionInfoDaoConfig = daoConfigMap.get(VersionInfoDao.class).clone();
        versionInfoDaoConfig.initIdentityScope(type);

        webSqlInfoDaoConfig = daoConfigMap.get(WebSqlInfoDao.class).clone();
        webSqlInfoDaoConfig.initIdentityScope(type);

        msgInfoDaoConfig = daoConfigMap.get(MsgInfoDao.class).clone();
        msgInfoDaoConfig.initIdentityScope(type);

        versionDaoConfig = daoConfigMap.get(VersionDao.class).clone();
        versionDaoConfig.initIdentityScope(type);

        syncInfoDaoConfig = daoConfigMap.get(SyncInfoDao.class).clone();
        syncInfoDaoConfig.initIdentityScope(type);

        recordInfoDaoConfig = daoConfigMap.get(RecordInfoDao.class).clone();
        recordInfoDaoConfig.initIdentityScope(type);


        // Each DAO takes its session-local config plus this session, so the configs must already
        // be initialised at this point.
        tapeWjDao = new TapeWjDao(tapeWjDaoConfig, this);
        pageColumnDao = new PageColumnDao(pageColumnDaoConfig, this);
        pageTableDao = new PageTableDao(pageTableDaoConfig, this);
        versionInfoDao = new VersionInfoDao(versionInfoDaoConfig, this);
        webSqlInfoDao = new WebSqlInfoDao(webSqlInfoDaoConfig, this);
        msgInfoDao = new MsgInfoDao(msgInfoDaoConfig, this);
        versionDao = new VersionDao(versionDaoConfig, this);
        syncInfoDao = new SyncInfoDao(syncInfoDaoConfig, this);
        recordInfoDao = new RecordInfoDao(recordInfoDaoConfig, this);


        // Registering maps the entity class to its DAO, so the base session's generic calls such
        // as insert or load find the right DAO for a given entity object.
        registerDao(TapeWj.class, tapeWjDao);
        registerDao(PageColumn.class, pageColumnDao);
        registerDao(PageTable.class, pageTableDao);
        registerDao(VersionInfo.class, versionInfoDao);
        registerDao(WebSqlInfo.class, webSqlInfoDao);
        registerDao(MsgInfo.class, msgInfoDao);
        registerDao(Version.class, versionDao);
        registerDao(SyncInfo.class, syncInfoDao);
        registerDao(RecordInfo.class, recordInfoDao);

    }

    /**
     * Drops cached entities from all nine identity scopes; rows in the database are not touched,
     * and later loads read them again.
     */
    public void clear() {
        tapeWjDaoConfig.clearIdentityScope();
        pageColumnDaoConfig.clearIdentityScope();
        pageTableDaoConfig.clearIdentityScope();
        versionInfoDaoConfig.clearIdentityScope();
        webSqlInfoDaoConfig.clearIdentityScope();
        msgInfoDaoConfig.clearIdentityScope();
        versionDaoConfig.clearIdentityScope();
        syncInfoDaoConfig.clearIdentityScope();
        recordInfoDaoConfig.clearIdentityScope();
    }

    public TapeWjDao getTapeWjDao() {
        return tapeWjDao;
    }

    public PageColumnDao getPageColumnDao() {
        return pageColumnDao;
    }

    public PageTableDao getPageTableDao() {
        return pageTableDao;
    }

    public VersionInfoDao getVersionInfoDao() {
        return versionInfoDao;
    }

    public WebSqlInfoDao getWebSqlInfoDao() {
        return webSqlInfoDao;
    }

    public MsgInfoDao getMsgInfoDao() {
        return msgInfoDao;
    }

    public VersionDao getVersionDao() {
        return versionDao;
    }

    public SyncInfoDao getSyncInfoDao() {
        return syncInfoDao;
    }

    public RecordInfoDao getRecordInfoDao() {
        return recordInfoDao;
    }
}
