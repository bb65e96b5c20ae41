/*
 * Describes one patient; every field is read-only here, with getters and no setters.
 */
package com.lanbeza.medicineshop.bean;

/**
 * A registered patient. gender "1" is male; age is in whole years.
 */
public class PatientData {
    private String id;
    private String idCardNo;
    private String realName;
    /**
     * An int, unlike the text fields, so if it is never set it reads as 0 rather than null.
     */
    private int age;
    private String birthday;
    /**
     * Held as text, so compare it with equals on the string rather than with == or a parsed
     * number.
     */
    private String gender;
    private String phone;
    private String telephone;
    private String address;
    private String agentId;

    public String getId() {
        return id;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getRealName() {
        return realName;
    }

    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getAgentId() {
        return agentId;
    }
}
