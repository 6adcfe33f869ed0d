/*
 * Builds the request to claim a video red packet: token, reward_id and reward_type are sent in the
 * body to /gateway/sv/reward under the base URL, and ReceiveRedPacketRes handles the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * 领取视频红包
 */

public class ReceiveRedPacketReq extends BaseReq {

    /**
     * 令牌
     */
    public String token;


    /**
     * 视频id
     */
    public String reward_id;


    /**
     * 领取方式
     */
    public String reward_type;


    public ReceiveRedPacketReq(Context context) {
        super(context);
    }

    @Override
    public Class<ReceiveRedPacketRes> getResType() {
        return ReceiveRedPacketRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/sv/reward";
    }

    @Override
    public HttpData toBodyHttpData(HttpData data) throws Exception {

        HttpDataUtils.add(data, "token", token);

        HttpDataUtils.add(data, "reward_id", reward_id);

        // reward_type is a string sent as given; its allowed values are not listed here.
        HttpDataUtils.add(data, "reward_type", reward_type);

        return data;
    }
}
