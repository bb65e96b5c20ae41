/*
 * Holds one pharmacist record as a plain serializable object with six private fields. Each field
 * is exposed through its own getter and setter, with no checks or derived values, so setters can
 * run in any order and the last value set wins.
 */
package com.lanbeza.medicineshop.bean;

import java.io.Serializable;

public class Pharmacist implements Serializable {

    private String id;
    private String pharmacistCertificatePhoto;
    private String pharmacistName;
    /**
     * A primitive long, so a record whose creation time was never set reads back 0 rather than
     * null.
     */
    private long creationTime;
    private String agentId;
    private String pharmacistSignUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPharmacistCertificatePhoto() {
        return pharmacistCertificatePhoto;
    }

    public void setPharmacistCertificatePhoto(String pharmacistCertificatePhoto) {
        this.pharmacistCertificatePhoto = pharmacistCertificatePhoto;
    }

    public String getPharmacistName() {
        return pharmacistName;
    }

    public void setPharmacistName(String pharmacistName) {
        this.pharmacistName = pharmacistName;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getPharmacistSignUrl() {
        return pharmacistSignUrl;
    }

    public void setPharmacistSignUrl(String pharmacistSignUrl) {
        this.pharmacistSignUrl = pharmacistSignUrl;
    }

}
