/*
 * Builds a flat, serializable user profile from the key-value maps that the share SDK returns
 * after a third-party login. Each platform has its own factory, and all of them read the same
 * keys. QQ and WeChat join province and city into location, while Sina reads location as one key.
 * toString lays the fields out one per line for logging.
 */
package com.selralor.dawanjia.sdk.umeng.share;

import java.io.Serializable;
import java.util.Map;

/**
 * 第三方登录信息
 */
public class UAuthInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String uid;
    public String accessToken;
    public String expiration;
    public String name;
    public String iconurl;
    public String gender;
    public String location;

    /**
     * Missing keys leave their fields null; a null map would throw on the first get.
     */
    public static UAuthInfoBean fromQQ(Map<String, String> info) {
        UAuthInfoBean bean = new UAuthInfoBean();
        bean.uid = info.get("uid");
        bean.accessToken = info.get("accessToken");
        bean.expiration = info.get("expiration");
        bean.name = info.get("name");
        bean.iconurl = info.get("iconurl");
        bean.gender = info.get("gender");
        bean.location = joinLocation(info.get("province"), info.get("city"));
        return bean;
    }

    /**
     * Both parts must be present: province "Guangdong" with city null gives null, and with city
     * "Shenzhen" gives "GuangdongShenzhen" with no separator.
     */
    private static String joinLocation(String province, String city) {
        if (province == null || city == null) {
            return null;
        }
        return province + city;
    }

    public static UAuthInfoBean fromWX(Map<String, String> info) {
        UAuthInfoBean bean = new UAuthInfoBean();
        bean.uid = info.get("uid");
        bean.accessToken = info.get("accessToken");
        bean.expiration = info.get("expiration");
        bean.name = info.get("name");
        bean.iconurl = info.get("iconurl");
        bean.gender = info.get("gender");
        bean.location = joinLocation(info.get("province"), info.get("city"));
        return bean;
    }

    /**
     * Unlike the QQ and WeChat factories, takes location straight from the map.
     */
    public static UAuthInfoBean fromSina(Map<String, String> info) {
        UAuthInfoBean bean = new UAuthInfoBean();
        bean.uid = info.get("uid");
        bean.accessToken = info.get("accessToken");
        bean.expiration = info.get("expiration");
        bean.name = info.get("name");
        bean.iconurl = info.get("iconurl");
        bean.gender = info.get("gender");
        bean.location = info.get("location");
        return bean;
    }

    @Override
    public String toString() {
        return "uid=" + uid
                + "\naccessToken=" + accessToken
                + "\nexpiration=" + expiration
                + "\nname=" + name
                + "\niconurl=" + iconurl
                + "\ngender=" + gender
                + "\nlocation=" + location;
    }

}
