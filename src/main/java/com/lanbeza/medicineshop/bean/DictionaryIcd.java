package com.lanbeza.medicineshop.bean;

import java.io.Serializable;

/**
 * An ICD diagnosis entry; passed between screens as an intent extra.
 */
public class DictionaryIcd implements Serializable {
    private String icdCode;
    private String icdName;

    public String getIcdCode() {
        return icdCode;
    }

    public String getIcdName() {
        return icdName;
    }
}
