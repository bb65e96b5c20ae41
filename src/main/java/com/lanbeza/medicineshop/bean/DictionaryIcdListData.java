package com.lanbeza.medicineshop.bean;

import java.util.List;

/**
 * One page of ICD entries and the total count over all pages.
 */
public class DictionaryIcdListData {
    private List<DictionaryIcd> rows;
    private int total;

    public List<DictionaryIcd> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
