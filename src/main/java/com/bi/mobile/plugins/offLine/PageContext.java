/*
 * Turns a page's table and column metadata into Table objects and maps nested form JSON onto them.
 * After create().init(...) supplies the PageTable and PageColumn lists, every query rebuilds fresh
 * Table instances from those lists. byJson walks the JSON recursively through analysis, which
 * takes the table from each object's first key prefix and links child rows to their parent's
 * primary key. It also records FillValue entries, which are applied only after the whole walk.
 * sortJsonData and removeSubTableByDeteted are separate helpers that reorder keys and drop
 * logically deleted child rows.
 */
package com.bi.mobile.plugins.offLine;

import com.bi.mobile.dream_http.entity.WebService.PageColumn;
import com.bi.mobile.dream_http.entity.WebService.PageTable;
import com.bi.mobile.plugins.offLine.model.Column;
import com.bi.mobile.plugins.offLine.model.FillValue;
import com.bi.mobile.plugins.offLine.model.SystemColumn;
import com.bi.mobile.plugins.offLine.model.Table;
import com.bi.mobile.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面内容
 */
public class PageContext {
    private String namespace;
    private String pageName;
    /**
     * Both lists stay null until init runs, and tableMap and everything built on it dereference
     * them.
     */
    private List<PageTable> pageTableList;
    private List<PageColumn> pageColumnList;

    private PageContext() {
    }

    static PageContext create() {
        return new PageContext();
    }

    PageContext init(String namespace, String pageName, List<PageTable> pageTableList, List<PageColumn> pageColumnList) {
        this.namespace = namespace;
        this.pageName = pageName;
        this.pageTableList = pageTableList;
        this.pageColumnList = pageColumnList;
        return this;
    }

    /**
     * Each call builds new Table objects, one per page table, and attaches every page column whose
     * table name matches ignoring case. The map key keeps the exact table name, and a later
     * duplicate name replaces the earlier entry; the cost is tables times columns on every call.
     */
    private Map<String, Table> tableMap() {
        Map<String, Table> tableMap = new HashMap<>();
        String tableName;
        Table table;
        for (PageTable pageTable : pageTableList) {
            tableName = pageTable.getTableName();
            table = new Table(pageTable);
            tableMap.put(tableName, table);

            for (PageColumn pageColumn : pageColumnList) {
                if (pageColumn.getTableName().equalsIgnoreCase(tableName)) {
                    table.addColumn(new Column(pageColumn));
                }
            }
        }


        return tableMap;
    }

    /**
     * Rebuilds the whole map for a single lookup, so every call returns a new Table. The lookup is
     * case-sensitive and yields null for an unknown name.
     */
    private Table tableMap(String tableNmae) {
        return tableMap().get(tableNmae);
    }

    public List<PageTable> getPageTableList() {
        return pageTableList;
    }

    /**
     * Main tables come first, then child tables; within each group the order follows HashMap
     * iteration and is not defined.
     */
    public List<Table> getTableList() {
        Map<String, Table> tableMap = tableMap();
        List<Table> mainTable = new ArrayList<>();
        List<Table> childTable = new ArrayList<>();
        for (Table table : tableMap.values()) {
            if (table.isMainTable())
                mainTable.add(table);
            else
                childTable.add(table);

        }

        if (childTable.size() > 0)
            mainTable.addAll(childTable);
        return mainTable;
    }

    public List<Table> byJson(JSONObject jsonObject) throws Exception {
        ArrayList<Table> tableList = new ArrayList<>();
        try {
            // This map is passed down, but analysis fetches tables through tableMap(String). As a
            // result each JSON object, including each row of a child array, gets its own Table
            // appended to tableList.
            Map<String, Table> tableMap = tableMap();

            List<FillValue> fillValueList = new ArrayList<>();
            analysis(jsonObject, tableMap, tableList, fillValueList);

            // Fill values are applied only after the full traversal has visited every object in
            // the tree.
            for (FillValue fillValue : fillValueList) {
                fillValue.fill();
            }

            return tableList;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * 排序json数据的key， 将子表排在父表的后面，并返回新的排序后的jsonObject
     *
     * @param jsonObject 排序前的jsonObject
     * @return 排序后的jsonObject
     * @throws JSONException
     */
    public JSONObject sortJsonData(JSONObject jsonObject) throws JSONException {
        JSONObject sortJSONObject = new JSONObject();
        List<String> stringlist0 = new ArrayList<>();
        List<String> stringlist = new ArrayList<>();
        // Splits keys into non-array keys and array-valued keys, each list keeping the order
        // keys() yields them in. For example, {"t.a":1,"c":[],"t.b":2} is rebuilt as t.a, t.b, c.
        for (Iterator it = jsonObject.keys(); it.hasNext(); ) {
            String key = (String) it.next();
            Object objectVal = JSONUtil.get(jsonObject, key);
            if (objectVal instanceof JSONArray) {
                stringlist.add(key);
            } else {
                stringlist0.add(key);
            }
        }
        stringlist0.addAll(stringlist);
        for (String sortKey : stringlist0) {
            sortJSONObject.put(sortKey, JSONUtil.get(jsonObject, sortKey));
        }
        return sortJSONObject;
    }

    /**
     * 删除json中被逻辑删除的数据
     *
     * @param jsonObject 需要删除数据的json对象
     */
    public void removeSubTableByDeteted(JSONObject jsonObject) throws JSONException {
        Iterator it = jsonObject.keys();
        //用于装过滤后的子表数据（只保留DELETE不为1的数据），遍历结束后再写回
        Map<String, JSONArray> toBeDealList = new HashMap<>();
        while (it.hasNext()) {
            String key = (String) it.next();
            String[] keys = key.split("\\.");
            // Only dotless keys are treated as child-table collections; dotted keys are left as
            // they are, even when their values are arrays, and so are empty arrays.
            if (keys.length == 1) {
                Object valueObj = JSONUtil.get(jsonObject, key);
                if (valueObj != null && valueObj instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) valueObj;
                    if (jsonArray.length() > 0) {
                        JSONArray newDataJsonArray = new JSONArray();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Row keys carry the child table name as prefix, so for key items the
                            // flag is read from items.<delete column>; a missing flag gives null
                            // and the row is kept. Each element must be a JSON object, or
                            // getJSONObject throws.
                            String deleteValue = JSONUtil.getString(obj, key + "." + SystemColumn.DELETE.columnName());
                            if (!"1".equals(deleteValue)) {
                                newDataJsonArray.put(obj);
                            }
                        }
                        toBeDealList.put(key, newDataJsonArray);
                    }
                }
            }

        }
        for (String key : toBeDealList.keySet()) {
            jsonObject.put(key, toBeDealList.get(key));
        }
    }


    /**
     * @param jsonObject 要解析的json
     * @param tableMap   将json分析成map
     * @param pTables    该jsonObject的父表，用于设置foreignColumn
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private void analysis(JSONObject jsonObject, Map<String, Table> tableMap, List<Table> tableList, List<FillValue> fillValueList, Table... pTables) throws Exception {

        // Keys follow a table.column layout. A dotless key with an array holds child rows, a
        // dotted key with an array or object holds a multi-part column, and any other dotted key
        // is a plain column. pTables is the parent table on recursive calls and an empty array on
        // the top-level call.
        Iterator it = jsonObject.keys();//json数据迭代器

        Table currentTable = null;
        while (it.hasNext()) {

            String key = (String) it.next();
            // _id is not copied as data; a FillValue entry for _id with the primary key value is
            // recorded instead.
            if (key.equals("_id")) continue;
            Object valueObj = JSONUtil.get(jsonObject, key);
            String[] keys = key.split("\\."); //拆分键

            String tableName = keys[0];

            // The first non-_id key fixes the table for the whole object, so every key of one
            // object must share that prefix. An unknown prefix makes tableMap return null, and the
            // lines below then throw NullPointerException.
            if (currentTable == null) {
                currentTable = tableMap(tableName);
                tableList.add(currentTable);
                currentTable.setPkColumnValue(JSONUtil.get(jsonObject, currentTable.getJsonPkColumnName()));
                fillValueList.add(FillValue.create(jsonObject, currentTable.getJsonPkColumnName(), currentTable.getPkValue()));
                fillValueList.add(FillValue.create(jsonObject, "_id", currentTable.getPkValue()));
                // A child row takes the parent's primary key as its foreign column value, both on
                // the Table and through a FillValue on the row's foreign key.
                if (pTables != null && pTables.length > 0) {
                    currentTable.setForeignColumnValue(pTables[0].getPkValue());
                    fillValueList.add(FillValue.create(jsonObject, currentTable.getJsonForeignKey(), pTables[0].getPkValue()));
                }
            }
            if (key.equals(currentTable.getJsonPkColumnName()) && StringUtils.isBlank(JSONUtil.getString(jsonObject, currentTable.getJsonPkColumnName()))) {
                continue; //主键为空的跳出不拼凑数据
            }


            if (valueObj instanceof JSONArray) {
                //如果该key的value是JSONArray，分析JSONArray中的每一个JSONObject

                JSONArray array = (JSONArray) valueObj; //转类型
                if (keys.length == 1) {

                    // Each row gets a 1-based order under <key>.<order column> when that value is
                    // missing or blank, and existing values are kept. For example, in three rows
                    // where only the second is blank, that row gets 2.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String orderKey = key + "." + SystemColumn.ORDER.columnName();
                        if (object.has(orderKey)) {
                            try {
                                if (StringUtils.isBlank(object.getString(orderKey))) {
                                    object.put(orderKey, i + 1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            object.put(orderKey, i + 1);
                        }

                        // Recurses with this table as the parent, so nested child arrays chain
                        // their foreign keys level by level.
                        analysis(object, tableMap, tableList, fillValueList, currentTable);
                    }
                } else {
                    // A dotted key with an array flattens into columns named keys[1]_field,
                    // joining values from successive elements with ^ in array order. For example,
                    // t.city: [{code:1},{code:2}] sets city_code to "1^2".
                    Map<String, String> toBeDealMap = new HashMap<>();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            for (Iterator ite = obj.keys(); ite.hasNext(); ) {
                                String key1 = (String) ite.next();
                                String newKey = keys[1] + "_" + key1;
                                String value1 = JSONUtil.getString(obj, key1);
                                if (value1 == null) {
                                    continue;
                                }
                                if (toBeDealMap.containsKey(newKey)) {
                                    toBeDealMap.put(newKey, toBeDealMap.get(newKey) + "^" + value1);
                                } else {
                                    toBeDealMap.put(newKey, value1);
                                }

                            }

                        }
                    } else {
                        // An empty array clears each of the key's double columns by setting its
                        // full JSON key to an empty string.
                        List<Column> doubleList = currentTable.getDoubleColumn(key);
                        if (doubleList != null) {
                            for (int i = 0; i < doubleList.size(); i++) {
                                toBeDealMap.put(doubleList.get(i).getDoubleJsonFullKey(), "");
                            }
                        }

                    }
                    for (String mapKey : toBeDealMap.keySet()) {

                        currentTable.setColumnValue(mapKey, toBeDealMap.get(mapKey));

                    }


                }
            } else if (valueObj instanceof JSONObject) {

                // An object value maps each field to keys[1]_field without joining; for example,
                // t.city: {code: 1} sets city_code to 1.
                JSONObject object = (JSONObject) valueObj;
                for (Iterator ite = object.keys(); ite.hasNext(); ) {
                    String childKey = (String) ite.next();
                    currentTable.setColumnValue(keys[1] + "_" + childKey, JSONUtil.get(object, (String) childKey));

                }

            } else {
                // A plain value is stored under the column part after the dot. A dotless key with
                // a non-array value has no keys[1] and throws ArrayIndexOutOfBoundsException.
                currentTable.setColumnValue(keys[1], valueObj);
            }

        }
    }
}
