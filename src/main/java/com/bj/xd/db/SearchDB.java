/*
 * LitePal stores each instance as one row, with searchKey as its only declared column.
 */
package com.bj.xd.db;

import org.litepal.crud.LitePalSupport;

/**
 * One keyword of the search history.
 */
public class SearchDB extends LitePalSupport {
    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
