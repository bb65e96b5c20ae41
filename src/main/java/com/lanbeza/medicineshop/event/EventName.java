/*
 * Defines the string names that label requests and the events carrying their replies. In the shown
 * code, ListFragment sends its list request under a copy of DEMAND_LIST through HttpUtil.post. Its
 * onEvent then switches on the event name to choose between DEMAND_LIST and REQUEST_FAILURE
 * handling. Each value equals its field name, so names match by text in a switch.
 */
package com.lanbeza.medicineshop.event;

/**
 * Holds only public static final String constants, which Java treats as compile-time constants:
 * they can serve as case labels, and every use of one refers to the same interned String object,
 * which is why ListFragment wraps DEMAND_LIST in new String when it needs an identity of its own
 * per request.
 */
public class EventName {

    /** 请求失败 */
    public static final String REQUEST_FAILURE                      = "REQUEST_FAILURE";
    /** 用户登录 */
    public static final String LOGIN                                 = "LOGIN";
    /** 用户登出 */
    public static final String LOGOUT                                = "LOGOUT";
    /** 用户鉴权 */
    public static final String AUTHENTICATION                        = "AUTHENTICATION";
    /** 获取需求详情 */
    public static final String DEMAND_GET                            = "DEMAND_GET";
    /** 分配处方 */
    public static final String ALLOCATE_PRESCRIPTION                 = "ALLOCATE_PRESCRIPTION";
    /** 获取用户签名 */
    public static final String USER_SIG                              = "USER_SIG";
    /** 获取问诊列表 */
    public static final String DEMAND_LIST = "DEMAND_LIST";
    /** 获取药品列表 */
    public static final String DRUG_LIST = "DRUG_LIST";
    /** 获取处方诊断列表 */
    public static final String DICTIONARY_ICD_LIST = "DICTIONARY_ICD_LIST";
    /** 添加患者 */
    public static final String PATIENT_ADD = "PATIENT_ADD";
    /** 获取患者详情 */
    public static final String PATIENT_GET = "PATIENT_GET";
    /** 获取药师列表 */
    public static final String PHARMACIST_LIST = "PHARMACIST_LIST";
    /** 添加药师 */
    public static final String PHARMACIST_ADD = "PHARMACIST_ADD";
    /** 获取患者列表 */
    public static final String PATIENT_LIST = "PATIENT_LIST";
    /** 修改药师 */
    public static final String PHARMACIST_EDIT = "PHARMACIST_EDIT";
    /** 删除药师 */
    public static final String PHARMACIST_DEL = "PHARMACIST_DEL";
    /** 获取药品 */
    public static final String DRUG_GET = "DRUG_GET";
    /** 添加问诊需求 */
    public static final String DEMAND_ADD = "DEMAND_ADD";
    /** 结束问诊 */
    public static final String DEMAND_FINISH = "DEMAND_FINISH";
    /** 用户离开房间 */
    public static final String LEAVE_ROOM = "LEAVE_ROOM";
    /** 上传图片 */
    public static final String IMAGE_UPLOAD = "IMAGE_UPLOAD";
    /** 签名图片上传 */
    public static final String IMAGE_UPLOAD_AUTOGRAPH = "IMAGE_UPLOAD_AUTOGRAPH";
    /** 取药 */
    public static final String DISPENSE_PRESCRIPTION = "DISPENSE_PRESCRIPTION";
    /** 审方 */
    public static final String EXAMINE_PRESCRIPTION = "EXAMINE_PRESCRIPTION";
    /** app版本更新 */
    public static final String APP_VERSION = "APP_VERSION";
    /** 修改密码 */
    public static final String CHANGE_PWD = "CHANGE_PWD";
    /** 编辑问诊需求信息 */
    public static final String DEMAND_EDIT = "DEMAND_EDIT";
}
