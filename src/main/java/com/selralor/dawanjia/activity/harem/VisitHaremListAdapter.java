/*
 * Backs a RecyclerView list of harem rows for a visited user, pairing each model row with an
 * ExtItem that holds a countdown in milliseconds and a request status. setDataList rebuilds that
 * side list in step with the data, and bindData, onTimer and the pick callbacks read and write it
 * by position, so both lists must keep the same length and order. Each onTimer call on a holder
 * removes one second and switches the row between its timer layout and its pick layout, while a
 * visible guardian layout keeps rows on the timer. Tapping a ready pick layout runs a PickAction,
 * which sends the pick request, floats a "+n" label over the activity root and then reports back
 * through the MyViewHolder callbacks. The bring-into button opens a HaremBringWindow whose
 * confirmation sends its own request and marks the row collect_harem.
 */
package com.selralor.dawanjia.activity.harem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseRecyclerAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.HaremBringParameter;
import com.selralor.dawanjia.model.http.BringIntoHaremRes;
import com.selralor.dawanjia.model.http.PickHaremBeanRes;
import com.selralor.dawanjia.model.http.QueryHaremListRes;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ErrorHelper;
import com.selralor.dawanjia.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitHaremListAdapter extends BaseRecyclerAdapter<QueryHaremListRes.List> {
    /**
     * Pick-status labels; bindData chooses one from ExtItem.httpStatus and, for HTTP_STATUS_NONE,
     * from enable_collect.
     */
    private static final String TEXT_STATUS_FAILURE = "重新偷摘";
    private static final String TEXT_STATUS_SENDING = "偷摘中";
    private static final String TEXT_PICK_ENABLED = "可采摘了";
    private static final String TEXT_PICK_DISABLED = "已采摘";
    /**
     * Values of ExtItem.httpStatus: setDataList starts each row at HTTP_STATUS_NONE, onPickStart
     * sets SENDING, onPickSuccess returns to NONE and onPickFailure sets FAILURE.
     */
    private static final int HTTP_STATUS_NONE = 1;
    private static final int HTTP_STATUS_SENDING = 2;
    private static final int HTTP_STATUS_FAILURE = 3;
    /**
     * Parallel to the adapter's data list, index for index, and rebuilt by setDataList only when
     * it receives a non-null list.
     */
    private List<ExtItem> mExtDataList;
    /**
     * Layout owned by the host screen; only its visibility is read here. While it is visible, rows
     * stay on the timer and onClick refuses to start a pick.
     */
    private ViewGroup mGuardianLayout;
    /**
     * Shared by every PickAction of this adapter; pick holds it while it marks the row as sending
     * and starts the request.
     */
    private Object mLock = new Object();
    /**
     * Handles failed pick responses; failures of the bring-into request go through CommonUtils
     * instead.
     */
    private ErrorHelper mErrorHelper;

    public VisitHaremListAdapter(BaseActivity context, ViewGroup guardianLayout) {
        super(context);
        mGuardianLayout = guardianLayout;
        mErrorHelper = new ErrorHelper(context);
    }

    /**
     * Casts the context given to the constructor, which is a BaseActivity there.
     */
    public BaseActivity getActivity() {
        return (BaseActivity)getContext();
    }

    @Override
    public void setDataList(List<QueryHaremListRes.List> dataList) {
        super.setDataList(dataList);
        if (dataList != null) {
            mExtDataList = new ArrayList<>();
            final int count = dataList.size();
            for (int i = 0; i < count; i++) {
                ExtItem item = new ExtItem();
                item.countTime = dataList.get(i).optime_split * 1000L;
                item.httpStatus = HTTP_STATUS_NONE;
                mExtDataList.add(item);
            }
        }
    }

    /**
     * Uses the same position as getItem, so callers pass adapter positions.
     */
    public ExtItem getExtItem(int position) {
        return mExtDataList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_visit_harem_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NormalViewHolder)holder).bindData(position);
    }

    /**
     * Client-side state kept apart from the model: countTime is the remaining wait in milliseconds
     * and httpStatus is one of the HTTP_STATUS_ values.
     */
    class ExtItem {
        public long countTime;
        public int httpStatus;
    }

    /**
     * Starts the R.anim.bean_anim animation on the view or clears any running one. bindData and
     * onTimer pass enable_collect, and onPickStart stops it while a request is running.
     */
    private void setPickBeanAnimation(View view, boolean start) {
        if (start) {
            view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bean_anim));
        } else {
            view.clearAnimation();
        }
    }

    /**
     * One list row. Every click listener is this holder, and onClick routes by view id;
     * mHaremBringWindow is created on first use and reused for later taps.
     */
    public class NormalViewHolder extends MyViewHolder implements View.OnClickListener {
        private ImageView mAvatarView;
        private TextView mNickameView;
        private ImageView mLevelView;
        private ImageView mVipView;
        private ViewGroup mTimerLayout;
        private TextView mTimerView;
        private TextView mBeanNumView;
        private TextView mShenjiaView;
        private TextView mQinmiduView;
        private ViewGroup mPickLayout;
        private ImageView mPickBeanView;
        private ImageView mPickBeanBgView;
        private TextView mPickNumView;
        private TextView mPickStatusView;
        private Button mBringIntoHaremButton;
        private ViewGroup mBringIntoHaremLayout;
        private HaremBringWindow mHaremBringWindow;

        public NormalViewHolder(View itemView) {
            super(itemView);

            mAvatarView = (ImageView)itemView.findViewById(R.id.iv_avatar);
            mNickameView = (TextView)itemView.findViewById(R.id.tv_nickname);
            mLevelView = (ImageView)itemView.findViewById(R.id.iv_level);
            mVipView = (ImageView)itemView.findViewById(R.id.iv_vip);
            mTimerLayout = (ViewGroup) itemView.findViewById(R.id.lyt_timer);
            mTimerView = (TextView)itemView.findViewById(R.id.tv_timer);
            mBeanNumView = (TextView)itemView.findViewById(R.id.tv_bean_num);
            mShenjiaView = (TextView)itemView.findViewById(R.id.tv_shenjia);
            mQinmiduView = (TextView)itemView.findViewById(R.id.tv_qinmidu);
            mPickLayout = (ViewGroup) itemView.findViewById(R.id.lyt_pick);
            mPickBeanView = (ImageView)itemView.findViewById(R.id.iv_pick_bean);
            mPickBeanBgView = (ImageView)itemView.findViewById(R.id.iv_pick_bean_bg);
            mPickNumView = (TextView)itemView.findViewById(R.id.tv_pick_num);
            mPickStatusView = (TextView)itemView.findViewById(R.id.tv_pick_status);
            mBringIntoHaremButton = (Button)itemView.findViewById(R.id.btn_bringinto_harem);
            mBringIntoHaremLayout = (ViewGroup)itemView.findViewById(R.id.lyt_bringinto_harem);
            // The bring-into button and its surrounding layout both get the listener, and onClick
            // handles the two alike.
            mAvatarView.setOnClickListener(this);
            itemView.findViewById(R.id.lyt_shengjia).setOnClickListener(this);
            itemView.findViewById(R.id.lyt_qinmidu).setOnClickListener(this);
            itemView.findViewById(R.id.btn_bringinto_harem).setOnClickListener(this);
            itemView.findViewById(R.id.lyt_bringinto_harem).setOnClickListener(this);
            mPickLayout.setOnClickListener(this);
        }

        /**
         * Rebinds the row entirely from the model item and its ExtItem, so a row redrawn through
         * notifyItemChanged shows whatever state the pick callbacks stored there.
         */
        public void bindData(int position) {
            final QueryHaremListRes.List item = getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
            mNickameView.setText(CommonUtils.getDislplayName(item.nickname, item.remark));
            CommonUtils.loadIconImage(mLevelView, item.grade_img);
            if (item.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, item.vip_img);
            } else {
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }
            boolean hasBringIntoHarem = item.collect_harem;
            updateBringIntoButton(hasBringIntoHarem);
            mBeanNumView.setText("后生产" + item.opv + "玩豆");
            mShenjiaView.setText(String.valueOf(item.worth));
            mQinmiduView.setText(String.valueOf(item.inti));

            final ExtItem extItem = getExtItem(position);

            // enable_collect sets the enabled state of each pick view; onClick later checks
            // mPickStatusView.isEnabled() before allowing a pick.
            mPickBeanView.setEnabled(item.enable_collect);
            mPickBeanBgView.setEnabled(item.enable_collect);
            setPickBeanAnimation(mPickBeanView, item.enable_collect);
            mPickNumView.setEnabled(item.enable_collect);
            mPickNumView.setText(String.valueOf(item.opv));
            mPickStatusView.setEnabled(item.enable_collect);

            // A positive countdown shows the timer. With none left, a visible guardian layout
            // still keeps the timer showing the remaining countTime instead of the pick layout;
            // only otherwise does the pick layout appear.
            if (extItem.countTime > 0) {
                mTimerLayout.setVisibility(View.VISIBLE);
                mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
                mPickLayout.setVisibility(View.GONE);
            } else {
                if (mGuardianLayout.getVisibility() == View.VISIBLE) {
                    mTimerLayout.setVisibility(View.VISIBLE);
                    mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
                    mPickLayout.setVisibility(View.GONE);
                } else {
                    mTimerLayout.setVisibility(View.GONE);
                    mPickLayout.setVisibility(View.VISIBLE);
                }
            }

            // The sending and failure labels take precedence over the enable_collect label, so a
            // row rebound during or after a request still shows that request's state.
            switch (extItem.httpStatus) {
                case HTTP_STATUS_NONE:
                    mPickStatusView.setText(item.enable_collect ? TEXT_PICK_ENABLED : TEXT_PICK_DISABLED);
                    break;
                case HTTP_STATUS_SENDING:
                    mPickStatusView.setText(TEXT_STATUS_SENDING);
                    break;
                case HTTP_STATUS_FAILURE:
                    mPickStatusView.setText(TEXT_STATUS_FAILURE);
                    break;
            }
        }

        /**
         * Once the row is collected, the layout and button are disabled and the label switches;
         * requestBringIntoHarem calls this with true after a successful request.
         */
        private void updateBringIntoButton(boolean hasBringIntoHarem) {
            mBringIntoHaremLayout.setEnabled(!hasBringIntoHarem);
            mBringIntoHaremButton.setEnabled(!hasBringIntoHarem);
            mBringIntoHaremButton.setText(!hasBringIntoHarem ? "纳入" : "已纳");
        }

        @Override
        public void onClick(View v) {
            // The item and ExtItem are looked up by the holder's current adapter position at click
            // time.
            int position = getAdapterPosition();
            final QueryHaremListRes.List item = getItem(position);
            final ExtItem extItem = getExtItem(position);
            final String userid = item.uid;
            switch (v.getId()) {
                case R.id.iv_avatar:
                    getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), userid));
                    break;
                case R.id.btn_bringinto_harem:
                case R.id.lyt_bringinto_harem:
                    // On the logged-in user's own row only a message is shown and the window is
                    // not opened.
                    if (TextUtils.equals(Session.getInstance(getContext()).userid, userid)) {
                        CommonUtils.showMessage(getContext(), getContext().getString(R.string.message_cannot_operate_self));
                        break;
                    }
                    showBringIntoHaremWindow(item);
                    break;
                case R.id.lyt_shengjia:
                    CommonUtils.enterHelpActivity(getActivity());
                    break;
                case R.id.lyt_qinmidu:
                    getContext().startActivity(ChatActivity.getLaunchIntent(getContext(), userid));
                    break;
                case R.id.lyt_pick:
                    // A pick starts only when the pick layout is shown, the status view is enabled
                    // by enable_collect, the guardian layout is hidden and this row has no request
                    // in flight, so repeated taps during a request are ignored.
                    if (mPickLayout.getVisibility() == View.VISIBLE) {
                        if (mPickStatusView.isEnabled() && mGuardianLayout.getVisibility() != View.VISIBLE && extItem.httpStatus != HTTP_STATUS_SENDING) {
                            new PickAction(item, this, mPickBeanView, mPickLayout).pick();
                        }
                    }
                    break;
            }
        }

        /**
         * The window callback is attached once when the window is created; the parameter is
         * rebuilt from the tapped item on every show.
         */
        private void showBringIntoHaremWindow(final QueryHaremListRes.List item) {

            if (mHaremBringWindow == null) {
                mHaremBringWindow = new HaremBringWindow(getContext());
                mHaremBringWindow.setCallback(new HaremBringWindow.Callback() {
                    public void onBringIntoHaremClick(HaremBringParameter parameter) {
                        // Only the userid from the window's parameter is sent with the request.
                        requestBringIntoHarem(parameter.userid);
                    }
                });
            }

            HaremBringParameter parameter = new HaremBringParameter();
            parameter.from(item);
            mHaremBringWindow.setParameter(parameter);
            mHaremBringWindow.show(getActivity());
        }

        /**
         * Does nothing when the session is not logged in. A progress indicator is shown until the
         * response arrives, whatever its result.
         */
        private void requestBringIntoHarem(String userid) {
            if (Session.getInstance(getContext()).isLogin()) {
                getActivity().showProgressing();
                HttpApi.bringIntoHarem(getContext(), Session.getInstance(getContext()).token, userid, new HttpListener<BringIntoHaremRes>() {
                    public void onCompleted(BringIntoHaremRes res) {
                        getActivity().dismissProgressing();
                        // A retCode of 0 means success; collect_harem is set on the model item at
                        // the holder's current position so later binds keep the button disabled.
                        if (res.getRetCode() == 0) {
                            QueryHaremListRes.List item = getItem(getAdapterPosition());
                            item.collect_harem = true;
                            updateBringIntoButton(true);
                            CommonUtils.showBringIntoHaremSuccessDialog(getActivity());
                        } else {
                            CommonUtils.handleBusinessError(getActivity(), res, null);
                        }
                    }
                });
            }
        }

        @Override
        public void onTimer() {
            final int position = getAdapterPosition();
            // -1 is RecyclerView's no-position value, returned while the holder is not bound to an
            // adapter row.
            if (position == -1)
                return;
            ExtItem extItem = getExtItem(position);
            final QueryHaremListRes.List item = getItem(position);
            if (extItem.countTime > 0) {
                extItem.countTime -= 1000L;
            }
            // The visibility checks below change a layout only when it is in the wrong state, so a
            // running tick does not reset views each second.
            if (extItem.countTime > 0) {
                if (mTimerLayout.getVisibility() != View.VISIBLE) {
                    mTimerLayout.setVisibility(View.VISIBLE);
                }
                if (mPickLayout.getVisibility() == View.VISIBLE) {
                    mPickLayout.setVisibility(View.GONE);
                }
                mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
            } else {
                if (mGuardianLayout.getVisibility() == View.VISIBLE) {
                    extItem.countTime = item.next_sec * 1000L;
                } else {
                    if (mTimerLayout.getVisibility() == View.VISIBLE) {
                        mTimerLayout.setVisibility(View.GONE);
                    }
                    // The bean animation is restarted only on the switch to the pick layout, not
                    // on every tick.
                    if (mPickLayout.getVisibility() != View.VISIBLE) {
                        mPickLayout.setVisibility(View.VISIBLE);
                        setPickBeanAnimation(mPickBeanView, item.enable_collect);
                    }
                }
            }
        }

        @Override
        public void onPickStart() {
            int position = getAdapterPosition();
            if (position < 0)
                return;
            getExtItem(position).httpStatus = HTTP_STATUS_SENDING;
            mPickStatusView.setText(TEXT_STATUS_SENDING);
            setPickBeanAnimation(mPickBeanView, false);
        }

        @Override
        public void onPickSuccess(QueryHaremListRes.List item, PickHaremBeanRes res) {
            // The row is found by the picked item, since this holder may have been unbound or
            // show another row by now.
            int position = getDataList().indexOf(item);
            if (position < 0)
                return;
            ExtItem extItem = getExtItem(position);
            // The model is updated from the response so that any later bind of this row agrees
            // with what is shown now: it is no longer collectable and opv and optime_split come
            // from res.
            extItem.httpStatus = HTTP_STATUS_NONE;
            item.enable_collect = false;
            item.opv = res.opv;
            item.collect_opv = 0;
            item.optime_split = res.optime_split;
            if (getAdapterPosition() != position) {
                // Not shown by this holder: the row is rebound from the model instead.
                if (item.optime_split > 0) {
                    // When optime_split is 0 or less, countTime keeps its previous value.
                    extItem.countTime = item.optime_split*1000L;
                }
                notifyItemChanged(position);
                return;
            }
            // This holder still shows the row, so its views are updated in place instead of
            // rebinding.
            mBeanNumView.setText("后生产" + item.opv + "玩豆");
            mPickBeanView.setEnabled(item.enable_collect);
            mPickBeanBgView.setEnabled(item.enable_collect);
            mPickNumView.setEnabled(item.enable_collect);
            mPickNumView.setText(String.valueOf(item.opv));
            mPickStatusView.setEnabled(item.enable_collect);
            mPickStatusView.setText(TEXT_PICK_DISABLED);

            if (item.optime_split > 0) {
                // Example: optime_split 120 gives a countTime of 120000 and the row goes back to
                // the timer layout; with 0 or less the layouts stay as they were.
                extItem.countTime = item.optime_split*1000L;
                if (extItem.countTime > 0) {
                    mTimerLayout.setVisibility(View.VISIBLE);
                    mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
                    mPickLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPickFailure(QueryHaremListRes.List item, PickHaremBeanRes res) {
            int position = getDataList().indexOf(item);
            if (position < 0)
                return;
            ExtItem extItem = getExtItem(position);
            extItem.httpStatus = HTTP_STATUS_FAILURE;
            if (getAdapterPosition() != position) {
                // For a row not shown by this holder, a status of 0 with a nonzero opv takes the
                // new countdown from optime_split before the row is rebound from the model.
                if (res.status == 0 && res.opv != 0) {
                    extItem.countTime = res.optime_split * 1000L;
                }
                notifyItemChanged(position);
                return;
            }

            // Status 0 with opv 0 restarts the bean animation that onPickStart stopped; status 0
            // with another opv sets the countdown, and any other status shows the failure label.
            if (res.status == 0) {
                if (res.opv == 0) {
                    setPickBeanAnimation(mPickBeanView, true);
                } else {
                    extItem.countTime = res.optime_split * 1000L;
                }
            } else {
                mPickStatusView.setText(TEXT_STATUS_FAILURE);
            }
        }
    }

    /**
     * Callbacks that PickAction drives, plus the onTimer tick, so PickAction depends only on this
     * type and not on NormalViewHolder.
     */
    public abstract class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
        public abstract void onTimer();
        public abstract void onPickStart();
        public abstract void onPickSuccess(QueryHaremListRes.List item, PickHaremBeanRes res);
        public abstract void onPickFailure(QueryHaremListRes.List item, PickHaremBeanRes res);
    }

    /**
     * One pick of one row, created for each accepted tap. It keeps the item, holder and views, and
     * stores the successful response until the animation ends so onPickSuccess receives it.
     */
    class PickAction {
        private QueryHaremListRes.List mItem;
        private MyViewHolder mViewHolder;
        private ImageView mPickBeanView;
        private ViewGroup mPickLayout;
        private PickHaremBeanRes mPickHaremBeanRes;
        private TextView mAnimView;

        public PickAction(QueryHaremListRes.List item, MyViewHolder viewHolder, ImageView pickBeanView, ViewGroup pickLayout) {
            mItem = item;
            mViewHolder = viewHolder;
            mPickBeanView = pickBeanView;
            mPickLayout = pickLayout;
        }

        /**
         * Does nothing when the session is not logged in. The pick layout is disabled while the
         * request runs and re-enabled by any response, and the request carries this row's single
         * harem id in a list.
         */
        public void pick() {
            if (Session.getInstance(getActivity()).isLogin()) {
                synchronized (mLock) {
                    mPickLayout.setEnabled(false);
                    mViewHolder.onPickStart();
                    String token = Session.getInstance(getActivity()).token;
                    String haremId = mItem.id;
                    List<String> haremIds = new ArrayList<>();
                    haremIds.add(haremId);
                    HttpApi.pickHaremBean(getActivity(), token, haremIds, new HttpListener<PickHaremBeanRes>() {
                        @Override
                        public void onCompleted(PickHaremBeanRes res) {
                            mPickLayout.setEnabled(true);
                            // Success is reported to the holder only after the animation ends; a
                            // failure is reported at once and then passed to the error helper.
                            if (res.getRetCode() == 0) {
                                mPickHaremBeanRes = res;
                                startPickAnimation();
                            } else {
                                mViewHolder.onPickFailure(mItem, res);
                                mErrorHelper.handleBusinessError(res);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Shows "+collect_num" in a label added to the activity root, centred horizontally over
         * the bean with its vertical centre on the bean's top edge. Example: bean at x 100 and 40
         * wide with a label 20 wide gives a leftMargin of 100 + 20 - 10 = 110.
         */
        private void startPickAnimation() {
            final int[] pickBeanLocation = ViewUtils.getLocationInWindow(mPickBeanView);
            final long num = mPickHaremBeanRes.collect_num;

            mAnimView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_harem_pick_anim, null, false);
            mAnimView.setText("+" + num);
            // UNSPECIFIED specs let the label report its natural size before it has a parent,
            // which the margin arithmetic below needs.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mAnimView.measure(widthMeasureSpec, heightMeasureSpec);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = pickBeanLocation[0] + mPickBeanView.getMeasuredWidth() / 2 - mAnimView.getMeasuredWidth() / 2;
            params.topMargin = pickBeanLocation[1] - mAnimView.getMeasuredHeight() / 2;
            ActivityUtils.getRootLayout(getActivity()).addView(mAnimView, params);


            // Within the 500 ms set, the label moves 40 pixels upward through a negative
            // translationY while its alpha rises from 0 to 1, both decelerating.
            ValueAnimator verticalUpAnimator = ValueAnimator.ofFloat(0f, 40f);
            verticalUpAnimator.setInterpolator(new DecelerateInterpolator());
            verticalUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    mAnimView.setTranslationY(-value);
                }
            });

            ValueAnimator verticalAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            verticalAlphaAnimator.setInterpolator(new DecelerateInterpolator());
            verticalAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float)animation.getAnimatedValue();
                    mAnimView.setAlpha(value);
                }
            });

            AnimatorSet verticalAnimatorSet = new AnimatorSet();
            verticalAnimatorSet.setDuration(500);
            verticalAnimatorSet.playTogether(verticalUpAnimator, verticalAlphaAnimator);

            // The outer set only wraps the vertical set; its end listener removes the label from
            // the root and then calls onPickSuccess, so the row changes after the label has
            // finished.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(verticalAnimatorSet);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ActivityUtils.getRootLayout(getActivity()).removeView(mAnimView);
                    mViewHolder.onPickSuccess(mItem, mPickHaremBeanRes);
                }
            });
            animatorSet.start();
        }
    }
}
