/*
 * Holds one short video and a snapshot of its uploader, built from any of four response types. The
 * single-video detail constructor fills the most: share texts, neighbour ids, md5, every counter,
 * and the uploader's worth, views and badge. The three list constructors fill a shared smaller set
 * and take praise_num from their praise field. Whatever a constructor skips stays null, zero or
 * false, so code reading share or navigation fields must allow for list-built instances.
 */
package com.selralor.dawanjia.model.bean;

import com.selralor.dawanjia.model.http.GetVideoRes;
import com.selralor.dawanjia.model.http.QueryUserVideoPageListRes;
import com.selralor.dawanjia.model.http.QueryVideoListRes;
import com.selralor.dawanjia.model.http.QueryVideoPageListRes;

import java.io.Serializable;

/**
 * The nested User is serializable too; a non-serializable field type would make serializing the
 * whole bean fail with NotSerializableException.
 */
public class ShortVideoBean implements Serializable {

    public String id; // 短视频ID
    public String uid; // 用户ID
    public String url; // 视频地址
    public String gif; // 图片的GIF地址
    public String img; // 图片地址
    public String title; // 短视频描述
    public boolean is_follow; // 是否已关注
    public boolean is_praise; // 是否已点赞过
    public long price; // 购买视频价格
    /**
     * Created with the object so each constructor can write user fields directly without a null
     * check.
     */
    public User user = new User();
    public int state; // 购买状态
    public boolean power_code; // 口令字
    public boolean is_own; // 是否短视频中的人物
    public String time; // 短视频时间

    public String share_title;
    public String share_desc;
    public String share_url;
    /**
     * Filled only by the detail constructor; list-built videos leave both neighbour ids null.
     */
    public String next_id;
    public String prev_id;
    public String md5;
    /**
     * coin_num, harem_num and share_num come only from the detail response; comment_num and
     * praise_num are set by all four constructors.
     */
    public long coin_num;
    public long harem_num;
    public long comment_num;
    public long praise_num;
    public long share_num;

    /**
     * Copies top-level uid and user.uid separately without comparing them; data.user must be
     * present or the copy throws.
     */
    public ShortVideoBean(GetVideoRes.Detail data) {
        this.id = data.id;
        this.uid = data.uid;
        this.url = data.url;
        this.gif = data.gif;
        this.img = data.img;
        this.title = data.title;
        this.is_follow = data.is_follow;
        this.is_praise = data.is_praise;
        this.price = data.price;
        this.user.uid = data.user.uid;
        this.user.nickname = data.user.nickname;
        this.user.avatar = data.user.avatar;
        this.user.grade_img = data.user.grade_img;
        this.user.sex = data.user.sex;
        this.user.age = data.user.age;
        this.user.is_vip = data.user.is_vip;
        this.user.is_follow = data.user.is_follow;
        // Only this constructor copies the uploader's worth, views and badge.
        this.user.worth = data.user.worth;
        this.user.opv = data.user.opv;
        this.user.vip_img = data.user.vip_img;
        this.state = data.state;
        this.power_code = data.power_code;
        this.is_own = data.is_own;
        this.time = data.time;

        this.share_title = data.share_title;
        this.share_desc = data.share_desc;
        this.share_url = data.share_url;
        this.next_id = data.next_id;
        this.prev_id = data.prev_id;
        this.md5 = data.md5;
        this.coin_num = data.coin_num;
        this.harem_num = data.harem_num;
        this.comment_num = data.comment_num;
        this.praise_num = data.praise_num;
        this.share_num = data.share_num;
    }

    /**
     * Per-user page entry: copies the shared set, leaving share texts, neighbour ids, md5 and the
     * other counters at defaults.
     */
    public ShortVideoBean(QueryUserVideoPageListRes.Sv data) {
        this.id = data.id;
        this.uid = data.uid;
        this.url = data.url;
        this.gif = data.gif;
        this.img = data.img;
        this.title = data.title;
        this.is_follow = data.is_follow;
        this.is_praise = data.is_praise;
        this.price = data.price;
        this.user.uid = data.user.uid;
        this.user.nickname = data.user.nickname;
        this.user.avatar = data.user.avatar;
        this.user.grade_img = data.user.grade_img;
        this.user.sex = data.user.sex;
        this.user.age = data.user.age;
        this.user.is_vip = data.user.is_vip;
        this.user.is_follow = data.user.is_follow;
        this.state = data.state;
        this.power_code = data.power_code;
        this.is_own = data.is_own;
        this.time = data.time;
        this.comment_num = data.comment_num;
        // The list source calls the like count praise; it lands in praise_num.
        this.praise_num = data.praise;
    }

    /**
     * Video list entry; copies exactly what the per-user page constructor copies.
     */
    public ShortVideoBean(QueryVideoListRes.Sv data) {
        this.id = data.id;
        this.uid = data.uid;
        this.url = data.url;
        this.gif = data.gif;
        this.img = data.img;
        this.title = data.title;
        this.is_follow = data.is_follow;
        this.is_praise = data.is_praise;
        this.price = data.price;
        this.user.uid = data.user.uid;
        this.user.nickname = data.user.nickname;
        this.user.avatar = data.user.avatar;
        this.user.grade_img = data.user.grade_img;
        this.user.sex = data.user.sex;
        this.user.age = data.user.age;
        this.user.is_vip = data.user.is_vip;
        this.user.is_follow = data.user.is_follow;
        this.state = data.state;
        this.power_code = data.power_code;
        this.is_own = data.is_own;
        this.time = data.time;
        this.comment_num = data.comment_num;
        this.praise_num = data.praise;
    }

    /**
     * Video page entry; same copies again, so a field added to one list constructor must be added
     * to the other two to keep them matching.
     */
    public ShortVideoBean(QueryVideoPageListRes.Sv data) {
        this.id = data.id;
        this.uid = data.uid;
        this.url = data.url;
        this.gif = data.gif;
        this.img = data.img;
        this.title = data.title;
        this.is_follow = data.is_follow;
        this.is_praise = data.is_praise;
        this.price = data.price;
        this.user.uid = data.user.uid;
        this.user.nickname = data.user.nickname;
        this.user.avatar = data.user.avatar;
        this.user.grade_img = data.user.grade_img;
        this.user.sex = data.user.sex;
        this.user.age = data.user.age;
        this.user.is_vip = data.user.is_vip;
        this.user.is_follow = data.user.is_follow;
        this.state = data.state;
        this.power_code = data.power_code;
        this.is_own = data.is_own;
        this.time = data.time;
        this.comment_num = data.comment_num;
        this.praise_num = data.praise;
    }

    /**
     * Uploader snapshot; none of the four constructors fills xingz or city, so they stay null
     * unless set after construction.
     */
    public static class User implements Serializable {

        public String uid; // 用户ID
        public String nickname; // 用户昵称
        public String avatar; // 头像地址
        public String grade_img; // 等级图片
        public int sex; // 性别
        public int age; // 年龄
        public String xingz; // 星座
        public String city; // 城市
        public boolean is_vip; // 是否是VIP
        public boolean is_follow; // 是否已关注
        public long worth; // 当前用户身价
        public long opv; // 浏览量
        public String vip_img; // 徽章地址

    }

}
