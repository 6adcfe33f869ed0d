/*
 * Flattens one ranking entry into a serializable user record. The ranking response has separate
 * day, week and month list types under two groups, concubine and master; each of the six has its
 * own constructor, and all copy the same thirteen fields one to one with no conversion or checks.
 * A null entry throws at the first read, and null strings in an entry stay null here.
 */
package com.selralor.dawanjia.model.bean;

import com.selralor.dawanjia.model.http.QueryChartListRes;

import java.io.Serializable;

/**
 * Every field is a string, number or boolean, so default Java serialization applies; with no
 * serialVersionUID declared, adding or removing a field changes the computed id and earlier
 * serialized copies no longer read back.
 */
public class ChartBean implements Serializable {

    public String uid; // 用户ID
    public String nickname; // 昵称
    public String avatar; // 头像
    public int sex; // 性别
    public long grade; // 等级
    public String grade_img; // 等级图片
    public String city; // 城市
    public long worth; // 身价
    public long harem_num; // 后宫人数
    public long harem_opv; // 播放量
    public String vip_img; // 徽章
    public boolean is_follow; // 是否已关注
    public boolean is_vip; // 是否已是VIP

    /**
     * Concubine ranking, day list.
     */
    public ChartBean(QueryChartListRes.Ranking.Concubine.Day.List data) {
        this.uid = data.uid;
        this.nickname = data.nickname;
        this.avatar = data.avatar;
        this.sex = data.sex;
        this.grade = data.grade;
        this.grade_img = data.grade_img;
        this.city = data.city;
        this.worth = data.worth;
        this.harem_num = data.harem_num;
        this.harem_opv = data.harem_opv;
        this.vip_img = data.vip_img;
        this.is_follow = data.is_follow;
        this.is_vip = data.is_vip;
    }

    /**
     * Concubine ranking, week list; the body matches the day version, so a field added to one
     * constructor must be added to all six.
     */
    public ChartBean(QueryChartListRes.Ranking.Concubine.Week.List data) {
        this.uid = data.uid;
        this.nickname = data.nickname;
        this.avatar = data.avatar;
        this.sex = data.sex;
        this.grade = data.grade;
        this.grade_img = data.grade_img;
        this.city = data.city;
        this.worth = data.worth;
        this.harem_num = data.harem_num;
        this.harem_opv = data.harem_opv;
        this.vip_img = data.vip_img;
        this.is_follow = data.is_follow;
        this.is_vip = data.is_vip;
    }

    /**
     * Concubine ranking, month list.
     */
    public ChartBean(QueryChartListRes.Ranking.Concubine.Month.List data) {
        this.uid = data.uid;
        this.nickname = data.nickname;
        this.avatar = data.avatar;
        this.sex = data.sex;
        this.grade = data.grade;
        this.grade_img = data.grade_img;
        this.city = data.city;
        this.worth = data.worth;
        this.harem_num = data.harem_num;
        this.harem_opv = data.harem_opv;
        this.vip_img = data.vip_img;
        this.is_follow = data.is_follow;
        this.is_vip = data.is_vip;
    }

    /**
     * Master ranking, day list; the source type differs but its field names match, which is why
     * the body is the same.
     */
    public ChartBean(QueryChartListRes.Ranking.Master.Day.List data) {
        this.uid = data.uid;
        this.nickname = data.nickname;
        this.avatar = data.avatar;
        this.sex = data.sex;
        this.grade = data.grade;
        this.grade_img = data.grade_img;
        this.city = data.city;
        this.worth = data.worth;
        this.harem_num = data.harem_num;
        this.harem_opv = data.harem_opv;
        this.vip_img = data.vip_img;
        this.is_follow = data.is_follow;
        this.is_vip = data.is_vip;
    }

    /**
     * Master ranking, week list.
     */
    public ChartBean(QueryChartListRes.Ranking.Master.Week.List data) {
        this.uid = data.uid;
        this.nickname = data.nickname;
        this.avatar = data.avatar;
        this.sex = data.sex;
        this.grade = data.grade;
        this.grade_img = data.grade_img;
        this.city = data.city;
        this.worth = data.worth;
        this.harem_num = data.harem_num;
        this.harem_opv = data.harem_opv;
        this.vip_img = data.vip_img;
        this.is_follow = data.is_follow;
        this.is_vip = data.is_vip;
    }

    /**
     * Master ranking, month list.
     */
    public ChartBean(QueryChartListRes.Ranking.Master.Month.List data) {
        this.uid = data.uid;
        this.nickname = data.nickname;
        this.avatar = data.avatar;
        this.sex = data.sex;
        this.grade = data.grade;
        this.grade_img = data.grade_img;
        this.city = data.city;
        this.worth = data.worth;
        this.harem_num = data.harem_num;
        this.harem_opv = data.harem_opv;
        this.vip_img = data.vip_img;
        this.is_follow = data.is_follow;
        this.is_vip = data.is_vip;
    }

}
