/*
 * Carries a drug's catalogue details, which have getters only, and its sale and usage amounts,
 * which also have setters so they can be filled in after the drug is picked. Every value is text,
 * including the numeric ones, so any arithmetic needs parsing first. Nothing checks the values
 * when they are set.
 */
package com.lanbeza.medicineshop.bean;

import java.io.Serializable;

/**
 * A drug from drug-agent/list and, once its usage is filled in, a line of a new demand. price
 * is text such as "25.50".
 */
public class Drug2 implements Serializable {
    private String id;
    private String registrationNumber;
    private String commonName;
    private String productNameCn;
    private String specification;
    private String manufacturerCn;
    private String dosage;
    private String unit;
    /**
     * Text with no setter, so the catalogue price stays as received and must be parsed before any
     * calculation.
     */
    private String price;
    /**
     * From here down the fields are the editable part: each has a setter, and until one is called
     * the field holds Java's default of null.
     */
    private String saleTotal;
    private String saleUnit;
    /**
     * Text like the rest, so a day count kept as an int must be turned into a string, for example
     * with String.valueOf, before setUsageDays.
     */
    private String usageDays;
    private String usageFrequencyCount;
    private String usageFrequencyUnit;
    private String usageMethod;
    private String usagePerUseCount;
    private String usagePerUseUnit;

    public String getId() {
        return id;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getCommonName() {
        return commonName;
    }

    public String getProductNameCn() {
        return productNameCn;
    }

    public String getSpecification() {
        return specification;
    }

    public String getManufacturerCn() {
        return manufacturerCn;
    }

    public String getDosage() {
        return dosage;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleTotal() {
        return saleTotal;
    }

    public String getSaleUnit() {
        return saleUnit;
    }

    public String getUsageDays() {
        return usageDays;
    }

    public String getUsageFrequencyCount() {
        return usageFrequencyCount;
    }

    public String getUsageFrequencyUnit() {
        return usageFrequencyUnit;
    }

    public String getUsageMethod() {
        return usageMethod;
    }

    public String getUsagePerUseCount() {
        return usagePerUseCount;
    }

    public String getUsagePerUseUnit() {
        return usagePerUseUnit;
    }

    /**
     * Each setter stores the given string as it is; none of them checks for null, empty or
     * non-numeric input.
     */
    public void setSaleTotal(String saleTotal) {
        this.saleTotal = saleTotal;
    }

    public void setSaleUnit(String saleUnit) {
        this.saleUnit = saleUnit;
    }

    public void setUsageDays(String usageDays) {
        this.usageDays = usageDays;
    }

    public void setUsageFrequencyCount(String usageFrequencyCount) {
        this.usageFrequencyCount = usageFrequencyCount;
    }

    public void setUsageFrequencyUnit(String usageFrequencyUnit) {
        this.usageFrequencyUnit = usageFrequencyUnit;
    }

    public void setUsageMethod(String usageMethod) {
        this.usageMethod = usageMethod;
    }

    public void setUsagePerUseCount(String usagePerUseCount) {
        this.usagePerUseCount = usagePerUseCount;
    }

    public void setUsagePerUseUnit(String usagePerUseUnit) {
        this.usagePerUseUnit = usagePerUseUnit;
    }
}
