/*
 * Pairs the reply header with one page of pharmacists; the class has getters only and no setters.
 */
package com.lanbeza.medicineshop.bean;

/**
 * Reply of pharmacist/list.
 */
public class PharmacistList {
    private Head head;
    private PharmacistListData data;

    public Head getHead() {
        return head;
    }

    public PharmacistListData getData() {
        return data;
    }
}
