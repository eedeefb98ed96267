/*
 * Stores RecordInfo objects, each a string id plus a file name, path and size, in the
 * dsfa_mobile_record table through greenDAO's AbstractDao. This DAO can also create and drop its
 * own table. The column order in its CREATE statement matches the Properties ordinals, which
 * bindValues and readEntity use as slot and cursor positions.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.plugins.record.RecordInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dsfa_mobile_record".
 */
public class RecordInfoDao extends AbstractDao<RecordInfo, String> {

    public static final String TABLENAME = "dsfa_mobile_record";

    /**
     * Properties of entity RecordInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "filename");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "filepath");
        /**
         * The only column that is not text: a nullable Long stored as INTEGER, bound with bindLong
         * and read with getLong.
         */
        public final static Property FileSize = new Property(3, Long.class, "fileSize", false, "filesize");
    }


    public RecordInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RecordInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed. With true, it gives CREATE TABLE IF NOT
        // EXISTS "dsfa_mobile_record" (...), which does nothing when the table exists. With false,
        // it gives CREATE TABLE "dsfa_mobile_record" (...), which fails if the table is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert whose id is unbound; the
        // other three columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"dsfa_mobile_record\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"filename\" TEXT," + // 1: fileName
                "\"filepath\" TEXT," + // 2: filePath
                "\"filesize\" INTEGER);"); // 3: fileSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dsfa_mobile_record\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordInfo entity) {
        // Resets all four slots, then binds the three texts and the size; any null field stays
        // NULL after the reset.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            // fileSize is unboxed here, so the null check before it is required.
            stmt.bindLong(4, fileSize);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordInfo entity) {
        // Same bindings for Android's SQLiteStatement; slot order must match the overload above.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(4, fileSize);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RecordInfo readEntity(Cursor cursor, int offset) {
        // Columns offset to offset+3 in ordinal order. isNull keeps a NULL size as null instead of
        // reading it as a number.
        RecordInfo entity = new RecordInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // fileSize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordInfo entity, int offset) {
        // Overwrites every field, id included, from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSize(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RecordInfo entity, long rowId) {
        // The id is a caller-chosen string, so the SQLite rowId is ignored and the entity's id is
        // returned.
        return entity.getId();
    }
    
    @Override
    public String getKey(RecordInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordInfo entity) {
        // Matches the NOT NULL key: an entity without an id cannot be stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows RecordInfo instances to be changed in place through their setters.
        return true;
    }
    
}
