/*
 * Turns a query cursor into Records keyed by column name, reading each column as a string and
 * optionally passing values and rows through a CustomRecordBuilder.
 */
package com.bi.mobile.dao;

import android.database.Cursor;

import com.bi.mobile.dao.model.Record;
import com.bi.mobile.exception.DsfException;

import java.util.ArrayList;
import java.util.List;

public class RecordBuilder {

    public List<Record> build(Cursor c) {
        return build(c, null);
    }

    public List<Record> build(Cursor c, CustomRecordBuilder builder) {
        List<Record> result = new ArrayList<>();
        try {
            int columnCount = c.getColumnCount();
            while (c.moveToNext()) {
                Record record = new Record();
                for (int i = 0; i < columnCount; i++) {
                    if (builder != null) {
                        builder.putValue(record, c.getColumnName(i), c.getString(i));
                    } else {
                        record.set(c.getColumnName(i), c.getString(i));
                    }
                }
                if (builder != null) {
                    // The builder's return value is what gets stored, so a subclass may replace or
                    // reshape the row.
                    result.add(builder.buildRecord(record));
                } else {
                    result.add(record);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null cursor failing at getColumnCount, is rethrown as
            // DsfException code 20001; the finally block still closes a non-null cursor.
            throw DsfException.create(20001, e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }


    /**
     * Fills both caller-supplied arrays in parallel from the first labelNames.length columns;
     * types must be at least that long and receives Cursor getType codes.
     */
    public void buildLabelNamesAndTypes(Cursor c, String[] labelNames, int[] types) {
        for (int i = 0; i < labelNames.length; i++) {
            labelNames[i] = c.getColumnName(i);
            types[i] = c.getType(i);
        }
    }

}
