/*
 * Gathers the app's fixed endpoint strings and a few other values in one place as static final
 * constants. Most service paths are built by joining one of two private base prefixes with a
 * suffix, while others are spelled out in full. A few entries are plain strings or integers rather
 * than addresses.
 */
package com.lanbeza.medicineshop.constant;

public class Constant {


    /**
     * The prefixes and suffixes are all literals, so each joined value is a compile-time constant.
     * For example, LOGIN_URL becomes BASE_URL followed by the login suffix as one string, and the
     * compiler copies it into every class that reads it. Changing a prefix therefore needs those
     * classes rebuilt too.
     */
    private static final String BASE_URL = "https://gateway.clinic.example/hospital-basicdata-service";
    private static final String BASE_URL2 = "https://gateway.clinic.example/hospital-agent-service";


    public static final String LOGIN_URL = BASE_URL + "/basic/login";//登录
    public static final String LOGOUT_URL = BASE_URL + "/basic/logout";//退出登录
    /**
     * Written as a full address rather than built from BASE_URL, so editing either base prefix
     * moves neither this entry nor the other full-address entries below.
     */
    public static final String APP_VERSION_URL = "https://gateway.clinic.example/app/version";//自动更新
    public static final String APP_Download_URL = "https://gateway.clinic.example/AgentOffline.apk";//app下载
    public static final String CHANGE_PWD_URL = BASE_URL + "/userInfo/updateUserInfoPasswdByUserId";//修改密码
    public static final String IMAGE_UPLOAD_URL = BASE_URL + "/files-open/upload";//图片上传
    public static final String IMAGE_UPLOAD_AUTOGRAPH_URL = BASE_URL + "/files/upload/autograph";//签名上传
    public static final String AUTHENTICATION_URL = "https://verify.clinic.example/realAuth/idenAuthentication";//实名认证
    /**
     * Built on BASE_URL2, not BASE_URL. The pharmacist, QR code, drug, demand and patient paths
     * share this prefix, while the login, password, upload and dictionary paths use BASE_URL.
     */
    public static final String PHARMACIST_LIST_URL = BASE_URL2 + "/pharmacist/list";//药师分页查询
    public static final String PHARMACIST_ADD_URL = BASE_URL2 + "/pharmacist/add";//添加药师
    public static final String PHARMACIST_EDIT_URL = BASE_URL2 + "/pharmacist/edit";//编辑药师信息
    public static final String PHARMACIST_DEL_URL = BASE_URL2 + "/pharmacist/del";//删除药师
    public static final String QRCODE_CREATE_URL = BASE_URL2 + "/qrcode/create";//生成二维码
    public static final String QRCODE_UPDATE_URL = BASE_URL2 + "/qrcode/update";//更新二维码
    public static final String DRUG_GET_URL = BASE_URL2 + "/drug-agent/get";//查询药品详情
    public static final String DRUG_LIST_URL = BASE_URL2 + "/drug-agent/list";//分页查询药品列表
    public static final String DICTIONARY_ICD_LIST_URL = BASE_URL + "/dictionaryIcd/getDictionaryIcdList";//查询ICD编码
    public static final String DEMAND_ADD_URL = BASE_URL2 + "/demand/add";//新增需求处方
    /**
     * A plain string rather than an address, placed among the demand endpoints and not joined to
     * any prefix.
     */
    public static final String USER_ID = "user_id";
    public static final String DEMAND_EDIT_URL = BASE_URL2 + "/demand/edit";//编辑需求处方
    public static final String DEMAND_LIST_URL = BASE_URL2 + "/demand/list";//需求处方分页查询
    public static final String DEMAND_GET_URL = BASE_URL2 + "/demand/get";//获取需求处方
    public static final String DEMAND_FINISH_URL = BASE_URL2 + "/demand/finish";//完成需求处方
    public static final String PATIENT_ADD_URL = BASE_URL2 + "/patient/add";//新增创建患者
    public static final String PATIENT_GET_URL = BASE_URL2 + "/patient/get";//获取患者信息
    public static final String PATIENT_LIST_URL = BASE_URL2 + "/patient/list";//分页查询患者
    public static final String EXAMINE_PRESCRIPTION_URL = "https://open.clinic.example/api/open/examinePrescription";//变更需求处方的审方药师
    public static final String DISPENSE_PRESCRIPTION_URL = "https://open.clinic.example/api/open/dispensePrescription";//变更需求处方的配方药师
    public static final String ALLOCATE_PRESCRIPTION_URL = "https://open.clinic.example/api/open/allocatePrescription";//变更需求处方的药品配伍
    public static final String LEAVE_ROOM_URL = "https://gateway.clinic.example/hospital-video-service/trtc/leaveRoom";//离开房间

    public static final String USER_SIG_URL = "https://gateway.clinic.example/hospital-video-service/trtc/getUserSig";//获取usersig
    public static final String USER_SIG = "user_sig";
    public static final int SDKAPPID = 0;
    public static final String ROOM_ID = "room_id";

    public static final int REQUEST_PERMISSION_CODE = 1;


}
