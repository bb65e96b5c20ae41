/*
 * Pairs the reply header with one page of ICD entries; the class has getters only and no setters.
 */
package com.lanbeza.medicineshop.bean;

/**
 * Reply of dictionaryIcd/getDictionaryIcdList.
 */
public class DictionaryIcdList {
    private Head head;
    private DictionaryIcdListData data;

    public Head getHead() {
        return head;
    }

    public DictionaryIcdListData getData() {
        return data;
    }
}
