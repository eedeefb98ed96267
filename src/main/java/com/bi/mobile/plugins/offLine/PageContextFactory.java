/*
 * Builds, once per process, a lookup of PageContext objects keyed by "namespace.pageName" from the
 * page table and page column rows that VersionDBManager returns. newInstance creates the single
 * instance under a class lock and runs init before publishing it through the volatile field, so
 * callers of getPageContext see a filled map. init groups tables and columns by the same joined
 * key and builds one context for each key that has at least one table. Columns whose key has no
 * table are dropped, and lookups for unknown pages return null.
 */
package com.bi.mobile.plugins.offLine;

import com.bi.mobile.dao.manager.VersionDBManager;
import com.bi.mobile.dream_http.entity.WebService.PageColumn;
import com.bi.mobile.dream_http.entity.WebService.PageTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageContextFactory {
    private static volatile PageContextFactory pageContextFactory;
    private Map<String, PageContext> pageContextMap;

    private PageContextFactory() {
    }

    public static PageContextFactory newInstance() {
        if (pageContextFactory == null) {
            synchronized (PageContextFactory.class) {
                if (pageContextFactory == null) {
                    // published only once its data is loaded
                    PageContextFactory factory = new PageContextFactory();
                    factory.init();
                    pageContextFactory = factory;
                }
            }

        }
        return pageContextFactory;

    }

    /**
     * Replaces the map on every call, so calling it again rebuilds all contexts from the current
     * database rows; null or empty lists from the manager leave the map empty.
     */
    public void init() {
        pageContextMap = new HashMap<>();
        List<PageTable> pageTableList = VersionDBManager.getInstance().getPageTableList();
        List<PageColumn> pageColumnList = VersionDBManager.getInstance().getPageColumnList();
        String key;
        Map<String, List<PageTable>> pageTableMap = new HashMap<>();
        Map<String, List<PageColumn>> pageColumnMap = new HashMap<>();

        if (pageTableList != null && pageTableList.size() > 0) {
            for (PageTable pageTable : pageTableList) {
                String nameSpace = pageTable.getNamespace();
                String pageName = pageTable.getPageName();
                key = nameSpace + "." + pageName;
                List<PageTable> list = pageTableMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    pageTableMap.put(key, list);
                }
                list.add(pageTable);
            }
        }

        if (pageColumnList != null && pageColumnList.size() > 0) {
            for (PageColumn pageColumn : pageColumnList) {
                String nameSpace = pageColumn.getNamespace();
                String pageName = pageColumn.getPageName();
                key = nameSpace + "." + pageName;
                List<PageColumn> list = pageColumnMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    pageColumnMap.put(key, list);
                }
                list.add(pageColumn);
            }
        }

        // Only keys with tables are walked, so pageColumns is null for a page that has tables but
        // no columns, and that null is passed on to PageContext. Namespace and page name come from
        // the first table, which shares its key with the rest of the list.
        for (String pageKey : pageTableMap.keySet()) {
            List<PageTable> pageTables = pageTableMap.get(pageKey);
            List<PageColumn> pageColumns = pageColumnMap.get(pageKey);
            PageTable firstTable = pageTables.get(0);
            PageContext pageContext = PageContext.create().init(firstTable.getNamespace(), firstTable.getPageName(), pageTables, pageColumns);
            pageContextMap.put(pageKey, pageContext);
        }
    }

    /**
     * Uses the same joined key as init, so "sales" and "order" look up "sales.order"; returns null
     * when no context exists.
     */
    public PageContext getPageContext(String nameSpace, String pageName) {
        return pageContextMap.get(nameSpace + "." + pageName);
    }
}
