/*
 * Pairs the reply header with one page of demands; the class has getters only.
 */
package com.lanbeza.medicineshop.bean;

/**
 * Reply of demand/list.
 */
public class DemandList {
    private Head head;
    private DemandListData data;

    public Head getHead() {
        return head;
    }

    public DemandListData getData() {
        return data;
    }
}
