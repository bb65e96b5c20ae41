/*
 * Holds one demand prescription record as a plain serializable object with thirty-eight private
 * fields. Each field is exposed through its own getter and setter pair, with no validation,
 * defaults or derived values. Callers fill an instance field by field and read it back the same
 * way. No method depends on another, so setters may run in any order and any number of times, and
 * the last value set wins.
 */
package com.lanbeza.medicineshop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets Java object serialization write every non-transient field,
 * including drugList. The list and each element in it must therefore also be serializable for
 * writing a Demand to succeed.
 */
public class Demand implements Serializable {

    /**
     * Separate from prescriptionId: the two are set independently, and nothing here keeps them
     * equal or links one to the other.
     */
    private String id;
    private String prescriptionId;
    private String patientId;
    private String patientName;
    /**
     * A primitive int, so an instance whose age was never set reads back 0 rather than null, and a
     * caller cannot tell an unset age from an age of zero.
     */
    private int patientAge;
    private String patientSex;
    /**
     * A primitive long rather than a date object, so it reads 0 until setIssueDate is called.
     */
    private long issueDate;
    private String icdCode;
    private String icdName;
    /**
     * Independent of patientTel: setting either one leaves the other unchanged, so a caller
     * wanting both filled must set both.
     */
    private String patientPhone;
    private String patientIdCardNo;
    private String patientAddress;
    private String patientBirthday;
    private String departCode;
    private String departName;
    /**
     * Stored independently of bizStatus; this class neither clears nor requires it when the status
     * changes.
     */
    private String refuseReason;
    private String bizUrlPdf;
    private String bizUrlPng;
    private String bizStatus;
    private String doctorId;
    private String doctorName;
    private String agentId;
    private String demandType;
    /**
     * Like issueDate, a primitive long that reads 0 until set; nothing here ties it to issueDate
     * or orders the two.
     */
    private long insertTime;
    private String pharmacistCheckName;
    private String pharmacistAllocateName;
    private String pharmacistRecheckName;
    /**
     * Any int is accepted with no range check, and an unset instance reports 0.
     */
    private int hideStatus;
    private String patientTel;
    private String payType;
    /**
     * Held as a float, so decimal amounts are binary approximations: 0.1f stored here reads back
     * as 0.10000000149011612 once widened to double, and sums of such values can drift by small
     * fractions.
     */
    private float totalPrice;
    private String firstPrescriptionUrl;
    private String pharmacyName;
    private String chiefComplaint;
    private String guoMinDetail;
    /**
     * A separate string alongside drugList. It is not computed from the list, so the two can
     * disagree unless the caller keeps them in step.
     */
    private String drugSummary;
    /**
     * Stays null until setDrugList runs, so readers must handle a null list as well as an empty
     * one.
     */
    private List<Drug> drugList;
    private String medicalHistory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public int getPatientAge() {
        return patientAge;
    }

    /**
     * Negative or implausible ages are stored as given, since no check is made.
     */
    public void setPatientAge(int patientAge) {
        this.patientAge = patientAge;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getPatientBirthday() {
        return patientBirthday;
    }

    public void setPatientBirthday(String patientBirthday) {
        this.patientBirthday = patientBirthday;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPatientTel() {
        return patientTel;
    }

    public void setPatientTel(String patientTel) {
        this.patientTel = patientTel;
    }

    public String getPatientIdCardNo() {
        return patientIdCardNo;
    }

    public void setPatientIdCardNo(String patientIdCardNo) {
        this.patientIdCardNo = patientIdCardNo;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public void setPharmacyName(String pharmacyName) {
        this.pharmacyName = pharmacyName;
    }

    public String getIcdCode() {
        return icdCode;
    }

    public void setIcdCode(String icdCode) {
        this.icdCode = icdCode;
    }

    public String getIcdName() {
        return icdName;
    }

    public void setIcdName(String icdName) {
        this.icdName = icdName;
    }

    public String getGuoMinDetail() {
        return guoMinDetail;
    }

    public void setGuoMinDetail(String guoMinDetail) {
        this.guoMinDetail = guoMinDetail;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public void setPatientAddress(String patientAddress) {
        this.patientAddress = patientAddress;
    }

    public String getFirstPrescriptionUrl() {
        return firstPrescriptionUrl;
    }

    public void setFirstPrescriptionUrl(String firstPrescriptionUrl) {
        this.firstPrescriptionUrl = firstPrescriptionUrl;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public long getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(long issueDate) {
        this.issueDate = issueDate;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getBizUrlPdf() {
        return bizUrlPdf;
    }

    public void setBizUrlPdf(String bizUrlPdf) {
        this.bizUrlPdf = bizUrlPdf;
    }

    public String getBizUrlPng() {
        return bizUrlPng;
    }

    public void setBizUrlPng(String bizUrlPng) {
        this.bizUrlPng = bizUrlPng;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public void setPatientPhone(String patientPhone) {
        this.patientPhone = patientPhone;
    }

    public String getBizStatus() {
        return bizStatus;
    }

    public void setBizStatus(String bizStatus) {
        this.bizStatus = bizStatus;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDemandType() {
        return demandType;
    }

    public void setDemandType(String demandType) {
        this.demandType = demandType;
    }

    public String getPharmacistCheckName() {
        return pharmacistCheckName;
    }

    public void setPharmacistCheckName(String pharmacistCheckName) {
        this.pharmacistCheckName = pharmacistCheckName;
    }

    public String getPharmacistAllocateName() {
        return pharmacistAllocateName;
    }

    public void setPharmacistAllocateName(String pharmacistAllocateName) {
        this.pharmacistAllocateName = pharmacistAllocateName;
    }

    public String getPharmacistRecheckName() {
        return pharmacistRecheckName;
    }

    public void setPharmacistRecheckName(String pharmacistRecheckName) {
        this.pharmacistRecheckName = pharmacistRecheckName;
    }

    public String getDrugSummary() {
        return drugSummary;
    }

    public void setDrugSummary(String drugSummary) {
        this.drugSummary = drugSummary;
    }

    public int getHideStatus() {
        return hideStatus;
    }

    public void setHideStatus(int hideStatus) {
        this.hideStatus = hideStatus;
    }

    public List<Drug> getDrugList() {
        return drugList;
    }

    /**
     * Stores the given reference itself without a copy. Adding or removing drugs through the
     * caller's list, or through the list returned by getDrugList, therefore changes this Demand as
     * well.
     */
    public void setDrugList(List<Drug> drugList) {
        this.drugList = drugList;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

}
