/*
 * Pairs one PageColumn's metadata with the value set for it, and derives the keys that name the
 * column in JSON results. A map key containing "$" after its first character marks a double
 * column, whose name splits into a parent part and a child part.
 */
package com.bi.mobile.plugins.offLine.model;

import com.bi.mobile.dream_http.entity.WebService.PageColumn;

public class Column {
    private PageColumn pageColumn;
    private Object     value;

    public Column(PageColumn pageColumn) {
        this.pageColumn = pageColumn;
    }

    public String getName() {
        return pageColumn.getColumnName();
    }

    public Object getValue() {
        return value;
    }

    public String getMapKey() {
        return pageColumn.getMapKey();
    }

    /**
     * With table "t" and map key "x.addr$city", a double column yields "t.addr_city"; any other
     * column yields "t." plus its column name.
     */
    public String getJsonKey() {
        if (isDoubleColumn()) {
            return getDoubleJsonFullKey();
        }
        return pageColumn.getTableName() + "." + getName();
    }

    public String getDoubleJsonKey() {
        return pageColumn.getTableName() + "." + getDoubleJsonParentKey();
    }

    public String getDoubleJsonFullKey() {
        return pageColumn.getTableName() + "." + getDoubleJsonParentKey() + "_" + getDoubleJsonChildKey();
    }

    public String getDoubleJsonParentKey() {
        String key = getMapKey();
        // Takes the text after the first "." up to the last "$", so "x.addr$city" gives "addr";
        // call it only when isDoubleColumn holds.
        return key.substring(key.indexOf(".") + 1, key.lastIndexOf("$"));
    }

    public String getDoubleJsonChildKey() {
        String key = getMapKey();
        return key.substring(key.lastIndexOf("$") + 1);
    }

    public Boolean isDoubleColumn() {
        String key = getMapKey();
        return key.indexOf("$") > 0;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    private PageColumn getPageColumn() {
        return pageColumn;
    }

    private void setPageColumn(PageColumn pageColumn) {
        this.pageColumn = pageColumn;
    }

}
