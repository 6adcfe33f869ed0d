/*
 * Shows a bottom popup with the video owner's avatar, nickname, sex and level, the total coins
 * tipped to the video, and two gift buttons. setUser fills everything from a GetVideoRes and
 * stores each button's Award as that view's tag. A tap reads the tag back and passes the award to
 * Callback, and onUpdateCoinNum later refreshes only the total. setUser has to run before the
 * buttons are tapped, or the tag is null.
 */
package com.selralor.dawanjia.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.model.http.GetVideoRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.BottomPopupWindow;

public class VideoPlayer_GiftWindow extends BottomPopupWindow implements View.OnClickListener {

    private Callback mCallback;

    public VideoPlayer_GiftWindow(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ppw_video_player_gift, null);
        setContentView(contentView);

        findViewById(R.id.gift1).setOnClickListener(this);
        findViewById(R.id.gift2).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setUser(GetVideoRes res) {
        CommonUtils.loadAvatarImage((ImageView) findViewById(R.id.iv_avatar), res.detail.user.avatar);

        TextView userNicknameView = (TextView) findViewById(R.id.tv_nickname);
        // The nickname is shortened by CommonUtils.ellipsizeText with a limit of 14.
        userNicknameView.setText(CommonUtils.ellipsizeText(res.detail.user.nickname, 14));

        ImageView sexImageView = (ImageView) findViewById(R.id.iv_sex);
        int sex = res.detail.user.sex;
        // Sex 1 shows the male icon and 2 the female icon; any other value clears the image so no
        // stale icon remains.
        switch (sex) {
            case 1:
                sexImageView.setImageResource(R.drawable.ic_sex_male);
                break;
            case 2:
                sexImageView.setImageResource(R.drawable.ic_sex_female);
                break;
            default:
                sexImageView.setImageDrawable(null);
                break;
        }
        CommonUtils.loadIconImage((ImageView) findViewById(R.id.iv_level), res.detail.user.grade_img);

        TextView totalView = (TextView) findViewById(R.id.tv_total);
        totalView.setText("该视频累计被打赏:" + res.detail.coin_num + "玩币");

        // One award with positive intimacy is enough to switch both buttons to the intimacy label
        // format.
        boolean isHerMaster = false;
        for (GetVideoRes.Award item : res.awards) {
            if (item.intimacy > 0) {
                isHerMaster = true;
                break;
            }
        }

        // Only indexes 0 and 1 are read, so awards needs at least two entries; any further entries
        // are ignored.
        initGiftView(R.id.gift1, res.awards.get(0), isHerMaster);
        initGiftView(R.id.gift2, res.awards.get(1), isHerMaster);
    }

    public void onUpdateCoinNum(long coinNum) {
        ((TextView) findViewById(R.id.tv_total)).setText("该视频累计被打赏:" + coinNum + "玩币");
    }

    private void initGiftView(int parentId, GetVideoRes.Award award, boolean isHerMaster) {
        View giftParent = findViewById(parentId);
        CommonUtils.loadImageWithoutLoading((ImageView) giftParent.findViewById(R.id.gift_icon), award.img);
        // Example: an award with num 10 and intimacy 5 shows "10玩币" and "(+5亲密)"; in the other
        // mode it shows its name and "(+10玩币)".
        if (isHerMaster) {
            ((TextView) giftParent.findViewById(R.id.gift_text1)).setText(award.num + "玩币");
            ((TextView) giftParent.findViewById(R.id.gift_text2)).setText("(+" + award.intimacy + "亲密)");
        } else {
            ((TextView) giftParent.findViewById(R.id.gift_text1)).setText(award.name);
            ((TextView) giftParent.findViewById(R.id.gift_text2)).setText("(+" + award.num + "玩币)");
        }
        // onClick reads this tag to learn which award the tapped button stands for.
        giftParent.setTag(award);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift1:
            case R.id.gift2:
                if (mCallback != null) {
                    // Both gift ids share this branch. The award comes from the tag set in
                    // initGiftView, so it is null if setUser never ran.
                    GetVideoRes.Award award = (GetVideoRes.Award) v.getTag();
                    mCallback.onGiveGift(award);
                }
                break;

            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onGiveGift(GetVideoRes.Award award);
    }
}
