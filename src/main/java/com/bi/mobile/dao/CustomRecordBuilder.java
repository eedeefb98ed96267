package com.bi.mobile.dao;

import com.bi.mobile.dao.model.Record;

/**
 * With no override, every column value is stored unchanged under its column name and each row is
 * returned as built.
 */
public class CustomRecordBuilder {

    /**
     * 如果要对db.query(...)得到的中间结果 每个字段的内容 进行定制处理，需要子类准备更多的信息，
     * 每个字段的内容通过此方法进行初始化
     */
    protected void putValue(Record record, String key, Object value) {
        // Column values reach this method as strings from the cursor.
        record.set(key, value);
    }

    /**
     * 如果要对db.query(...)得到的中间结果 每个完整行的内容 进行定制处理，需要子类进行重写，
     * 每个 record 的结果通过此方法进行初始化
     */
    protected Record buildRecord(Record record) {
        // The returned record replaces the row in the result list; returning a different object is
        // allowed.
        return record;
    }
}
