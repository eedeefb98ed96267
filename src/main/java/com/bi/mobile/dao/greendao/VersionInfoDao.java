/*
 * Maps VersionInfo objects to and from rows of dsfa_mobile_page, a table name that differs from
 * the class name, for greenDAO. Five fields use statement slots 1 to 5 and cursor columns offset
 * to offset+4 in Properties order. The key is the caller-supplied String dsfaMobilePageId.
 * pageVersion and dbVersion are ints that are always written.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.dream_http.entity.WebService.VersionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps VersionInfo to table dsfa_mobile_page.
 */
public class VersionInfoDao extends AbstractDao<VersionInfo, String> {

    public static final String TABLENAME = "dsfa_mobile_page";

    public VersionInfoDao(DaoConfig config) {
        super(config);
    }

    public VersionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * The string key becomes TEXT PRIMARY KEY NOT NULL, so an entity without it can't be
         * inserted.
         */
        public final static Property DsfaMobilePageId = new Property(0, String.class, "dsfaMobilePageId", true, "dsfa_mobile_page_id");
        public final static Property Namespace = new Property(1, String.class, "namespace", false, "namespace");
        public final static Property PageId = new Property(2, String.class, "pageId", false, "pageid");
        /**
         * int properties become INTEGER columns and are written as longs in bindValues.
         */
        public final static Property PageVersion = new Property(3, int.class, "pageVersion", false, "pageversion");
        public final static Property DbVersion = new Property(4, int.class, "dbVersion", false, "dbversion");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VersionInfo entity) {
        // Clearing first lets skipped null string fields stay NULL on a reused statement.
        stmt.clearBindings();
        String dsfaMobilePageId = entity.getDsfaMobilePageId();
        if (dsfaMobilePageId != null) {
            stmt.bindString(1, dsfaMobilePageId);
        }
        String namespace = entity.getNamespace();
        if (namespace != null) {
            stmt.bindString(2, namespace);
        }
        String pageId = entity.getPageId();
        if (pageId != null) {
            stmt.bindString(3, pageId);
        }
        // Both version numbers are bound on every write, so an entity that never set them stores
        // 0.
        stmt.bindLong(4, entity.getPageVersion());
        stmt.bindLong(5, entity.getDbVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VersionInfo entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VersionInfo readEntity(Cursor cursor, int offset) {
        VersionInfo entity = new VersionInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VersionInfo entity, int offset) {
        entity.setDsfaMobilePageId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNamespace(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // int columns are read without a NULL check, while the three string columns above get one.
        entity.setPageVersion(cursor.getInt(offset + 3));
        entity.setDbVersion(cursor.getInt(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(VersionInfo entity, long rowId) {
        // The row id is ignored because identity is the string key the caller set.
        return entity.getDsfaMobilePageId();
    }

    @Override
    public String getKey(VersionInfo entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getDsfaMobilePageId() : null;
    }

    @Override
    public boolean hasKey(VersionInfo entity) {
        // save updates when dsfaMobilePageId is set and inserts otherwise.
        return entity.getDsfaMobilePageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and save calls on this entity type.
        return true;
    }
}
