package com.lanbeza.medicineshop.bean;

import java.util.List;

/**
 * One page of drugs and the total count over all pages.
 */
public class DrugListData {
    private List<Drug2> rows;
    private int total;

    public List<Drug2> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
