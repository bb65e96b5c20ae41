package com.lanbeza.medicineshop.bean;

/**
 * Reply header: respStatus "0" is success, "-1" an expired login; respDesc is the server's message.
 */
public class Head {
    private String respStatus;
    private String respDesc;

    public String getRespStatus() {
        return respStatus;
    }

    public String getRespDesc() {
        return respDesc;
    }
}
