/*
 * Maps rows of dsfa_mobile_sync_info to SyncInfo objects and back for greenDAO. bindValues writes
 * the seven fields to statement slots 1 to 7 in Properties order, and readEntity reads cursor
 * columns offset to offset+6 in that same order, so both must change together with Properties. The
 * key is a Long _id that SQLite assigns on insert and that updateKeyAfterInsert copies back into
 * the entity. Every other column is nullable text.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.plugins.offLine.model.SyncInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SyncInfo to table dsfa_mobile_sync_info.
 */
public class SyncInfoDao extends AbstractDao<SyncInfo, Long> {

    public static final String TABLENAME = "dsfa_mobile_sync_info";

    public SyncInfoDao(DaoConfig config) {
        super(config);
    }

    public SyncInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal fixes the position used by bindValues and readEntity, and DaoMaster
         * builds the columns from the type and column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Namespace = new Property(1, String.class, "namespace", false, "namespace");
        public final static Property PageName = new Property(2, String.class, "pageName", false, "pagename");
        public final static Property Data = new Property(3, String.class, "data", false, "data");
        public final static Property OtherData = new Property(4, String.class, "otherData", false, "otherdata");
        public final static Property PkValue = new Property(5, String.class, "pkValue", false, "pkvalue");
        public final static Property State = new Property(6, String.class, "state", false, "state");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SyncInfo entity) {
        // Statements are reused, so bindings are cleared first; a null field then skips its bind
        // and stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, which inserts NULL into the INTEGER PRIMARY KEY column so
            // SQLite picks the next row id.
            stmt.bindLong(1, id);
        }
        String namespace = entity.getNamespace();
        if (namespace != null) {
            stmt.bindString(2, namespace);
        }
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(3, pageName);
        }
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        String otherData = entity.getOtherData();
        if (otherData != null) {
            stmt.bindString(5, otherData);
        }
        String pkValue = entity.getPkValue();
        if (pkValue != null) {
            stmt.bindString(6, pkValue);
        }
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SyncInfo entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row, and the key is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SyncInfo readEntity(Cursor cursor, int offset) {
        SyncInfo entity = new SyncInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SyncInfo entity, int offset) {
        // Each column is checked for NULL before reading, so missing values come back as null
        // fields rather than empty strings or zeros.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNamespace(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOtherData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPkValue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SyncInfo entity, long rowId) {
        // The inserted row id becomes the entity's id; inserting with a null id into an empty
        // table gives rowId 1, and getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SyncInfo entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SyncInfo entity) {
        // greenDAO's save uses this to decide between update, when an id is present, and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and save calls on this entity type.
        return true;
    }
}
