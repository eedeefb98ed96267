/*
 * Maps rows of dsfa_mobile_version to Version objects and back for greenDAO. Eleven fields use
 * statement slots 1 to 11 and cursor columns offset to offset+10 in Properties order. The key is a
 * Long _id that SQLite assigns, and nine fields are nullable text. The two int fields, versionCode
 * and apkInstall, are always bound and are read without a NULL check, so they come back as plain
 * ints.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.models.Version;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Version to table dsfa_mobile_version.
 */
public class VersionDao extends AbstractDao<Version, Long> {

    public static final String TABLENAME = "dsfa_mobile_version";

    public VersionDao(DaoConfig config) {
        super(config);
    }

    public VersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * The property is named _id as well as its column, so the entity's accessors are get_id
         * and set_id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Being int, this column is created as INTEGER and bound on every write; an entity that
         * never set it stores 0.
         */
        public final static Property VersionCode = new Property(1, int.class, "versionCode", false, "versioncode");
        public final static Property VersionName = new Property(2, String.class, "versionName", false, "versionname");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
        /**
         * desc is an SQL keyword, but DaoMaster quotes every column name, so the table can still
         * be created.
         */
        public final static Property Desc = new Property(4, String.class, "desc", false, "desc");
        public final static Property Path = new Property(5, String.class, "path", false, "path");
        public final static Property State = new Property(6, String.class, "state", false, "state");
        public final static Property ZipPath = new Property(7, String.class, "zipPath", false, "zippath");
        public final static Property ApkPath = new Property(8, String.class, "apkPath", false, "apkpath");
        /**
         * Like versionCode, an int that is always written, holding 0 unless the entity sets it.
         */
        public final static Property ApkInstall = new Property(9, int.class, "apkInstall", false, "apkinstall");
        public final static Property ZipPasswd = new Property(10, String.class, "zipPasswd", false, "zippasswd");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Version entity) {
        // Clearing first lets skipped null fields stay NULL instead of keeping the previous
        // entity's values.
        stmt.clearBindings();
        Long id = entity.get_id();
        if (id != null) {
            // A null _id stays unbound so the AUTOINCREMENT key is filled by SQLite on insert.
            stmt.bindLong(1, id);
        }
        // Primitive fields can't be null, so they are bound without a check, unlike the string
        // fields around them.
        stmt.bindLong(2, entity.getVersionCode());
        String versionName = entity.getVersionName();
        if (versionName != null) {
            stmt.bindString(3, versionName);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(8, zipPath);
        }
        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(9, apkPath);
        }
        // Bound unconditionally for the same reason as versionCode.
        stmt.bindLong(10, entity.getApkInstall());
        String zipPasswd = entity.getZipPasswd();
        if (zipPasswd != null) {
            stmt.bindString(11, zipPasswd);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Version entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this entity's columns, starting at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Version readEntity(Cursor cursor, int offset) {
        Version entity = new Version();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Version entity, int offset) {
        // The reads follow the bind order exactly; only the string and Long columns are checked
        // for NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersionCode(cursor.getInt(offset + 1));
        entity.setVersionName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setZipPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setApkPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setApkInstall(cursor.getInt(offset + 9));
        entity.setZipPasswd(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Version entity, long rowId) {
        // The inserted row id becomes _id; inserting with a null _id into an empty table gives 1,
        // and get_id then returns 1.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Version entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(Version entity) {
        // save updates when _id is set and inserts otherwise.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and save calls on this entity type.
        return true;
    }
}
