/*
 * Pairs the reply header with one page of drugs; the class has getters only and no setters.
 */
package com.lanbeza.medicineshop.bean;

/**
 * Reply of drug-agent/list.
 */
public class DrugList {
    private Head head;
    private DrugListData data;

    public Head getHead() {
        return head;
    }

    public DrugListData getData() {
        return data;
    }
}
