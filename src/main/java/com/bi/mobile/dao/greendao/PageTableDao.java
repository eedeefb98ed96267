/*
 * Maps PageTable objects to rows of dsfa_mobile_page_table for greenDAO's AbstractDao, which owns
 * the SQL and calls these methods for each row. Its ten text columns are addressed only by
 * position. The Properties ordinal N is statement slot N+1 in both bindValues overloads and cursor
 * column offset+N in both readEntity methods. The primary key is the dsfaMobilePageTableId string
 * the caller sets, and no id is assigned on insert.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.dream_http.entity.WebService.PageTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dsfa_mobile_page_table".
 */
public class PageTableDao extends AbstractDao<PageTable, String> {

    /**
     * Backing table name; it must equal the table the schema defines.
     */
    public static final String TABLENAME = "dsfa_mobile_page_table";

    /**
     * Properties of entity PageTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this Property has the primary-key flag. Its ordinal 0 is why readKey reads the
         * first column and bindValues uses slot 1 for it.
         */
        public final static Property DsfaMobilePageTableId = new Property(0, String.class, "dsfaMobilePageTableId", true, "dsfa_mobile_page_table_id");
        public final static Property DsfaMobilePageId = new Property(1, String.class, "dsfaMobilePageId", false, "dsfa_mobile_page_id");
        public final static Property TableName = new Property(2, String.class, "tableName", false, "tablename");
        public final static Property PageName = new Property(3, String.class, "pageName", false, "pagename");
        /**
         * Column names drop the camel case (mainTableName is stored as maintablename), so queries
         * should use these Property objects, not field names.
         */
        public final static Property MainTableName = new Property(4, String.class, "mainTableName", false, "maintablename");
        /**
         * isMain and isTree are each kept as a Text column and a Value column; this DAO treats
         * both only as strings.
         */
        public final static Property IsMainText = new Property(5, String.class, "isMainText", false, "ismain_text");
        public final static Property IsMainValue = new Property(6, String.class, "isMainValue", false, "ismain_value");
        public final static Property Namespace = new Property(7, String.class, "namespace", false, "namespace");
        public final static Property IsTreeText = new Property(8, String.class, "isTreeText", false, "istree_text");
        public final static Property IsTreeValue = new Property(9, String.class, "isTreeValue", false, "istree_value");
    }


    /**
     * Form that takes only the table config, with no session.
     */
    public PageTableDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Form that also hands a DaoSession to the base class.
     */
    public PageTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Resets all ten slots, then binds each non-null field. A skipped null stays NULL after the
     * reset instead of carrying the prior entity's value.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PageTable entity) {
        stmt.clearBindings();
 
        String dsfaMobilePageTableId = entity.getDsfaMobilePageTableId();
        if (dsfaMobilePageTableId != null) {
            stmt.bindString(1, dsfaMobilePageTableId);
        }
 
        String dsfaMobilePageId = entity.getDsfaMobilePageId();
        if (dsfaMobilePageId != null) {
            stmt.bindString(2, dsfaMobilePageId);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(3, tableName);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(4, pageName);
        }
 
        String mainTableName = entity.getMainTableName();
        if (mainTableName != null) {
            stmt.bindString(5, mainTableName);
        }
 
        String isMainText = entity.getIsMainText();
        if (isMainText != null) {
            stmt.bindString(6, isMainText);
        }
 
        String isMainValue = entity.getIsMainValue();
        if (isMainValue != null) {
            stmt.bindString(7, isMainValue);
        }
 
        String namespace = entity.getNamespace();
        if (namespace != null) {
            stmt.bindString(8, namespace);
        }
 
        String isTreeText = entity.getIsTreeText();
        if (isTreeText != null) {
            stmt.bindString(9, isTreeText);
        }
 
        String isTreeValue = entity.getIsTreeValue();
        if (isTreeValue != null) {
            // isTreeValue, ordinal 9, is the last column in slot 10; a new column would take
            // ordinal 10 and slot 11.
            stmt.bindString(10, isTreeValue);
        }
    }

    /**
     * Copy of the bindings above for Android's SQLiteStatement type; both must keep the same slot
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PageTable entity) {
        stmt.clearBindings();
 
        String dsfaMobilePageTableId = entity.getDsfaMobilePageTableId();
        if (dsfaMobilePageTableId != null) {
            stmt.bindString(1, dsfaMobilePageTableId);
        }
 
        String dsfaMobilePageId = entity.getDsfaMobilePageId();
        if (dsfaMobilePageId != null) {
            stmt.bindString(2, dsfaMobilePageId);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(3, tableName);
        }
 
        String pageName = entity.getPageName();
        if (pageName != null) {
            stmt.bindString(4, pageName);
        }
 
        String mainTableName = entity.getMainTableName();
        if (mainTableName != null) {
            stmt.bindString(5, mainTableName);
        }
 
        String isMainText = entity.getIsMainText();
        if (isMainText != null) {
            stmt.bindString(6, isMainText);
        }
 
        String isMainValue = entity.getIsMainValue();
        if (isMainValue != null) {
            stmt.bindString(7, isMainValue);
        }
 
        String namespace = entity.getNamespace();
        if (namespace != null) {
            stmt.bindString(8, namespace);
        }
 
        String isTreeText = entity.getIsTreeText();
        if (isTreeText != null) {
            stmt.bindString(9, isTreeText);
        }
 
        String isTreeValue = entity.getIsTreeValue();
        if (isTreeValue != null) {
            stmt.bindString(10, isTreeValue);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Key is the first column of this entity at offset; NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PageTable readEntity(Cursor cursor, int offset) {
        // Constructs a PageTable from columns offset through offset+9, in constructor argument
        // order. With offset 0, for example, isMainText comes from column 5 and namespace from
        // column 7.
        PageTable entity = new PageTable( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dsfaMobilePageTableId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dsfaMobilePageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tableName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pageName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mainTableName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isMainText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isMainValue
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // namespace
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isTreeText
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // isTreeValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PageTable entity, int offset) {
        // Refreshes an existing instance from the row, overwriting each field including the key;
        // NULL columns set fields to null.
        entity.setDsfaMobilePageTableId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDsfaMobilePageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTableName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPageName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMainTableName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsMainText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsMainValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNamespace(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsTreeText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsTreeValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PageTable entity, long rowId) {
        // The string key is already on the entity, so the insert's rowId is not used.
        return entity.getDsfaMobilePageTableId();
    }
    
    @Override
    public String getKey(PageTable entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getDsfaMobilePageTableId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PageTable entity) {
        // True only when the caller has set dsfaMobilePageTableId.
        return entity.getDsfaMobilePageTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows entities of this type to be changed in place through their setters.
        return true;
    }
    
}
