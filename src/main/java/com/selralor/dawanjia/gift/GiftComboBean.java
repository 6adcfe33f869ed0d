/*
 * Holds one gift event for the combo display: the sender's details copied from the Session, the
 * gift's name and image from the award, and a count that starts at 1.
 */
package com.selralor.dawanjia.gift;

import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.model.http.GetVideoRes;

/**
 * 礼物连击Bean
 */
public class GiftComboBean {
	
	public String uid;
	public String avatar;
	public String nickname;
	public String grade_img;
	public String giftname;
	public String gifturl;
	/**
	 * Amount this event adds to a panel's displayed count.
	 */
	public int num;
	
	public GiftComboBean(Session session, GetVideoRes.Award gift){
		uid = session.userid;
		avatar = session.avatar;
		nickname = session.nickname;
		grade_img = session.grade_img;
		giftname = gift.name;
		gifturl = gift.img;
		num = 1;
	}

}
