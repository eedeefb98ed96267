/*
 * Maps MsgInfo objects to rows of the t_msg table for greenDAO: ten text columns, with the string
 * id as primary key. Properties fixes each column's ordinal, which is both its cursor offset in
 * readEntity and, plus one, its bind position in bindValues, so the three must change together.
 * The base DAO calls bindValues when writing, readEntity and readKey when reading, and getKey,
 * hasKey and updateKeyAfterInsert to track the key.
 */
package com.bi.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bi.mobile.models.MsgInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MsgInfoDao extends AbstractDao<MsgInfo, String> {

    public static final String TABLENAME = "t_msg";

    public MsgInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-bound form used by DaoSession, which passes a config carrying its own identity
     * scope.
     */
    public MsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name; the
     * ordinal order must match the constructor argument order used in readEntity.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, so the key type is String and rows are keyed by
         * this text rather than by SQLite rowid.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property State = new Property(1, String.class, "state", false, "STATE");
        public final static Property Createtime = new Property(2, String.class, "createtime", false, "CREATETIME");
        public final static Property Updatetime = new Property(3, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Show_begin_time = new Property(4, String.class, "show_begin_time", false, "SHOW_BEGIN_TIME");
        public final static Property Show_end_time = new Property(5, String.class, "show_end_time", false, "SHOW_END_TIME");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Msg = new Property(7, String.class, "msg", false, "MSG");
        public final static Property Is_show = new Property(8, String.class, "is_show", false, "IS_SHOW");
        public final static Property Show_main = new Property(9, String.class, "show_main", false, "SHOW_MAIN");
    }


    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgInfo entity) {
        // Clearing first leaves every skipped null field bound as NULL, so no value from a
        // previously bound entity carries over. Example: id "a1" with a null title binds position
        // 1 to "a1" and leaves position 7 NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, so ordinal 0 binds at position 1.
            stmt.bindString(1, id);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(2, state);
        }

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(3, createtime);
        }

        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(4, updatetime);
        }

        String show_begin_time = entity.getShow_begin_time();
        if (show_begin_time != null) {
            stmt.bindString(5, show_begin_time);
        }

        String show_end_time = entity.getShow_end_time();
        if (show_end_time != null) {
            stmt.bindString(6, show_end_time);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(8, msg);
        }

        String is_show = entity.getIs_show();
        if (is_show != null) {
            stmt.bindString(9, is_show);
        }

        String show_main = entity.getShow_main();
        if (show_main != null) {
            stmt.bindString(10, show_main);
        }
    }

    /**
     * Same binding as the DatabaseStatement form but on Android's SQLiteStatement; the two must be
     * kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(2, state);
        }

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(3, createtime);
        }

        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(4, updatetime);
        }

        String show_begin_time = entity.getShow_begin_time();
        if (show_begin_time != null) {
            stmt.bindString(5, show_begin_time);
        }

        String show_end_time = entity.getShow_end_time();
        if (show_end_time != null) {
            stmt.bindString(6, show_end_time);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(8, msg);
        }

        String is_show = entity.getIs_show();
        if (is_show != null) {
            stmt.bindString(9, is_show);
        }

        String show_main = entity.getShow_main();
        if (show_main != null) {
            stmt.bindString(10, show_main);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first MsgInfo column, at offset 0 from where this entity's columns start
        // in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public MsgInfo readEntity(Cursor cursor, int offset) {
        // offset is where MsgInfo's columns begin in the cursor row, non-zero when they follow
        // other columns; a SQL NULL column becomes a Java null.
        MsgInfo entity = new MsgInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // state
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createtime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // updatetime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // show_begin_time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // show_end_time
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msg
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // is_show
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // show_main
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, MsgInfo entity, int offset) {
        // Fills an existing instance in place using the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setState(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatetime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdatetime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShow_begin_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShow_end_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_show(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShow_main(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(MsgInfo entity, long rowId) {
        // The key is the string id the entity already carries, so the row id returned by the
        // insert is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(MsgInfo entity) {
        // Returns null for a null entity; hasKey below has no such check and needs a non-null
        // entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MsgInfo entity) {
        // An entity counts as keyed only when its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base DAO that MsgInfo objects can be changed in place, which the setter-based
        // readEntity relies on.
        return true;
    }

}
