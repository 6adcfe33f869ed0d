/*
 * Parses a video-detail reply into one Detail object and two lists, awards and notice. The reply
 * is handed over through parseJsonBody, which fills the containers that already exist on the
 * object instead of allocating new ones. Detail in turn fills its own nested User in the same way.
 * Award can also turn itself back into a JSON string with toJson.
 */
package com.selralor.dawanjia.model.http;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;
import com.selralor.dawanjia.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetVideoRes extends BaseRes {

	@Override public void parseJsonBody(JSONObject jsonObject) throws Exception {
		// parseToObject and parseToList get the existing detail, awards and notice instances. Any
		// results land in those objects, so a caller holding a reference to them sees the parsed
		// data.
		JsonUtils.parseToObject(jsonObject, "detail", detail);
		JsonUtils.parseToList(jsonObject, "awards", awards, Award.class);
		JsonUtils.parseToList(jsonObject, "notice", notice, Notice.class);
	}

	/**
	 * Created at construction, so detail is non-null even before any parse has run.
	 */
	public Detail detail = new Detail();

	/**
	 * Starts empty, and stays empty if the reply has no usable "awards" entries; it is never null.
	 */
	public ArrayList<Award> awards = new ArrayList<Award>();

	public ArrayList<Notice> notice = new ArrayList<Notice>();

	/**
	 * One award entry, read from and written back to the same five keys.
	 */
	public static class Award implements IRes {
		@Override public void parseJson(JSONObject jsonObject) throws Exception {
			name = JsonUtils.getString(jsonObject, "name");
			type = JsonUtils.getString(jsonObject, "type");
			num = JsonUtils.getInt(jsonObject, "num");
			intimacy = JsonUtils.getInt(jsonObject, "intimacy");
			img = JsonUtils.getString(jsonObject, "img");
		}

		/**
		 * Builds a fresh JSONObject from the current fields, using the same keys parseJson reads.
		 * A round trip through parseJson and then toJson therefore keeps these five values.
		 */
		public String toJson() {
			JSONObject jsonObject = new JSONObject();
			try {
				JsonUtils.put(jsonObject, "name", name);
				JsonUtils.put(jsonObject, "type", type);
				JsonUtils.put(jsonObject, "num", num);
				JsonUtils.put(jsonObject, "intimacy", intimacy);
				JsonUtils.put(jsonObject, "img", img);
			} catch(Exception e) {
				LogUtils.e(e);
			}
			return jsonObject.toString();
		}

		public String name;
		public String type;
		public int num;
		public int intimacy;
		public String img;
	}

	/**
	 * A notice entry made of its text and its nid, both kept as strings.
	 */
	public static class Notice implements IRes {
		@Override public void parseJson(JSONObject jsonObject) throws Exception {
			text = JsonUtils.getString(jsonObject, "text");
			nid = JsonUtils.getString(jsonObject,"nid");
		}

		public String text;
		public String nid;
	}

	/**
	 * The main video record. Most values are copied directly, but three kinds are transformed: the
	 * media fields are passed through CommonUtils together with a base prefix, flags are compared
	 * to 1, and the nested user object is parsed in place.
	 */
	public static class Detail implements IRes {
		@Override public void parseJson(JSONObject jsonObject) throws Exception {
			id = JsonUtils.getString(jsonObject, "id");
			uid = JsonUtils.getString(jsonObject, "uid");
			// url uses getFullShortVideoUrl with one prefix, while gif and img below both use
			// getFullShortVideoGifUrl with the cover prefix. The raw server value is the second
			// argument in each case.
			url = CommonUtils.getFullShortVideoUrl("http://sv1.media.example/17wanpa/",JsonUtils.getString(jsonObject, "url"));
			gif = CommonUtils.getFullShortVideoGifUrl("http://sv1.media.example/cover/",JsonUtils.getString(jsonObject, "gif"));
			img = CommonUtils.getFullShortVideoGifUrl("http://sv1.media.example/cover/",JsonUtils.getString(jsonObject, "img"));
			title = JsonUtils.getString(jsonObject, "title");
			// Every boolean in Detail comes from an integer that must equal exactly 1 to count as
			// true.
			is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
			is_praise = JsonUtils.getInt(jsonObject, "is_praise") == 1;
			price = JsonUtils.getLong(jsonObject, "price");
			// Fills the user instance that was created when the field was declared, rather than
			// assigning a new object.
			JsonUtils.parseToObject(jsonObject, "user", user);
			state = JsonUtils.getInt(jsonObject, "state");
			// power_code marks a paid video when it is 1. The price stored above is a long read
			// regardless of this flag.
			power_code = JsonUtils.getInt(jsonObject, "power_code") == 1;
			is_own = JsonUtils.getInt(jsonObject, "is_own") == 1;
			time = JsonUtils.getString(jsonObject, "time");
			share_title = JsonUtils.getString(jsonObject, "share_title");
			share_desc = JsonUtils.getString(jsonObject, "share_desc");
			share_url = JsonUtils.getString(jsonObject, "share_url");
			next_id = JsonUtils.getString(jsonObject, "next_id");
			prev_id = JsonUtils.getString(jsonObject, "prev_id");
			md5 = JsonUtils.getString(jsonObject, "md5");
			coin_num = JsonUtils.getLong(jsonObject, "coin_num");
			harem_num = JsonUtils.getLong(jsonObject, "harem_num");
			comment_num = JsonUtils.getLong(jsonObject, "comment_num");
			praise_num = JsonUtils.getLong(jsonObject, "praise_num");
			// parise_num and praise_num are read from two distinct keys and stored separately.
			parise_num = JsonUtils.getLong(jsonObject, "parise_num");
			share_num = JsonUtils.getLong(jsonObject, "share_num");
			is_master = JsonUtils.getInt(jsonObject,"is_master") == 1;
			is_harem = JsonUtils.getInt(jsonObject,"is_harem") == 1;
		}

		public String id;
		//用户ID
		public String uid;
		// 网页外链详情播放地址
		public String url;
		// 视频地址，同gif
		public String gif;
		// 视频封面
		public String img;
		// 视频标题
		public String title;
		// 金币价格
		public long price;
		// 下一个视频ID
		public String next_id;
		// 上一个视频ID
		public String prev_id;
		// 视频md5，用于判断该视频是否可以缓存
		public String md5;
		// -1草稿，1为审核中，2为通过审核，3为拒绝，4为冻结，5为删除，6为下架
		public int state;
		// 是否收费 true为收费，flase免费
		public boolean power_code;
		// 是否点赞
		public boolean is_praise;
		// 是否是自己发布的视频
		public boolean is_own;
		// 自己是否收藏
		public boolean is_follow;
		// 该视频总共被点赞次数
		public long praise_num;
		// 视频发布时间
		public String time;
		/**
		 * The share strings are copied directly, with no prefixing through CommonUtils.
		 */
		public String share_title;
		public String share_desc;
		public String share_url;
		public long coin_num;
		public long comment_num;
		public long share_num;
		public long parise_num;
		public long harem_num;
		public boolean is_master;
		public boolean is_harem;
		/**
		 * Created together with the Detail so that parseToObject always has a non-null target.
		 */
		public User user = new User();

		/**
		 * The uploader's public profile inside the video detail. Unlike GetUserRes, this class
		 * reads grade as long and sex as int.
		 */
		public static class User implements IRes {
			@Override public void parseJson(JSONObject jsonObject) throws Exception {
				uid = JsonUtils.getString(jsonObject, "uid");
				nickname = JsonUtils.getString(jsonObject, "nickname");
				avatar = JsonUtils.getString(jsonObject, "avatar");
				grade = JsonUtils.getLong(jsonObject, "grade");
				grade_img = JsonUtils.getString(jsonObject, "grade_img");
				// Per the field comment below, sex uses the integers 1 and 2. Values are stored as
				// received and not checked.
				sex = JsonUtils.getInt(jsonObject, "sex");
				age = JsonUtils.getInt(jsonObject, "age");
				city = JsonUtils.getString(jsonObject, "city");
				xingz = JsonUtils.getString(jsonObject, "xingz");
				// is_vip, is_follow and is_black each become true only on exactly 1.
				is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
				is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
				worth = JsonUtils.getLong(jsonObject, "worth");
				opv = JsonUtils.getLong(jsonObject, "opv");
				is_black = JsonUtils.getInt(jsonObject,"is_black") == 1;
				vip_img = JsonUtils.getString(jsonObject,"vip_img");
			}

			// 用户UID
			public String uid;
			// 用户昵称
			public String nickname;
			// 用户logo
			public String avatar;
			// 用户等级
			public long grade;
			// 等级图片
			public String grade_img;
			// 用户性别，1男，2女
			public int sex;
			// 用户年龄
			public int age;
			// 城市
			public String city;
			// 星座
			public String xingz;
			// 是否是VIP
			public boolean is_vip;
			// 是否关注了该用户
			public boolean is_follow;
			// 用户魅力值
			public long worth;
			// 最近观看的人数
			public long opv;
			//是否在不在对方的拉黑列表里
			public boolean is_black;
			//vip标签
			public String vip_img;
		}

	}
}
