/*
 * Gathers a user's display fields for harem screens from five different response shapes. It is
 * filled by calling a from overload on an existing instance rather than by a constructor; each
 * overload overwrites only the fields it covers and leaves the rest as they were.
 */
package com.selralor.dawanjia.model.bean;

import android.text.TextUtils;

import com.selralor.dawanjia.model.http.GetPersonInfoRes;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.model.http.GetVideoRes;
import com.selralor.dawanjia.model.http.QueryHaremListByRecommendRes;
import com.selralor.dawanjia.model.http.QueryHaremListRes;

public class HaremBringParameter {

    public String userid;
    public String avatar;
    public String nickname;
    /**
     * Set by the person-info, recommend and harem-list sources only; the video and person sources
     * leave any earlier remark in place.
     */
    public String remark; // 备注
    /**
     * The person-info source maps 男 to 1 and 女 to 2; the other sources copy their int unchanged.
     */
    public int sex;
    public String grade_img;
    public boolean is_vip;
    public String vip_img;
    public long worth;
    public long opv;

    /**
     * Reads through detail.user, so the response must carry both a detail and its user or this
     * throws.
     */
    public void from(GetVideoRes parameter) {
        this.userid = parameter.detail.user.uid;
        this.avatar = parameter.detail.user.avatar;
        this.nickname = parameter.detail.user.nickname;
        this.sex = parameter.detail.user.sex;
        this.grade_img = parameter.detail.user.grade_img;
        this.is_vip = parameter.detail.user.is_vip;
        this.vip_img = parameter.detail.user.vip_img;
        this.worth = parameter.detail.user.worth;
        this.opv = parameter.detail.user.opv;
    }

    public void from(GetPersonRes parameter) {
        this.userid = parameter.user.uid;
        this.avatar = parameter.user.avatar;
        this.nickname = parameter.user.nickname;
        this.sex = parameter.user.sex;
        // The image field is filled from user.grade here, not from a grade_img field; the
        // person-info source does the same.
        this.grade_img = parameter.user.grade;
        this.is_vip = parameter.user.is_vip;
        this.vip_img = parameter.user.vip_img;
        this.worth = parameter.user.worth;
        this.opv = parameter.user.opv;
    }

    public void from(GetPersonInfoRes parameter){
        this.userid = parameter.user.uid;
        this.avatar = parameter.user.avatar;
        this.nickname = parameter.user.nickname;
        this.remark = parameter.user.remark;
        // Any other text, including null, leaves sex as it was, which is 0 on a fresh instance.
        if (TextUtils.equals(parameter.user.sex, "男")) {
            this.sex = 1;
        } else if (TextUtils.equals(parameter.user.sex, "女")) {
            this.sex = 2;
        }
        this.grade_img = parameter.user.grade;
        this.is_vip = parameter.user.is_vip;
        this.vip_img = parameter.user.vip_img;
        this.worth = parameter.user.worth;
        this.opv = parameter.user.opv;
    }

    /**
     * Recommend and harem-list entries are flat, with no nested user, and these two overloads set
     * all ten fields.
     */
    public void from(QueryHaremListByRecommendRes.Recommend parameter){
        this.userid = parameter.uid;
        this.avatar = parameter.avatar;
        this.nickname = parameter.nickname;
        this.remark = parameter.remark;
        this.sex = parameter.sex;
        this.grade_img = parameter.grade_img;
        this.is_vip = parameter.is_vip;
        this.vip_img = parameter.vip_img;
        this.worth = parameter.worth;
        this.opv = parameter.opv;
    }

    public void from(QueryHaremListRes.List parameter){
        this.userid = parameter.uid;
        this.avatar = parameter.avatar;
        this.nickname = parameter.nickname;
        this.remark = parameter.remark;
        this.sex = parameter.sex;
        this.grade_img = parameter.grade_img;
        this.is_vip = parameter.is_vip;
        this.vip_img = parameter.vip_img;
        this.worth = parameter.worth;
        this.opv = parameter.opv;
    }
}
