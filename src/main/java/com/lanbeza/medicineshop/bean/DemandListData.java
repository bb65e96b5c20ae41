package com.lanbeza.medicineshop.bean;

import java.util.List;

/**
 * One page of demands and the total count over all pages.
 */
public class DemandListData {
    private List<Demand> rows;
    private int total;

    public List<Demand> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
