/*
 * Maps PageColumn objects to rows of the dsfa_mobile_page_column table and back, for greenDAO's
 * AbstractDao base class, which runs the inserts, updates and queries. The Properties ordinals fix
 * each field's position. Both bindValues methods write the field with ordinal N to statement slot
 * N+1. Both readEntity methods read it from cursor column offset+N, so all four must agree. Every
 * column is text, and the key is the dsfaMobilePageColumnId string the caller sets, not a SQLite
 * row id, so it must be filled in before insert.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.dream_http.entity.WebService.PageColumn;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dsfa_mobile_page_column".
 */
public class PageColumnDao extends AbstractDao<PageColumn, String> {

    /**
     * Name of the backing table; queries written by hand against it should use this constant so
     * the name is kept in one place.
     */
    public static final String TABLENAME = "dsfa_mobile_page_column";

    /**
     * Properties of entity PageColumn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * Only this one has the key flag true, and its ordinal 0 is the cursor column readKey
         * reads.
         */
        public final static Property DsfaMobilePageColumnId = new Property(0, String.class, "dsfaMobilePageColumnId", true, "dsfa_mobile_page_column_id");
        public final static Property DsfaMobilePageId = new Property(1, String.class, "dsfaMobilePageId", false, "dsfa_mobile_page_id");
        /**
         * The Java name and the column name differ in form (columnName against columnname), so
         * build queries from this Property rather than from the field name.
         */
        public final static Property ColumnName = new Property(2, String.class, "columnName", false, "columnname");
        public final static Property MapKey = new Property(3, String.class, "mapKey", false, "mapkey");
        public final static Property Namespace = new Property(4, String.class, "namespace", false, "namespace");
        public final static Property PageName = new Property(5, String.class, "pageName", false, "pagename");
        public final static Property ColumnType = new Property(6, String.class, "columnType", false, "columntype");
        public final static Property TableName = new Property(7, String.class, "tableName", false, "tablename");
        public final static Property DefaultValue = new Property(8, String.class, "defaultValue", false, "defaultvalue");
        /**
         * The ispk and issystem pairs are each two separate text columns, Text and Value; this DAO
         * treats all four only as strings.
         */
        public final static Property IsPkText = new Property(9, String.class, "isPkText", false, "ispk_text");
        public final static Property IsPkValue = new Property(10, String.class, "isPkValue", false, "ispk_value");
        public final static Property IsSystemText = new Property(11, String.class, "isSystemText", false, "issystem_text");
        public final static Property IsSystemValue = new Property(12, String.class, "isSystemValue", false, "issystem_value");
    }


    /**
     * Form that takes only the table config, with no session.
     */
    public PageColumnDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Form that also passes a DaoSession on to the base class.
     */
    public PageColumnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Copies the entity into a prepared insert or update statement. clearBindings first resets
     * every slot, so a skipped null field reaches SQLite as NULL. Without the reset, a reused
     * statement would keep the value bound for the previous entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PageColumn entity) {
        stmt.clearBindings();
 
        String dsfaMobilePageColumnId = entity.getDsfaMobilePageColumnId();
        if (dsfaMobilePageColumnId != null) {
            // Slot indices are 1-based: the key with ordinal 0 goes to slot 1, and columnName with
            // ordinal 2 goes to slot 3.
            stmt.bindString(1, dsfaMobilePageColumnId);
        }
 
        String dsfaMobilePageId = entity.getDsfaMobilePageId();
        if (dsfaMobilePageId != null) {
            stmt.bindString(2, dsfaMobilePageId);
        }
 
        String columnName = entity.getColumnName();
        if (columnName != null) {
            stmt.bindString(3, columnName);
        }
 
        String mapKey = entity.getMapKey();
        if (mapKey != null) {
            stmt.bindString(4, mapKey);
        }
 
        String namespace = entity.getNamespace();
        if (namespace != null) {
            stmt.bindString(5, namespace);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(6, pageName);
        }
 
        String columnType = entity.getColumnType();
        if (columnType != null) {
            stmt.bindString(7, columnType);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(8, tableName);
        }
 
        String defaultValue = entity.getDefaultValue();
        if (defaultValue != null) {
            stmt.bindString(9, defaultValue);
        }
 
        String isPkText = entity.getIsPkText();
        if (isPkText != null) {
            stmt.bindString(10, isPkText);
        }
 
        String isPkValue = entity.getIsPkValue();
        if (isPkValue != null) {
            stmt.bindString(11, isPkValue);
        }
 
        String isSystemText = entity.getIsSystemText();
        if (isSystemText != null) {
            stmt.bindString(12, isSystemText);
        }
 
        String isSystemValue = entity.getIsSystemValue();
        if (isSystemValue != null) {
            stmt.bindString(13, isSystemValue);
        }
    }

    /**
     * Same bindings for Android's own SQLiteStatement. A column added or moved must change here,
     * in the overload above and in both readEntity methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PageColumn entity) {
        stmt.clearBindings();
 
        String dsfaMobilePageColumnId = entity.getDsfaMobilePageColumnId();
        if (dsfaMobilePageColumnId != null) {
            stmt.bindString(1, dsfaMobilePageColumnId);
        }
 
        String dsfaMobilePageId = entity.getDsfaMobilePageId();
        if (dsfaMobilePageId != null) {
            stmt.bindString(2, dsfaMobilePageId);
        }
 
        String columnName = entity.getColumnName();
        if (columnName != null) {
            stmt.bindString(3, columnName);
        }
 
        String mapKey = entity.getMapKey();
        if (mapKey != null) {
            stmt.bindString(4, mapKey);
        }
 
        String namespace = entity.getNamespace();
        if (namespace != null) {
            stmt.bindString(5, namespace);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(6, pageName);
        }
 
        String columnType = entity.getColumnType();
        if (columnType != null) {
            stmt.bindString(7, columnType);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(8, tableName);
        }
 
        String defaultValue = entity.getDefaultValue();
        if (defaultValue != null) {
            stmt.bindString(9, defaultValue);
        }
 
        String isPkText = entity.getIsPkText();
        if (isPkText != null) {
            stmt.bindString(10, isPkText);
        }
 
        String isPkValue = entity.getIsPkValue();
        if (isPkValue != null) {
            stmt.bindString(11, isPkValue);
        }
 
        String isSystemText = entity.getIsSystemText();
        if (isSystemText != null) {
            stmt.bindString(12, isSystemText);
        }
 
        String isSystemValue = entity.getIsSystemValue();
        if (isSystemValue != null) {
            stmt.bindString(13, isSystemValue);
        }
    }

    /**
     * Reads only the key, which is the first of this entity's columns at offset; a NULL key comes
     * back as null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from the 13 columns starting at offset, so the same code works when this
     * entity's columns begin later than column 0 in the cursor. Arguments follow ordinal order,
     * and isNull turns each NULL column into a null field instead of calling getString on it.
     */
    @Override
    public PageColumn readEntity(Cursor cursor, int offset) {
        PageColumn entity = new PageColumn( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dsfaMobilePageColumnId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dsfaMobilePageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // columnName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mapKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // namespace
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pageName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // columnType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tableName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // defaultValue
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isPkText
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isPkValue
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isSystemText
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // isSystemValue
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, the key included, so the object
     * ends up matching the row without a new allocation.
     */
    @Override
    public void readEntity(Cursor cursor, PageColumn entity, int offset) {
        entity.setDsfaMobilePageColumnId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDsfaMobilePageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setColumnName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMapKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNamespace(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColumnType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTableName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDefaultValue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsPkText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsPkValue(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsSystemText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsSystemValue(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * The key is a string the caller chose, so the SQLite rowId of the insert is ignored and the
     * entity's own id is returned as its key.
     */
    @Override
    protected final String updateKeyAfterInsert(PageColumn entity, long rowId) {
        return entity.getDsfaMobilePageColumnId();
    }
    
    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public String getKey(PageColumn entity) {
        if(entity != null) {
            return entity.getDsfaMobilePageColumnId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PageColumn entity) {
        // True only once dsfaMobilePageColumnId is set; nothing in this DAO assigns it.
        return entity.getDsfaMobilePageColumnId() != null;
    }

    /**
     * Tells the base class that entities of this type can be changed in place through their
     * setters, as the three-argument readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
