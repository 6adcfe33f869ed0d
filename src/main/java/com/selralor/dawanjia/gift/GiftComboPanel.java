/*
 * Runs one on-screen combo row through show, update and dismiss, keeping the running count only in
 * the row's text view. show slides the row in and blocks count updates until the slide ends;
 * update pulses the count and cancels any pending dismiss. When either animation ends, the panel
 * asks the controller for a queued bean with the same sender and gift. If one exists, it is taken
 * from the queue, added to the count and another pulse runs; otherwise a dismiss is posted to the
 * handler 1000 ms later. After the exit animation, the panel calls the controller's updateUI so a
 * waiting bean can claim a free panel.
 */
package com.selralor.dawanjia.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * 礼物连击面板
 */
public class GiftComboPanel {
	
    private static final int HANDLE_MESSAGE_DISMISS = 1;
    private Context mContext;
    private View mView;
    private ImageView mAvatarView;
    private TextView mNickNameView;
    private ImageView mLevelView;
    private ImageView mGiftIconView;
    private TextView mGiftNumView;
    private ViewGroup mGiftNumLayout;

    private int mDismissDistanceY;

    /**
     * mLastGift is kept after a dismiss, so bindData can tell whether a newly shown gift continues
     * the previous combo. mCurrentGift is what the controller compares with queued beans.
     */
    private GiftComboBean mLastGift;
    private GiftComboBean mCurrentGift;
    private GiftComboController mController;

    /**
     * False during the entrance slide and from the start of a dismiss; while it is false, the
     * controller leaves a matching bean queued.
     */
    private boolean mCanUpdateNum;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the panel, and dismiss
     * runs there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            switch (msg.what){
                case HANDLE_MESSAGE_DISMISS:
                        dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public GiftComboPanel(Context context,int dismissDistanceY,ViewGroup parent){
        this.mContext=context;
        this.mDismissDistanceY=dismissDistanceY;
        this.mView = LayoutInflater.from(context).inflate(R.layout.item_gift_double_hit,
                parent,false);
        this.mAvatarView = (ImageView)mView.findViewById(R.id.iv_avatar);
        this.mNickNameView = (TextView)mView.findViewById(R.id.tv_nickname);
        this.mLevelView = (ImageView)mView.findViewById(R.id.iv_level);
        this.mGiftIconView = (ImageView)mView.findViewById(R.id.gift_icon);
        this.mGiftNumView = (TextView)mView.findViewById(R.id.gift_num);
        this.mGiftNumLayout = (ViewGroup)mView.findViewById(R.id.gift_num_layout);
    }

    public void setController(GiftComboController controller){
        this.mController = controller;
    }

    public void bindData(GiftComboBean bean,boolean isUpdate){
        mCurrentGift = bean;

        // Avatar, nickname, level and gift image reload only when the sender or gift name differs
        // from the last bound bean.
        if(!GiftComboController.isSame(mLastGift,mCurrentGift)){
            CommonUtils.loadAvatarImage(mAvatarView, bean.avatar);
            mNickNameView.setText(bean.nickname);
            CommonUtils.loadIconImage(mLevelView, bean.grade_img);
            CommonUtils.loadImageWithoutLoading(mGiftIconView, bean.gifturl);
        }

        // With 5 shown and a bean of num 1: an update gives 6; a show after the same gift was
        // dismissed also gives 6; a show with a different gift gives 1.
        if(isUpdate){
            setNum(getNum()+bean.num);
        }else{
            if(GiftComboController.isSame(mLastGift,mCurrentGift)){
                setNum(getNum()+bean.num);
            }else{
                setNum(bean.num);
            }
        }

        mLastGift = bean;
    }

    public void setNum(int num){
        mGiftNumView.setText(String.valueOf(num));
    }

    public int getNum(){
        // The text view is the only record of the running total, so setNum and getNum must stay in
        // step.
        return CommonUtils.parseInt(mGiftNumView.getText().toString());
    }

    public View getView(){
        return mView;
    }

    public GiftComboBean getCurrentGift(){
        return mCurrentGift;
    }

    public boolean isVisible(){
        return mView.getVisibility()==View.VISIBLE;
    }

    public boolean canUpdateNum(){
        return mCanUpdateNum;
    }

    public void show(){
        // Cleared first so no bean is merged into the row while it is sliding in.
        mCanUpdateNum = false;

        Animation animation = GiftComboAnimUtils.createShowAnimation(mContext);
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation){

            }

            @Override
            public void onAnimationEnd(Animation animation){
                // Set only once the entrance ends; updateOrDismiss then absorbs repeats that were
                // queued during the slide.
                mCanUpdateNum = true;

                updateOrDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation){

            }
        });

        mView.setVisibility(View.VISIBLE);
        mView.startAnimation(animation);
    }

    public void update(){
        // Stops a dismiss scheduled by an earlier wait from firing in the middle of a combo.
        cancelDismiss();

        Animation animation = GiftComboAnimUtils.createUpdateComboAnimation(mContext);
        animation.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation){

            }
            @Override
            public void onAnimationEnd(Animation animation){

               updateOrDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation){

            }
        });

        // Only the count area animates, so the rest of the row stays still.
        mGiftNumLayout.startAnimation(animation);
    }

    private void dismiss(){
        // Cleared before the exit so the controller does not merge a bean into a row that is
        // leaving.
        mCanUpdateNum = false;

        AnimatorSet animatorSet = GiftComboAnimUtils.createDismissAnimation(mView,mDismissDistanceY);
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation){
                super.onAnimationEnd(animation);

                // Lets a queued bean claim a free panel once this row's exit has finished.
                mController.updateUI();
            }
        });
        animatorSet.start();
    }

    private void updateOrDismiss(){
        GiftComboBean sameGift = mController.findFirstSameGift(mCurrentGift);
        if(sameGift==null){
            delayDismiss();
        }else{
            mController.remove(sameGift);
            // The queued bean's num is added directly, e.g. 6 shown plus a bean of 1 gives 7,
            // followed by another pulse.
            setNum(getNum()+sameGift.num);
            update();
        }
    }

    private void delayDismiss(){
        Message msg = mHandler.obtainMessage(HANDLE_MESSAGE_DISMISS);
        // The row leaves after 1000 ms with no repeat; a repeat loaded in that window reaches
        // update through the controller, which cancels this message.
        mHandler.sendMessageDelayed(msg,1000);
    }

    private void cancelDismiss(){
        mHandler.removeMessages(HANDLE_MESSAGE_DISMISS);
    }
}
