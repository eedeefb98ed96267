/*
 * Maps rows of wj_tape to TapeWj objects and back for greenDAO. Statement slots 1 to 7 and cursor
 * columns offset to offset+6 follow the Properties order. The key is the caller-supplied String
 * wjTapeId, so SQLite's row id plays no part in identity. Every column is nullable text except the
 * key, which DaoMaster creates as NOT NULL.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.dao.model.TapeWj;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps TapeWj to table wj_tape.
 */
public class TapeWjDao extends AbstractDao<TapeWj, String> {

    public static final String TABLENAME = "wj_tape";

    public TapeWjDao(DaoConfig config) {
        super(config);
    }

    public TapeWjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * Only wj_tape_id is the primary key; the Id property below is an ordinary "id" column
         * with no uniqueness rule.
         */
        public final static Property WjTapeId = new Property(0, String.class, "wjTapeId", true, "wj_tape_id");
        public final static Property Id = new Property(1, String.class, "id", false, "id");
        public final static Property AreaCode = new Property(2, String.class, "areaCode", false, "area_code");
        public final static Property WjId = new Property(3, String.class, "wjId", false, "wj_id");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Path = new Property(5, String.class, "path", false, "path");
        public final static Property SyncState = new Property(6, String.class, "syncState", false, "sync_state");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TapeWj entity) {
        // Clearing first keeps a reused statement from carrying values from the previous entity
        // into fields that are null now.
        stmt.clearBindings();
        String wjTapeId = entity.getWjTapeId();
        if (wjTapeId != null) {
            // A null wjTapeId leaves the slot NULL, which the TEXT PRIMARY KEY NOT NULL column
            // rejects on insert, so the key must be set before inserting.
            stmt.bindString(1, wjTapeId);
        }
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(3, areaCode);
        }
        String wjId = entity.getWjId();
        if (wjId != null) {
            stmt.bindString(4, wjId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        String syncState = entity.getSyncState();
        if (syncState != null) {
            stmt.bindString(7, syncState);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TapeWj entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TapeWj readEntity(Cursor cursor, int offset) {
        TapeWj entity = new TapeWj();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TapeWj entity, int offset) {
        // Each setter gets null for a NULL column, and the reads follow the same order as the
        // binds in bindValues.
        entity.setWjTapeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAreaCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWjId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSyncState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(TapeWj entity, long rowId) {
        // The insert's rowId is ignored because the key is the string the caller already set.
        return entity.getWjTapeId();
    }

    @Override
    public String getKey(TapeWj entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getWjTapeId() : null;
    }

    @Override
    public boolean hasKey(TapeWj entity) {
        // save updates when wjTapeId is set and inserts otherwise.
        return entity.getWjTapeId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and save calls on this entity type.
        return true;
    }
}
