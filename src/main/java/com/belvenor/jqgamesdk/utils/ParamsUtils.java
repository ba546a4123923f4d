/*
 * Builds the JSON request strings for the SDK's server calls. Each public generate method fills a
 * request body, wraps it in a ReqContent with a header from generateReqHeader, and serializes it
 * through gson2Json. The header carries device, network and AppConfig values, plus a signature
 * computed from the body's own fields and the header's timestamp. Because of that signature, every
 * builder finishes the body before it builds the header. Device id and token come from static
 * AppConfig fields set elsewhere, such as the OAID that JLibraryUtils stores.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.bean.req.ReqBalanceBody;
import com.belvenor.jqgamesdk.bean.req.ReqBindPhoneBody;
import com.belvenor.jqgamesdk.bean.req.ReqCodeLoginBody;
import com.belvenor.jqgamesdk.bean.req.ReqContent;
import com.belvenor.jqgamesdk.bean.req.ReqHeader;
import com.belvenor.jqgamesdk.bean.req.ReqInitBody;
import com.belvenor.jqgamesdk.bean.req.ReqModifyBindPhoneBody;
import com.belvenor.jqgamesdk.bean.req.ReqPayCheckBody;
import com.belvenor.jqgamesdk.bean.req.ReqQueryOrderBody;
import com.belvenor.jqgamesdk.bean.req.ReqRealNameBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendCodeBody;
import com.belvenor.jqgamesdk.bean.req.ReqSendServerBody;
import com.belvenor.jqgamesdk.bean.req.ReqTokenLoginBody;
import com.belvenor.jqgamesdk.bean.req.ReqUpdatePwdBody;
import com.belvenor.jqgamesdk.bean.req.ReqUserNameLoginBody;
import com.belvenor.jqgamesdk.bean.req.ReqWebPayBody;
import com.belvenor.jqgamesdk.config.AppConfig;
import com.belvenor.jqgamesdk.fusion.body.ReqAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ReqFusionLoginBody;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.TreeMap;

public class ParamsUtils {

    /**
     * volatile, together with the double-checked lock in getInstance, lets other threads see a
     * fully built instance.
     */
    private static volatile ParamsUtils sInstance;

    private ParamsUtils() {
    }

    /**
     * Double-checked locking: the unlocked first check skips the lock once an instance exists, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static ParamsUtils getInstance() {
        if (sInstance == null) {
            synchronized (ParamsUtils.class) {
                if (sInstance == null) {
                    sInstance = new ParamsUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * The init body carries only AppConfig.AD_ID. As in every builder here, the header is made
     * from the finished body, because the signature reads the body's fields.
     */
    public String generateInitParams() {
        ReqContent<ReqInitBody> reqContent = new ReqContent<>();
        ReqInitBody reqInitBody = new ReqInitBody(AppConfig.AD_ID);
        ReqHeader reqHeader = generateReqHeader(reqInitBody);
        reqContent.setBody(reqInitBody);
        reqContent.setHead(reqHeader);
        return gson2Json(reqContent);
    }

    public String generatePayCheckParams(String cpBillNo) {
        ReqContent<ReqPayCheckBody> reqContent = new ReqContent<>();
        ReqPayCheckBody reqPayCheckBody = new ReqPayCheckBody(cpBillNo);
        reqContent.setHead(generateReqHeader(reqPayCheckBody));
        reqContent.setBody(reqPayCheckBody);
        return gson2Json(reqContent);
    }

    public String generateAddOrderParams(PaymentInfo paymentInfo) {
        ReqContent<ReqAddOrderBody> reqContent = new ReqContent<>();
        ReqAddOrderBody reqAddOrderBody = generateReqAddOrderBody(paymentInfo);
        reqContent.setHead(generateReqHeader(reqAddOrderBody));
        reqContent.setBody(reqAddOrderBody);
        return gson2Json(reqContent);
    }

    /**
     * Copies the caller's payment fields and fills fixed values: isTest is always "0", and the
     * platform and order type come from string resources rather than from paymentInfo.
     */
    private ReqAddOrderBody generateReqAddOrderBody(PaymentInfo paymentInfo) {
        ReqAddOrderBody reqAddOrderBody = new ReqAddOrderBody();
        reqAddOrderBody.setOrderPlatform(Utils.getString(Utils.getIdentifier("pay_playform_mi", "string")));
        reqAddOrderBody.setCpBillNo(paymentInfo.getCpBillNo());
        reqAddOrderBody.setExtraInfo(paymentInfo.getExtraInfo());
        reqAddOrderBody.setIsTest("0");
        reqAddOrderBody.setOrderAmount(paymentInfo.getOrderAmount());
        reqAddOrderBody.setRoleId(paymentInfo.getRoleId());
        reqAddOrderBody.setOrderType(Utils.getString(Utils.getIdentifier("channel_pay", "string")));
        reqAddOrderBody.setSubject(paymentInfo.getSubject());
        reqAddOrderBody.setRemark(paymentInfo.getRemark());
        reqAddOrderBody.setUid(paymentInfo.getUid());
        reqAddOrderBody.setServerId(paymentInfo.getServerId());
        reqAddOrderBody.setRoleName(paymentInfo.getRoleName());
        return reqAddOrderBody;
    }

    public String generateFusionLoginParams(String mobileId,String code,String cpuserId) {
        ReqContent<ReqFusionLoginBody> reqContent = new ReqContent<>();
        ReqFusionLoginBody reqFusionLoginBody = new ReqFusionLoginBody(mobileId,code,cpuserId);
        reqContent.setHead(generateReqHeader(reqFusionLoginBody));
        reqContent.setBody(reqFusionLoginBody);
        return gson2Json(reqContent);
    }

    /**
     * Maps RoleInfo's game server id and name onto the body's serverId and serverName; the other
     * role fields keep their names.
     */
    public String generateSendServerParams(RoleInfo roleInfo) {
        ReqContent<ReqSendServerBody> reqContent = new ReqContent<>();
        ReqSendServerBody reqSendServerBody = new ReqSendServerBody();
        reqSendServerBody.setServerId(roleInfo.getGameServerId());
        reqSendServerBody.setRoleLev(roleInfo.getRoleLev());
        reqSendServerBody.setRoleName(roleInfo.getRoleName());
        reqSendServerBody.setUid(roleInfo.getUid());
        reqSendServerBody.setRoleId(roleInfo.getRoleId());
        reqSendServerBody.setServerName(roleInfo.getGameServerName());
        reqContent.setHead(generateReqHeader(reqSendServerBody));
        reqContent.setBody(reqSendServerBody);
        return gson2Json(reqContent);
    }

    public String generateWebPayParams(PaymentInfo paymentInfo) {
        ReqContent<ReqWebPayBody> reqContent = new ReqContent<>();
        ReqWebPayBody reqWebPayBody = generateReqWebPayBody(paymentInfo);
        reqContent.setHead(generateReqHeader(reqWebPayBody));
        reqContent.setBody(reqWebPayBody);
        return gson2Json(reqContent);
    }

    public String generateSendCodeParams(String phone, String codeType) {
        return generateParams(new ReqSendCodeBody(phone, codeType));
    }

    public String generateCodeLoginParams(String phone, String code) {
        return generateParams(new ReqCodeLoginBody(phone, code));
    }

    public String generateUserNameLoginParams(String userName, String password) {
        return generateParams(new ReqUserNameLoginBody(userName, password));
    }

    public String generateTokenLoginParams(String uid, String token) {
        return generateParams(new ReqTokenLoginBody(uid, token));
    }

    public String generateUpdatePwdParams(String phone, String password, String code) {
        return generateParams(new ReqUpdatePwdBody(phone, password, code));
    }

    public String generateRealNameParams(String uid, String realName, String idNumber) {
        return generateParams(new ReqRealNameBody(uid, realName, idNumber));
    }

    public String generateBindPhoneParams(String userName, String phone, String code) {
        return generateParams(new ReqBindPhoneBody(userName, phone, code));
    }

    public String generateModifyBindPhoneParams(String uid, String phone, String code) {
        return generateParams(new ReqModifyBindPhoneBody(uid, phone, code));
    }

    public String generateBalanceParams(String uid) {
        return generateParams(new ReqBalanceBody(uid));
    }

    public String generateQueryOrderParams(String cpBillNo) {
        return generateParams(new ReqQueryOrderBody(cpBillNo));
    }

    /**
     * Shared path for bodies fully built by their constructor: sign the body into a header, attach
     * both to a ReqContent and serialize.
     */
    private <T> String generateParams(T body) {
        ReqContent<T> reqContent = new ReqContent<>();
        reqContent.setHead(generateReqHeader(body));
        reqContent.setBody(body);
        return gson2Json(reqContent);
    }

    private <T> ReqHeader generateReqHeader(T t) {
        ReqHeader reqHeader = new ReqHeader();
        // osInfo is the Android version and the SDK version joined by an underscore.
        reqHeader.setOsInfo(DeviceUtils.getAndroidVersion() + "_" + DeviceUtils.getSDKVersion());
        reqHeader.setModel(DeviceUtils.getModel());
        // The network type is one of two string resources, chosen by whether NetworkUtils reports
        // Wi-Fi.
        reqHeader.setNetworkType(Utils.getString(Utils.getIdentifier(NetworkUtils.isWifi() ? "wifi_mode" :"other_mode", "string")));
        // The device id falls back in order: sImei when non-empty, else sOaId when non-empty, else
        // sAndroidId, which is used whatever its value.
        String imei = "";
        if (!TextUtils.isEmpty(AppConfig.sImei)) {
            imei = AppConfig.sImei;
        } else if (!TextUtils.isEmpty(AppConfig.sOaId)) {
            imei = AppConfig.sOaId;
        } else {
            imei = AppConfig.sAndroidId;
        }
        reqHeader.setRequestIp(NetworkUtils.getIPAddress(true));
        reqHeader.setImei(imei);
        // idfa is always the empty string here.
        reqHeader.setIdfa("");
        reqHeader.setOsType(Utils.getString(Utils.getIdentifier("os_type_android", "string")));
        reqHeader.setAppId(AppConfig.APP_ID); // 应用编号
        reqHeader.setChannelId(AppConfig.CHANNEL_ID); // 渠道编号
        reqHeader.setAdId(AppConfig.AD_ID); // 广告编号
        reqHeader.setAdFlag(AppConfig.AD_FLAG); // 广告标识
        reqHeader.setSdkVersion(AppConfig.JQ_GAME_SDK_VERSION_CODE); // sdk版本
        reqHeader.setGameVersion(AppConfig.GAME_VERSION); // 游戏版本号
        reqHeader.setToken(AppConfig.sCurrentToken); // token
        // One timestamp string is used both for the header field and inside the signature, so the
        // two always match.
        String timestamp = System.currentTimeMillis() + ""; // 时间戳
        reqHeader.setTimestamp(timestamp); // 时间戳timestamp
        // The verification code is null when generateSign fails, and the header is still returned.
        reqHeader.setVerificationCode(generateSign(t, timestamp)); // 通讯验证码
        return reqHeader;
    }

    /**
     * Reads every field declared on the body's own class, not inherited ones, by reflection. It
     * sorts them by name in a TreeMap and joins each name directly followed by its value, then
     * appends the timestamp. It takes the MD5 string of that text and DES-encrypts it, keyed with
     * the digest's last 8 characters. For a body with uid "7" and token "ab" at timestamp "1000",
     * the signed text is "tokenabuid71000".
     */
    private <T> String generateSign(T t, String timestamp) {
        try {
            TreeMap<String, String> treeMap = new TreeMap<>();
            for (Field field : t.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                final String key = field.getName();
                String value = "";
                // A null field signs as an empty string. A non-null field is cast to String, so a
                // field of another type throws ClassCastException, which lands in the catch below
                // and makes the method return null.
                if (field.get(t) != null) {
                    value = (String) field.get(t);
                }
                treeMap.put(key, value);
            }
            Iterator<String> iterator = treeMap.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key).append(treeMap.get(key));
            }
            sb.append(timestamp);
            String encryptMD5ToString = EncryptUtils.encryptMD5ToString(sb.toString());
            return DES.encryptDES(encryptMD5ToString, encryptMD5ToString.substring(encryptMD5ToString.length() - 8, encryptMD5ToString.length()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both catch blocks only print the trace, so any failure gives the caller null rather than
        // an exception.
        return null;
    }

    /**
     * Follows the same pattern as generateReqAddOrderBody, but with different resource names for
     * platform and order type. It also adds the current account from AppConfig.sCurrentAccount and
     * isApp "0".
     */
    private ReqWebPayBody generateReqWebPayBody(PaymentInfo paymentInfo) {
        ReqWebPayBody reqWebPayBody = new ReqWebPayBody();
        reqWebPayBody.setCpBillNo(paymentInfo.getCpBillNo()); // CP中的订单号
        reqWebPayBody.setExtraInfo(paymentInfo.getExtraInfo()); // CP扩展信息
        reqWebPayBody.setIsTest("0"); // 0:否；1:是
        reqWebPayBody.setOrderAmount(paymentInfo.getOrderAmount());
        reqWebPayBody.setOrderPlatform(Utils.getString(Utils.getIdentifier("pay_playform_jq", "string"))); // 支付平台
        reqWebPayBody.setOrderType(Utils.getString(Utils.getIdentifier("recharge_game", "string"))); // 游戏产品
        reqWebPayBody.setRemark(paymentInfo.getRemark()); // 备注
        reqWebPayBody.setRoleName(paymentInfo.getRoleName()); // 角色名称
        reqWebPayBody.setServerId(paymentInfo.getServerId()); // 游戏服务器ID
        reqWebPayBody.setSubject(paymentInfo.getSubject()); // 商品名称
        reqWebPayBody.setUid(paymentInfo.getUid()); // 用户UID
        reqWebPayBody.setUserName(AppConfig.sCurrentAccount); // 用户名
        reqWebPayBody.setIsApp("0");
        return reqWebPayBody;
    }

    private <T> String gson2Json(ReqContent<T> reqContent) {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<>())
                .disableHtmlEscaping()//防止特殊符号被编码
                .create()
                .toJson(reqContent);
    }
}
