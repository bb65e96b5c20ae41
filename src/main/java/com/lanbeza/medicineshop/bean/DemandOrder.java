/*
 * Wraps one Demand together with its reply header.
 */
package com.lanbeza.medicineshop.bean;

/**
 * Reply of demand/get.
 */
public class DemandOrder {
    private Head head;
    private Demand data;

    public Demand getData() {
        return data;
    }
}
