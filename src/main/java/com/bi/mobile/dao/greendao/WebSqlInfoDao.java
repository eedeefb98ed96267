/*
 * Maps WebSqlInfo objects to rows of the dsfa_mobile_page_sql table for greenDAO, keyed by the
 * string column dsfa_mobile_page_sql_id. Writes go through bindValues, which copies seven getters
 * into statement slots 1 to 7. Reads go through readKey and readEntity, which take the same seven
 * columns from a cursor, starting at a given offset. The property ordinals, the bind indices and
 * the cursor offsets all follow one column order, so adding or moving a column means changing all
 * of them together.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.dream_http.entity.WebService.WebSqlInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "dsfa_mobile_page_sql".
*/
public class WebSqlInfoDao extends AbstractDao<WebSqlInfo, String> {

    /**
     * Table name that greenDAO uses when it builds statements for this entity.
     */
    public static final String TABLENAME = "dsfa_mobile_page_sql";

    /**
     * Properties of entity WebSqlInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks the primary key. Each ordinal here equals the cursor
         * offset used in readEntity and is one less than the bind index used in bindValues.
         */
        public final static Property DsfaMobilePageSqlId = new Property(0, String.class, "dsfaMobilePageSqlId", true, "dsfa_mobile_page_sql_id");
        public final static Property DsfaMobilePageId = new Property(1, String.class, "dsfaMobilePageId", false, "dsfa_mobile_page_id");
        public final static Property SqlName = new Property(2, String.class, "sqlName", false, "sql_name");
        public final static Property SqlContent = new Property(3, String.class, "sqlContent", false, "sql_content");
        public final static Property TableName = new Property(4, String.class, "tableName", false, "table_name");
        public final static Property TypeText = new Property(5, String.class, "typeText", false, "type_text");
        public final static Property TypeValue = new Property(6, String.class, "typeValue", false, "type_value");
    }


    public WebSqlInfoDao(DaoConfig config) {
        super(config);
    }
    
    public WebSqlInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Clearing first stops a reused statement from keeping a value left by the previous entity. A
     * null field is then left unbound, and SQLite stores it as NULL. Example: an entity with only
     * sqlName set binds slot 3 and leaves slots 1, 2 and 4 to 7 as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WebSqlInfo entity) {
        stmt.clearBindings();
 
        String dsfaMobilePageSqlId = entity.getDsfaMobilePageSqlId();
        if (dsfaMobilePageSqlId != null) {
            stmt.bindString(1, dsfaMobilePageSqlId);
        }
 
        String dsfaMobilePageId = entity.getDsfaMobilePageId();
        if (dsfaMobilePageId != null) {
            stmt.bindString(2, dsfaMobilePageId);
        }
 
        String sqlName = entity.getSqlName();
        if (sqlName != null) {
            stmt.bindString(3, sqlName);
        }
 
        String sqlContent = entity.getSqlContent();
        if (sqlContent != null) {
            stmt.bindString(4, sqlContent);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(5, tableName);
        }
 
        String typeText = entity.getTypeText();
        if (typeText != null) {
            stmt.bindString(6, typeText);
        }
 
        String typeValue = entity.getTypeValue();
        if (typeValue != null) {
            stmt.bindString(7, typeValue);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, applied to the plain Android statement. The
     * two overloads must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WebSqlInfo entity) {
        stmt.clearBindings();
 
        String dsfaMobilePageSqlId = entity.getDsfaMobilePageSqlId();
        if (dsfaMobilePageSqlId != null) {
            stmt.bindString(1, dsfaMobilePageSqlId);
        }
 
        String dsfaMobilePageId = entity.getDsfaMobilePageId();
        if (dsfaMobilePageId != null) {
            stmt.bindString(2, dsfaMobilePageId);
        }
 
        String sqlName = entity.getSqlName();
        if (sqlName != null) {
            stmt.bindString(3, sqlName);
        }
 
        String sqlContent = entity.getSqlContent();
        if (sqlContent != null) {
            stmt.bindString(4, sqlContent);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(5, tableName);
        }
 
        String typeText = entity.getTypeText();
        if (typeText != null) {
            stmt.bindString(6, typeText);
        }
 
        String typeValue = entity.getTypeValue();
        if (typeValue != null) {
            stmt.bindString(7, typeValue);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the seven columns, so it sits at offset itself, where offset is
        // the position at which this entity's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public WebSqlInfo readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order, so they must match the parameter order of the
        // WebSqlInfo constructor. A SQL NULL becomes a Java null.
        WebSqlInfo entity = new WebSqlInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dsfaMobilePageSqlId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dsfaMobilePageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sqlName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sqlContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tableName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // typeText
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // typeValue
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WebSqlInfo entity, int offset) {
        // Refills an existing object in place. All seven fields are overwritten, and a field is
        // set to null when its column is NULL.
        entity.setDsfaMobilePageSqlId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDsfaMobilePageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSqlName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSqlContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTableName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTypeText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTypeValue(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(WebSqlInfo entity, long rowId) {
        // The key is a string that the entity already carries, so the SQLite rowId is ignored. An
        // entity inserted without an id still has no id afterwards.
        return entity.getDsfaMobilePageSqlId();
    }
    
    @Override
    public String getKey(WebSqlInfo entity) {
        // Returns null for a null entity instead of reading from it.
        if(entity != null) {
            return entity.getDsfaMobilePageSqlId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WebSqlInfo entity) {
        // An entity counts as having a key only when its id is non-null.
        return entity.getDsfaMobilePageSqlId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update calls against this table.
        return true;
    }
    
}
