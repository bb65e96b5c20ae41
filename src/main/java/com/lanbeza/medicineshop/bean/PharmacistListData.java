package com.lanbeza.medicineshop.bean;

import java.util.List;

/**
 * One page of pharmacists and the total count over all pages.
 */
public class PharmacistListData {
    private List<Pharmacist> rows;
    private int total;

    public List<Pharmacist> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
