/*
 * Carries one drug line entirely as text: name, specification, price, sale total and usage fields.
 * All of them are read through getters, and there are no setters.
 */
package com.lanbeza.medicineshop.bean;

import java.io.Serializable;

/**
 * A drug line of a stored demand, as shown on the signing and payment pages. Text fields,
 * as the server stores them.
 */
public class Drug implements Serializable {
    private String id;
    private String productNameCn;
    private String specification;
    /**
     * Price and sale total are strings, so any arithmetic on them needs parsing first, and that
     * parsing fails on null or non-numeric text.
     */
    private String price;
    private String saleTotal;
    private String usageMethod;
    /**
     * Usage comes in count-and-unit pairs: how often (frequency count and unit) and how much each
     * time (per-use count and unit).
     */
    private String usageFrequencyCount;
    private String usageFrequencyUnit;
    private String usagePerUseCount;
    private String usagePerUseUnit;

    public String getProductNameCn() {
        return productNameCn;
    }

    public String getSpecification() {
        return specification;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleTotal() {
        return saleTotal;
    }

    public String getUsageMethod() {
        return usageMethod;
    }

    public String getUsageFrequencyCount() {
        return usageFrequencyCount;
    }

    public String getUsageFrequencyUnit() {
        return usageFrequencyUnit;
    }

    public String getUsagePerUseCount() {
        return usagePerUseCount;
    }

    public String getUsagePerUseUnit() {
        return usagePerUseUnit;
    }
}
