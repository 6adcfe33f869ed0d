// Stand-in for the Umeng push SDK: one push message (fields the app reads).
package com.umeng.message.entity;

public class UMessage {
    public String ticker;
    public String title;
    public String text;
    /**
     * Payload of a custom message.
     */
    public String custom;
}
