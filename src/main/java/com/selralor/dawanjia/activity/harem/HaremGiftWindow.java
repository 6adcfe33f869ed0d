/*
 * A bottom popup shows one harem member's profile above a gift picker for that member. The profile
 * has avatar, nickname, sex and level icons, worth, intimacy and hourly output. setTargetUser
 * stores the member and fills the header. setGiftList loads the picker and routes a gift tap to
 * the callback together with that member and the current coin count. The kick-out link passes the
 * same member to the callback, so setTargetUser must come first or the callback receives null.
 */
package com.selralor.dawanjia.activity.harem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.gift.GiftPickerView;
import com.selralor.dawanjia.model.http.GiveGiftForHaremRes;
import com.selralor.dawanjia.model.http.QueryGiftListRes;
import com.selralor.dawanjia.model.http.QueryHaremListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.BottomPopupWindow;

public class HaremGiftWindow extends BottomPopupWindow implements View.OnClickListener {

    private GiftPickerView mGiftPickerView;
    private Callback mCallback;

    /**
     * Member shown and acted on. It is set by setTargetUser and read by the gift, kick-out and
     * intimacy paths.
     */
    private QueryHaremListRes.List mTargetUser;

    public HaremGiftWindow(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ppw_harem_gift, null);
        setContentView(contentView);
        mGiftPickerView = (GiftPickerView) findViewById(R.id.giftPickerView);
        TextView kickOutHaremView = (TextView) findViewById(R.id.btn_kick_out_harem);
        // The kick-out text is underlined and its taps go to onClick.
        ViewUtils.setUnderline(kickOutHaremView);
        kickOutHaremView.setOnClickListener(this);
    }

    public void setTargetUser(QueryHaremListRes.List item) {
        mTargetUser = item;

        ImageView avatarView = (ImageView) findViewById(R.id.iv_avatar);
        CommonUtils.loadAvatarImage(avatarView, item.avatar);

        TextView nicknameView = (TextView) findViewById(R.id.tv_nickname);
        // The nickname goes through ellipsizeText with a limit of 14 before display.
        nicknameView.setText(CommonUtils.ellipsizeText(item.nickname, 14));

        ImageView sexView = (ImageView) findViewById(R.id.iv_sex);
        // Codes 1 and 2 pick an icon. Any other value clears the image, so an earlier member's
        // icon does not stay on screen.
        switch (item.sex) {
            case 1:
                sexView.setImageResource(R.drawable.ic_sex_male);
                break;
            case 2:
                sexView.setImageResource(R.drawable.ic_sex_female);
                break;
            default:
                sexView.setImageDrawable(null);
                break;
        }

        ImageView levelView = (ImageView) findViewById(R.id.iv_level);
        CommonUtils.loadIconImage(levelView, item.grade_img);

        TextView shenjiaView = (TextView) findViewById(R.id.tv_shenjia);
        shenjiaView.setText("身价:" + item.worth + "玩币");

        TextView qinmiduView = (TextView) findViewById(R.id.tv_qinmidu);
        qinmiduView.setText("亲密:" + item.inti);

        TextView hougongchanzhiView = (TextView) findViewById(R.id.tv_hougongchanzhi);
        hougongchanzhiView.setText("产出:" + item.opv + "玩豆/时");
    }

    public void setMyCoinNum(long num) {
        mGiftPickerView.setMyCoinNum(num);
    }

    public void setGiftList(QueryGiftListRes res) {
        mGiftPickerView.setGiftList(res.awards);
        mGiftPickerView.setIsHerMaster(true);
        // The picker callback reads mCallback at tap time, so a callback set after this call is
        // still used.
        mGiftPickerView.setCallback(new GiftPickerView.Callback() {
            @Override
            public void onItemClick(QueryGiftListRes.Award entry, long myCoinNum) {
                if (mCallback != null) {
                    mCallback.onGiveGift(mTargetUser, entry, myCoinNum);
                }
            }
        });
        // initData runs after the list, the flag and the callback are all set on the picker.
        mGiftPickerView.initData();
    }

    /**
     * The text is rebuilt from mTargetUser.inti, not from either argument. The caller must store
     * the new intimacy in that item first, and a null target throws here.
     */
    public void onUpdateQinmidu(long qinmidu, GiveGiftForHaremRes res) {
        TextView qinmiduView = (TextView) findViewById(R.id.tv_qinmidu);
        qinmiduView.setText("亲密:" + mTargetUser.inti);
    }

    public GiftPickerView getGiftPickerView() {
        return mGiftPickerView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kick_out_harem:
                if (mCallback != null) {
                    mCallback.onKickOutHarem(mTargetUser);
                }
                break;
            default:
                break;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onGiveGift(QueryHaremListRes.List item, QueryGiftListRes.Award gift, long myCoinNum);

        void onKickOutHarem(QueryHaremListRes.List item);
    }
}
