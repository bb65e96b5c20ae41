package com.lanbeza.medicineshop.bean;

/**
 * Reply of patient/get; data is null when the ID number is unknown.
 */
public class Patient {
    private Head head;
    private PatientData data;

    public Head getHead() {
        return head;
    }

    public PatientData getData() {
        return data;
    }
}
