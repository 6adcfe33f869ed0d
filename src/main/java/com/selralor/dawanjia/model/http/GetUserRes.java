/*
 * Maps the JSON body of a user-profile reply onto public fields, one key per field. The
 * parseJsonBody override reads each key through the JsonUtils getters. It converts values on the
 * way: integer flags become booleans, a seconds timestamp becomes a Date, and counters are read as
 * long. Nothing is computed afterwards, so callers read exactly what the most recent parse stored.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class GetUserRes extends BaseRes {

    /**
     * Assignments run top to bottom and each overwrites its field. Parsing a second body into the
     * same object therefore replaces the first body's values. If a JsonUtils call throws, the
     * exception propagates, and the fields assigned before it keep their new values while later
     * ones stay as they were.
     */
    @Override public void parseJsonBody(JSONObject jsonObject) throws Exception{
        uid		= JsonUtils.getString(jsonObject,		"uid");
        nickname		= JsonUtils.getString(jsonObject,		"nickname");
        avatar		= JsonUtils.getString(jsonObject,		"avatar");
        // Counters such as coin_num, follow_num, fans_num and the opv totals are read as long
        // rather than int, so values above the int range are kept.
        coin_num		= JsonUtils.getLong(jsonObject,		"coin_num");
        grade		= JsonUtils.getString(jsonObject,		"grade");
        sex		= JsonUtils.getString(jsonObject,		"sex");
        // age is the only numeric profile value read as int, while grade and sex come in as
        // strings.
        age		= JsonUtils.getInt(jsonObject,		"age");
        province		= JsonUtils.getString(jsonObject,		"province");
        city		= JsonUtils.getString(jsonObject,		"city");
        xingz		= JsonUtils.getString(jsonObject,		"xingz");
        birthday		= JsonUtils.getString(jsonObject,		"birthday");
        signature		= JsonUtils.getString(jsonObject,		"signature");
        // A flag is true only when the value equals exactly 1, so 0, 2 or -1 all read as false.
        // is_bind_wx and is_vip use the same rule.
        is_bind_mobile		= JsonUtils.getInt(jsonObject,		"is_bind_mobile") == 1;
        is_bind_wx		= JsonUtils.getInt(jsonObject,		"is_bind_wx") == 1;
        // The server sends addtime in seconds and Date takes milliseconds, hence the
        // multiplication by 1000. For example, 1500000000 becomes 1500000000000 ms. A value of 0
        // gives a Date at the epoch start, never null.
        addtime		= new Date(JsonUtils.getLong(jsonObject,		"addtime") * 1000L);
        account_id		= JsonUtils.getString(jsonObject,		"account_id");
        account_wx		= JsonUtils.getString(jsonObject,		"account_wx");
        follow_num		= JsonUtils.getLong(jsonObject,		"follow_num");
        fans_num		= JsonUtils.getLong(jsonObject,		"fans_num");
        praise_num		= JsonUtils.getLong(jsonObject,		"praise_num");
        worth		= JsonUtils.getLong(jsonObject,		"worth");
        opv		= JsonUtils.getLong(jsonObject,		"opv");
        // yunxin_id and yunxin_token are stored as plain strings, exactly as received.
        yunxin_id		= JsonUtils.getString(jsonObject,		"yunxin_id");
        yunxin_token		= JsonUtils.getString(jsonObject,		"yunxin_token");
        master_num = JsonUtils.getLong(jsonObject, "master_num");
        harem_num = JsonUtils.getLong(jsonObject, "harem_num");
        master_opv = JsonUtils.getLong(jsonObject, "master_opv");
        harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
        harem_opv_waiting = JsonUtils.getLong(jsonObject, "harem_opv_waiting");
        sv_num = JsonUtils.getLong(jsonObject, "sv_num");
        // is_vip follows the same exactly-1 rule as the binding flags above.
        is_vip = JsonUtils.getInt(jsonObject,		"is_vip") == 1;
        vip_img		= JsonUtils.getString(jsonObject,		"vip_img");
		harem_max = JsonUtils.getLong(jsonObject, "harem_max");
    }

    // 用户UID
    public String uid;
    // 用户昵称
    public String nickname;
    // 用户logo
    public String avatar;
    // 用户等级
    public String grade;
    // 性别
    public String sex;
    // 年龄
    public int age;
    // 省份
    public String province;
    // 城市
    public String city;
    // 星座 /（日期，返回-》白羊座）
    public String xingz;
    // 生日
    public String birthday;
    // 金币数量
    public long coin_num;
    // 签名
    public String signature;
    // 是否绑定手机号
    public boolean is_bind_mobile;
    // 是否绑定微信号
    public boolean is_bind_wx;
    // 注册时间
    public Date addtime;
    // 关注数
    public long follow_num;
    // 粉丝数
    public long fans_num;
    // 获赞数
    public long praise_num;
    // 魅力值
    public long worth;
    // 最近观看的人数
    public long opv;
    // 给云信使用的ID
    public String yunxin_id;
    // 给云信使用的token
    public String yunxin_token;
    // 账号ID
    public String account_id;
    // 账号微信
    public String account_wx;
    // 主人数
    public long master_num;
    // 后宫数
    public long harem_num;
    //异性主人opv总和
    public long master_opv;
    //异性后宫opv总和
    public long harem_opv;
    //异性后宫待选opv总和
    public long harem_opv_waiting;
    //作品数
    public long sv_num;
    //是否是vip
    public boolean is_vip;
    //vip标签
    public String vip_img;
	//后宫上限
	public long harem_max;
}
