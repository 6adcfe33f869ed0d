/*
 * Holds one gift from a video's award entry, copying img into url and num into coin while other
 * fields keep their names.
 */
package com.selralor.dawanjia.model.bean;

import com.selralor.dawanjia.model.http.GetVideoRes;

public class GiftBean {

    public String name; // 礼物名称
    public String url; // 礼物图片
    public int coin; // 礼物价值钱
    public int intimacy; // 礼物增加好感度

    public GiftBean(GetVideoRes.Award data) {
        this.name = data.name;
        this.url = data.img;
        this.coin = data.num;
        this.intimacy = data.intimacy;
    }

}
