/*
 * Holds one push notification's ticker, title, body, click action, type and time, serializable
 * with a computed version id.
 */
package com.selralor.dawanjia.model.bean;

import java.io.Serializable;
import java.util.Date;

public class PushBean implements Serializable {

    public String ticker; // Android通知栏提示文字
    public String title; // 通知标题
    public String text; // 通知内容
    public String after_open; // 点击
    public String type;
    public Date timestamp; // 推送时间

}
