/*
 * Drives a RecyclerView of harem rows, each showing a cooldown countdown and then a pick control
 * that collects beans through HttpApi.pickHaremBean. setDataList builds a parallel list of
 * ExtItem, matched to the rows by index, that holds each row's remaining countdown in milliseconds
 * and the state of its pick request; each onTimer call takes 1000 ms off that countdown, so the
 * owner must call it once a second for the display to match real time. A tap on the pick layout
 * creates a PickAction, which marks the row as sending through onPickStart and sends the request.
 * On success it either flies a "+n" label from the bean to the toolbar counter and then calls
 * onPickSuccess, which restarts the countdown and adds to the counter and bean_num, or it shows a
 * dialog and asks the Callback to refresh. When logged in, setGetUserRes and setQueryHaremListRes
 * must be called before the list is counted, and setDataList must run before any row is bound.
 */
package com.selralor.dawanjia.activity.harem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.premnirmal.textcounter.CounterView;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.api.UserPreferencesApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseRecyclerAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.model.http.GiveGiftForHaremRes;
import com.selralor.dawanjia.model.http.PickHaremBeanRes;
import com.selralor.dawanjia.model.http.QueryHaremListRes;
import com.selralor.dawanjia.util.ActivityUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.DateUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaremListAdapter extends BaseRecyclerAdapter<QueryHaremListRes.List> {

	/**
	 * Shared by every PickAction; it covers only disabling the pick layout and sending the
	 * request, while the response arrives later in the listener, outside the lock.
	 */
	private Object mLock = new Object();

	/**
	 * Client-side state for one row, kept in mExtDataList at the same index as the row's model;
	 * bindData and onTimer read it by adapter position.
	 */
	class ExtItem {
		public long countTime;/* 后生产收益的冷却时间 */
		/**
		 * One of the HTTP_STATUS_* values; bindData uses it to pick the status text, and onClick
		 * refuses a new pick while it is HTTP_STATUS_SENDING.
		 */
		public int httpStatus;
	}

	/**
	 * Special rows are those CommonUtils.isSpecialHarem accepts, normal rows are all other data
	 * rows, and the add type is only the single extra row that getItemCount appends last.
	 */
	private static final int VIEW_TYPE_SPECIAL = 0;
	private static final int VIEW_TYPE_NORMAL = 1;
	private static final int VIEW_TYPE_ADD = 2;

	/**
	 * Compared only against each other, so their numeric values carry no meaning beyond being
	 * distinct.
	 */
	private static final int HTTP_STATUS_NONE = 1;
	private static final int HTTP_STATUS_SENDING = 2;
	private static final int HTTP_STATUS_FAILURE = 3;

	private static final String TEXT_PICK_ENABLED = "可采摘了";
	private static final String TEXT_PICK_DISABLED = "已采摘";

	private static final String TEXT_STATUS_SENDING = "采摘中";
	private static final String TEXT_STATUS_FAILURE = "重新采摘";

	/**
	 * One ExtItem per data row in the same order, so a position valid for getDataList is valid
	 * here too.
	 */
	private List<ExtItem> mExtDataList;
	private GetUserRes mGetUserRes;
	/**
	 * harem_num and harem_max decide whether the add row appears; bean_num grows by each
	 * successful pick's collect_num.
	 */
	private QueryHaremListRes mQueryHaremListRes;

	private Callback mCallback;

	/**
	 * While this layout is visible, a countdown that reaches zero makes onTimer click the pick
	 * layout itself, so picks happen without a tap.
	 */
	private ViewGroup mGuardianLayout;
	/**
	 * Its text is parsed as a long and increased after each pick, and its centre is where the pick
	 * animation's label ends.
	 */
	private CounterView mToolbarRightView;

	public HaremListAdapter(BaseActivity activity, ViewGroup guardianLayout, CounterView toolbarRightView) {
		super(activity);
		mGuardianLayout = guardianLayout;
		mToolbarRightView = toolbarRightView;
	}

	public BaseActivity getActivity() {
		return (BaseActivity) getContext();
	}

	public void setQueryHaremListRes(QueryHaremListRes res) {
		mQueryHaremListRes = res;
	}

	public void setGetUserRes(GetUserRes res) {
		mGetUserRes = res;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	@Override
	public void setDataList(List<QueryHaremListRes.List> dataList) {
		// The base list is replaced first, and the ExtItem list is rebuilt from scratch, so every
		// row starts with a fresh countdown and no request state.
		super.setDataList(dataList);
		if (dataList != null) {
			mExtDataList = new ArrayList<ExtItem>();
			int count = dataList.size();
			for (int i = 0; i < count; i++) {
				ExtItem item = new ExtItem();
				// optime_split is turned into milliseconds for the countdown, e.g. 90 becomes
				// 90000, which ninety onTimer ticks of 1000 count down to zero.
				item.countTime = dataList.get(i).optime_split * 1000L;
				item.httpStatus = HTTP_STATUS_NONE;
				mExtDataList.add(item);
			}
		}
	}

	public ExtItem getExtItem(int position) {
		// Only valid for data rows; the add row's position is past the end of this list.
		return mExtDataList.get(position);
	}

	public int getTrueItemCount() {
		// Counts data rows only, unlike getItemCount, which may add one for the add row.
		return getDataList() == null ? 0 : getDataList().size();
	}

	@Override
	public QueryHaremListRes.List getItem(int position) {
		// Returns null for the add row's position, which lies past the data.
		return position < getTrueItemCount() ? getDataList().get(position) : null;
	}

	@Override
	public int getItemCount() {
		Session session = Session.getInstance(getContext());
		if (!session.isLogin()) { // 未登录
			return getTrueItemCount();
		} else { // 已经登录
			// A non-VIP user always gets the add row; a VIP gets it only below the cap, e.g.
			// harem_num 4 of harem_max 5 adds it, 5 of 5 does not.
			if (!mGetUserRes.is_vip || mQueryHaremListRes.harem_num < mQueryHaremListRes.harem_max) {
				return getTrueItemCount() + 1;
			} else {
				return getTrueItemCount();
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		// Any position past the data is the add row, which getItemCount only ever places last.
		if (position < getTrueItemCount()) {
			viewType = CommonUtils.isSpecialHarem(getItem(position)) ? VIEW_TYPE_SPECIAL : VIEW_TYPE_NORMAL;
		} else {
			viewType = VIEW_TYPE_ADD;
		}
		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (viewType) {
		case VIEW_TYPE_SPECIAL:
			holder = new SpecialViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_harem_list_for_special,
					parent, false));
			break;
		case VIEW_TYPE_NORMAL:
			holder = new NormalViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_harem_list_for_normal,
					parent, false));
			break;
		case VIEW_TYPE_ADD:
			holder = new AddViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_harem_list_for_add, parent,
					false));
			break;
		default:
			// No view type besides the three constants is produced by getItemViewType, so this
			// branch is not reached in practice.
			holder = null;
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// AddViewHolder has no data, so it is left out here.
		if (holder instanceof SpecialViewHolder) {
			((SpecialViewHolder) holder).bindData(position);
		} else if (holder instanceof NormalViewHolder) {
			((NormalViewHolder) holder).bindData(position);
		}
	}

	/**
	 * Shared contract of both data-row holders, so PickAction and Callback.onRewardClick can drive
	 * a row without knowing its type; onUpdateQinmidu raises the row's inti by dv, capped by the
	 * response.
	 */
	public abstract class MyViewHolder extends RecyclerView.ViewHolder {
		public MyViewHolder(View itemView) {
			super(itemView);
		}

		public abstract void onTimer();

		public abstract void onPickStart();

		public abstract void onPickSuccess(QueryHaremListRes.List item, PickHaremBeanRes res);

		public abstract void onPickFailure(QueryHaremListRes.List item);

		public abstract void onUpdateQinmidu(long dv, GiveGiftForHaremRes res);
	}

	/**
	 * Built fresh for each pick tap; it keeps the model object rather than a position, so the
	 * result handlers can find the row with indexOf even if rows were rebound or moved meanwhile.
	 */
	class PickAction {

		private QueryHaremListRes.List mItem;
		private MyViewHolder mViewHolder;
		private ImageView mPickBeanView;
		private ViewGroup mPickLayout;

		private PickHaremBeanRes mPickHaremBeanRes;

		private TextView mAnimView;

		public PickAction(QueryHaremListRes.List item, MyViewHolder viewHolder, ImageView pickBeanView,
				ViewGroup pickLayout) {
			mItem = item;
			mViewHolder = viewHolder;
			mPickBeanView = pickBeanView;
			mPickLayout = pickLayout;
		}

		public void pick() {
			Session session = Session.getInstance(getActivity());
			// When not logged in, the tap does nothing at all.
			if (session.isLogin()) {
				synchronized (mLock) { // 加锁，防止多次提交
					// Stays disabled until the response arrives, so the layout ignores further
					// taps while the request is in flight.
					mPickLayout.setEnabled(false);

					// Runs before the request so the row already reads as sending and its bean
					// animation stops; the stored status keeps that state across a rebind.
					mViewHolder.onPickStart();
					String token = Session.getInstance(getActivity()).token;
					String haremId = mItem.id;
					java.util.List<String> haremIds = new ArrayList<String>();
					haremIds.add(haremId);
					HttpApi.pickHaremBean(getActivity(), token, haremIds, new HttpListener<PickHaremBeanRes>() {

						@Override
						public void onCompleted(PickHaremBeanRes res) {
							// Re-enabled for every response, whether the pick succeeded or failed.
							mPickLayout.setEnabled(true);
							// A zero ret code is success; take_num then decides between the
							// animation path, which ends in onPickSuccess, and the dialog path.
							// The dialog path does not reset the row's httpStatus; only a new
							// setDataList does.
							if (res.getRetCode() == 0) {
								mPickHaremBeanRes = res;
								if (res.take_num == 0) { // 没被自动捡走
									startPickAnimation();
								} else { // 被自动捡走了
									showAutoCollectedBeanDialog(res);
								}
							} else {
								mViewHolder.onPickFailure(mItem);
							}
						}
					});
				}
			}
		}

		/**
		 * Shows the automatically collected count and the server's ext_msg; onNeedRefresh is
		 * called right after the dialog is shown, not when it is dismissed.
		 */
		private void showAutoCollectedBeanDialog(PickHaremBeanRes res) {
			final CustomDialog dialog = new CustomDialog(getContext(), R.style.Dialog_DimBackground);
			View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_harem_auto_collect_bean, null);
			dialog.setContentView(view);
			((TextView) dialog.findViewById(R.id.tv_pick_num)).setText(String.valueOf(res.take_num));
			((TextView) dialog.findViewById(R.id.tv_message)).setText(res.ext_msg);
			dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
			dialog.show();
			if (mCallback != null) {
				mCallback.onNeedRefresh();
			}
		}

		/**
		 * 开始采摘成功动画
		 */
		private void startPickAnimation() {
			// The label is added to the activity's root layout, not to the row, so it can move
			// across the screen to the toolbar; its margins are set from window coordinates.
			final int[] pickBeanLocation = ViewUtils.getLocationInWindow(mPickBeanView);
			long num = mPickHaremBeanRes.collect_num;
			mAnimView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_harem_pick_anim, null, false);
			mAnimView.setText("+" + num);
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// Measured with unspecified specs to get its natural size before layout, which the
			// centering below needs.
			mAnimView.measure(widthMeasureSpec, heightMeasureSpec);
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// Centres the label horizontally on the bean and vertically on the bean's top edge,
			// e.g. bean x 100 and width 40 with label width 30 gives leftMargin 100 + 20 - 15 =
			// 105.
			params.leftMargin = pickBeanLocation[0] + mPickBeanView.getMeasuredWidth() / 2 - mAnimView.getMeasuredWidth()
					/ 2;
			params.topMargin = pickBeanLocation[1] - mAnimView.getMeasuredHeight() / 2;
			ActivityUtils.getRootLayout(getActivity()).addView(mAnimView, params);

			/* 上浮动画 */
			float verticalUpStart = 0;
			// First phase: the label rises 40 pixels through a negative translationY while fading
			// in from 0 to 1, both over 500 ms.
			float verticalUpEnd = 40;
			ValueAnimator verticalUpAnimator = ValueAnimator.ofFloat(verticalUpStart, verticalUpEnd);
			verticalUpAnimator.setInterpolator(new DecelerateInterpolator());
			verticalUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float translationY = (float) valueAnimator.getAnimatedValue();
					mAnimView.setTranslationY(-translationY);
				}
			});

			/* 透明度变化动画 */
			float verticalAlphaStart = 0;
			float verticalAlphaEnd = 1;
			ValueAnimator verticalAlphaAnimator = ValueAnimator.ofFloat(verticalAlphaStart, verticalAlphaEnd);
			verticalAlphaAnimator.setInterpolator(new DecelerateInterpolator());
			verticalAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float alpha = (float) valueAnimator.getAnimatedValue();
					mAnimView.setAlpha(alpha);
				}
			});

			AnimatorSet verticalAnimatorSet = new AnimatorSet();
			verticalAnimatorSet.setDuration(500);
			verticalAnimatorSet.playTogether(verticalUpAnimator, verticalAlphaAnimator);

			/* 飞向工具栏 */
			int[] endLocation = ViewUtils.getLocationInWindow(mToolbarRightView);
			int startX = params.leftMargin;
			// Starts where the rise ended, 40 above topMargin, so the label does not jump when the
			// second phase sets its position directly.
			int startY = (int) (params.topMargin - verticalUpEnd);
			// Centres the label over the toolbar counter, using the same centering as the start
			// point.
			int endX = endLocation[0] + mToolbarRightView.getMeasuredWidth() / 2 - mAnimView.getMeasuredWidth() / 2;
			int endY = endLocation[1] + mToolbarRightView.getMeasuredHeight() / 2 - mAnimView.getMeasuredHeight() / 2;
			Point startPosition = new Point(startX, startY);
			Point endPosition = new Point(endX, endY);
			// Moves linearly between the two points, e.g. fraction 0.5 from (105, 60) to (305,
			// -20) gives (205, 20); the accelerate interpolator makes it speed up toward the
			// counter.
			ValueAnimator arcUpAnimator = ValueAnimator.ofObject(new TypeEvaluator<Point>() {

				@Override
				public Point evaluate(float fraction, Point startValue, Point endValue) {
					int x = (int) (startValue.x + (endValue.x - startValue.x) * fraction);
					int y = (int) (startValue.y + (endValue.y - startValue.y) * fraction);
					return new Point(x, y);
				}
			}, startPosition, endPosition);
			arcUpAnimator.setInterpolator(new AccelerateInterpolator());
			arcUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					Point point = (Point) valueAnimator.getAnimatedValue();
					// setX and setY adjust the translation so the label sits at the point,
					// replacing the offset left by the rise.
					mAnimView.setX(point.x);
					mAnimView.setY(point.y);
				}
			});

			/* 缩放动画 */
			float arcScaleStart = 1.0f;
			// While flying, the label shrinks to half size.
			float arcScaleEnd = 0.5f;
			ValueAnimator arcScaleAnimator = ValueAnimator.ofFloat(arcScaleStart, arcScaleEnd);
			arcScaleAnimator.setInterpolator(new AccelerateInterpolator());
			arcScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					float scale = (float) valueAnimator.getAnimatedValue();
					mAnimView.setScaleX(scale);
					mAnimView.setScaleY(scale);
				}
			});

			AnimatorSet arcAnimatorSet = new AnimatorSet();
			arcAnimatorSet.setDuration(500);
			arcAnimatorSet.playTogether(arcUpAnimator, arcScaleAnimator);

			AnimatorSet animatorSet = new AnimatorSet();
			// The rise and the flight run one after the other, 1000 ms in total.
			animatorSet.playSequentially(verticalAnimatorSet, arcAnimatorSet);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// The label is removed and the model updated only when the whole animation
					// ends, so the countdown and counter change after the label arrives.
					ActivityUtils.getRootLayout(getActivity()).removeView(mAnimView);
					mViewHolder.onPickSuccess(mItem, mPickHaremBeanRes);
				}
			});
			animatorSet.start();
		}
	}

	/**
	 * Row for a normal harem entry; level, VIP badge and display name with remark are shown only
	 * here, and taps go to a profile, help, chat, a reward callback or a pick.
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

		public NormalViewHolder(View itemView) {
			super(itemView);
			mAvatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
			mNickameView = (TextView) itemView.findViewById(R.id.tv_nickname);
			mLevelView = (ImageView) itemView.findViewById(R.id.iv_level);
			mVipView = (ImageView) itemView.findViewById(R.id.iv_vip);
			mTimerLayout = (ViewGroup) itemView.findViewById(R.id.lyt_timer);
			mTimerView = (TextView) itemView.findViewById(R.id.tv_timer);
			mBeanNumView = (TextView) itemView.findViewById(R.id.tv_bean_num);
			mShenjiaView = (TextView) itemView.findViewById(R.id.tv_shenjia);
			mQinmiduView = (TextView) itemView.findViewById(R.id.tv_qinmidu);
			mPickLayout = (ViewGroup) itemView.findViewById(R.id.lyt_pick);
			mPickBeanView = (ImageView) itemView.findViewById(R.id.iv_pick_bean);
			mPickBeanBgView = (ImageView) itemView.findViewById(R.id.iv_pick_bean_bg);
			mPickNumView = (TextView) itemView.findViewById(R.id.tv_pick_num);
			mPickStatusView = (TextView) itemView.findViewById(R.id.tv_pick_status);

			mAvatarView.setOnClickListener(this);
			itemView.findViewById(R.id.lyt_shengjia).setOnClickListener(this);
			itemView.findViewById(R.id.lyt_qinmidu).setOnClickListener(this);
			itemView.findViewById(R.id.btn_reward).setOnClickListener(this);
			itemView.findViewById(R.id.lyt_reward).setOnClickListener(this);
			mPickLayout.setOnClickListener(this);
		}

		/**
		 * Rebuilds the row entirely from the model and its ExtItem, so any state that the result
		 * handlers write into them survives a rebind.
		 */
		public void bindData(int position) {
			QueryHaremListRes.List item = getItem(position);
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
			mBeanNumView.setText("后生产" + item.opv + "玩豆");
			mShenjiaView.setText(String.valueOf(item.worth));
			mQinmiduView.setText(String.valueOf(item.inti));
			ExtItem extItem = getExtItem(position);

			// The enabled states and the bean animation all follow enable_collect, and onClick
			// tests the status view's enabled state before allowing a pick.
			mPickBeanView.setEnabled(item.enable_collect);
			mPickBeanBgView.setEnabled(item.enable_collect);
			setPickBeanAnimation(mPickBeanView, item.enable_collect);

			mPickNumView.setEnabled(item.enable_collect);
			mPickNumView.setText(String.valueOf(item.collect_opv));
			mPickStatusView.setEnabled(item.enable_collect);
			// A running countdown hides the pick layout, which is what keeps taps from starting a
			// pick early; this must match the visibility logic in onTimer.
			if (extItem.countTime > 0) {
				mTimerLayout.setVisibility(View.VISIBLE);
				mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
				mPickLayout.setVisibility(View.GONE);
			} else {
				mTimerLayout.setVisibility(View.GONE);
				mPickLayout.setVisibility(View.VISIBLE);
			}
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

		@Override
		public void onClick(View v) {
			// Only data rows use this holder, so the position maps to both a model and an ExtItem.
			int position = getAdapterPosition();
			QueryHaremListRes.List item = getItem(position);
			ExtItem extItem = getExtItem(position);
			String userid = item.uid;
			switch (v.getId()) {
			case R.id.iv_avatar:
				getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), userid));
				break;

			case R.id.lyt_reward:
			case R.id.btn_reward:
				if (mCallback != null) {
					mCallback.onRewardClick(position, this);
				}
				break;

			case R.id.lyt_shengjia:
				CommonUtils.enterHelpActivity(getActivity());
				break;

			case R.id.lyt_qinmidu:
				getContext().startActivity(ChatActivity.getLaunchIntent(getContext(), userid));

				break;

			case R.id.lyt_pick:
				// A pick needs the countdown to be over, so the layout is visible, and the item to
				// be collectable.
				if (mPickLayout.getVisibility() == View.VISIBLE && mPickStatusView.isEnabled()) {
					if (extItem.httpStatus == HTTP_STATUS_SENDING) { // 防止多次提交
						return;
					}
					// A new PickAction per tap; the httpStatus check above is what stops a second
					// request for the same row.
					PickAction pickActin = new PickAction(item, this, mPickBeanView, mPickLayout);
					pickActin.pick();
				}
				break;
			}
		}

		@Override
		public void onTimer() {
			// A holder with no adapter position gives -1 and is skipped.
			int position = getAdapterPosition();
			if (position != -1) {
				ExtItem extItem = getExtItem(position);
				QueryHaremListRes.List item = getItem(position);
				// The countdown is only decreased while positive, so it stops at zero or just
				// below, e.g. 2500, 1500, 500, -500, then stays at -500.
				if (extItem.countTime > 0) {
					extItem.countTime -= 1000;
				}
				if (extItem.countTime > 0) {
					if (mTimerLayout.getVisibility() != View.VISIBLE) {
						mTimerLayout.setVisibility(View.VISIBLE);
					}
					if (mPickLayout.getVisibility() == View.VISIBLE) {
						mPickLayout.setVisibility(View.GONE);
					}
					mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
				} else {
					if (mTimerLayout.getVisibility() == View.VISIBLE) {
						mTimerLayout.setVisibility(View.GONE);
					}
					// Turning the pick layout visible restarts the bean animation, which the
					// countdown state does not run.
					if (mPickLayout.getVisibility() != View.VISIBLE) {
						mPickLayout.setVisibility(View.VISIBLE);
						setPickBeanAnimation(mPickBeanView, item.enable_collect);
					}
					// With the guardian layout visible, every tick at zero clicks the pick layout
					// again; onClick's checks turn away clicks while a request is sending or the
					// item is not collectable.
					if (mGuardianLayout.getVisibility() == View.VISIBLE) {
						mPickLayout.performClick();
					}
				}
			}
		}

		@Override
		public void onPickStart() {
			int position = getAdapterPosition();
			if (position >= 0) {
				ExtItem extItem = getExtItem(position);
				extItem.httpStatus = HTTP_STATUS_SENDING;
				mPickStatusView.setText(TEXT_STATUS_SENDING);
				setPickBeanAnimation(mPickBeanView, false);
			}
		}

		@Override
		public void onPickSuccess(QueryHaremListRes.List item, PickHaremBeanRes res) {
			// The row is found by the picked item, since this holder may have been unbound or
			// show another row by now.
			int position = getDataList().indexOf(item);
			if (position >= 0) {
				ExtItem extItem = getExtItem(position);
				extItem.httpStatus = HTTP_STATUS_NONE;
				item.enable_collect = true;
				item.opv = res.opv;
				item.collect_opv = res.opv;
				item.optime_split = res.optime_split;
				extItem.countTime = res.optime_split * 1000L;

				if (getAdapterPosition() != position) {
					// Not shown by this holder: the row is rebound from the model instead.
					notifyItemChanged(position);
				} else {
					mBeanNumView.setText("后生产" + item.opv + "玩豆");

					mPickBeanView.setEnabled(item.enable_collect);
					mPickBeanBgView.setEnabled(item.enable_collect);
					mPickNumView.setEnabled(item.enable_collect);
					mPickNumView.setText(String.valueOf(item.collect_opv));
					mPickStatusView.setEnabled(item.enable_collect);
					mPickStatusView.setText(TEXT_PICK_ENABLED);

					mTimerLayout.setVisibility(View.VISIBLE);
					mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
					mPickLayout.setVisibility(View.GONE);
				}

				synchronized (mToolbarRightView) {
					// The counter's text must be a plain integer for parseLong; e.g. "120" with
					// collect_num 15 becomes "135", and bean_num rises by the same 15.
					long oldValue = Long.parseLong(mToolbarRightView.getText().toString());
					long dv = res.collect_num;
					mToolbarRightView.setText(String.valueOf(oldValue + dv));
					mQueryHaremListRes.bean_num += dv;
				}
			}
		}

		@Override
		public void onPickFailure(QueryHaremListRes.List item) {
			int position = getDataList().indexOf(item);
			if (position >= 0) {
				ExtItem extItem = getExtItem(position);
				extItem.httpStatus = HTTP_STATUS_FAILURE;
				// Another holder, or none, may show the row by now: it is rebound from the model.
				if (getAdapterPosition() != position) {
					notifyItemChanged(position);
				} else {
					mPickStatusView.setText(TEXT_STATUS_FAILURE);
				}
			}
		}

		@Override
		public void onUpdateQinmidu(long dv, GiveGiftForHaremRes res) {
			int position = getAdapterPosition();
			QueryHaremListRes.List item = getItem(position);
			item.inti = Math.min(item.inti + dv, res.inti_top);
			mQinmiduView.setText(String.valueOf(item.inti));
		}
	}

	/**
	 * Row for the special harem entry; it has no level or VIP badge, shows the plain nickname, and
	 * sends avatar and recruit taps to the Callback, while countdown and pick work as in
	 * NormalViewHolder.
	 */
	public class SpecialViewHolder extends MyViewHolder implements View.OnClickListener {
		private ImageView mAvatarView;
		private TextView mNickameView;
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
		private ImageView mRecruitTipView;

		public SpecialViewHolder(View itemView) {
			super(itemView);
			mAvatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
			mNickameView = (TextView) itemView.findViewById(R.id.tv_nickname);
			mTimerLayout = (ViewGroup) itemView.findViewById(R.id.lyt_timer);
			mTimerView = (TextView) itemView.findViewById(R.id.tv_timer);
			mBeanNumView = (TextView) itemView.findViewById(R.id.tv_bean_num);
			mShenjiaView = (TextView) itemView.findViewById(R.id.tv_shenjia);
			mQinmiduView = (TextView) itemView.findViewById(R.id.tv_qinmidu);
			mPickLayout = (ViewGroup) itemView.findViewById(R.id.lyt_pick);
			mPickBeanView = (ImageView) itemView.findViewById(R.id.iv_pick_bean);
			mPickBeanBgView = (ImageView) itemView.findViewById(R.id.iv_pick_bean_bg);
			mPickNumView = (TextView) itemView.findViewById(R.id.tv_pick_num);
			mPickStatusView = (TextView) itemView.findViewById(R.id.tv_pick_status);
			mRecruitTipView = (ImageView) itemView.findViewById(R.id.tip_recruit);

			mAvatarView.setOnClickListener(this);
			itemView.findViewById(R.id.lyt_shengjia).setOnClickListener(this);
			itemView.findViewById(R.id.btn_recruit).setOnClickListener(this);
			itemView.findViewById(R.id.lyt_recruit).setOnClickListener(this);
			mPickLayout.setOnClickListener(this);

			// Checked when the holder is created, not when it is bound; the first creation on a
			// new day shows the tip and stores now, so later creations that same day hide it.
			Date lastEnterHaremTime = new Date(UserPreferencesApi.getLastEnterHaremTime(getContext()));
			Date now = new Date();
			if (DateUtils.getDaySpace(lastEnterHaremTime, now) != 0) {
				mRecruitTipView.setVisibility(View.VISIBLE);
				UserPreferencesApi.setLastEnterHaremTime(getContext(), now.getTime());
			} else {
				mRecruitTipView.setVisibility(View.GONE);
			}
		}

		public void bindData(int position) {
			QueryHaremListRes.List item = getItem(position);
			CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
			// Shows the nickname as is, without the remark used in normal rows.
			mNickameView.setText(item.nickname);
			mBeanNumView.setText("后生产" + item.opv + "玩豆");
			mShenjiaView.setText(String.valueOf(item.worth));
			mQinmiduView.setText(String.valueOf(item.inti));
			ExtItem extItem = getExtItem(position);

			mPickBeanView.setEnabled(item.enable_collect);
			mPickBeanBgView.setEnabled(item.enable_collect);
			setPickBeanAnimation(mPickBeanView, item.enable_collect);

			mPickNumView.setEnabled(item.enable_collect);
			mPickNumView.setText(String.valueOf(item.collect_opv));
			mPickStatusView.setEnabled(item.enable_collect);
			if (extItem.countTime > 0) {
				mTimerLayout.setVisibility(View.VISIBLE);
				mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
				mPickLayout.setVisibility(View.GONE);
			} else {
				mTimerLayout.setVisibility(View.GONE);
				mPickLayout.setVisibility(View.VISIBLE);
			}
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

		@Override
		public void onClick(View v) {
			// Only data rows use this holder, so the position maps to both a model and an ExtItem.
			int position = getAdapterPosition();
			QueryHaremListRes.List item = getItem(position);
			ExtItem extItem = getExtItem(position);
			switch (v.getId()) {
			case R.id.iv_avatar:
				if (mCallback != null) {
					mCallback.onSpecialAvatarClick(position);
				}
				break;

			case R.id.lyt_recruit:
			case R.id.btn_recruit:
				// A recruit tap hides the tip for this holder right away.
				mRecruitTipView.setVisibility(View.GONE);
				if (mCallback != null) {
					mCallback.onRecruitClick();
				}
				break;

			case R.id.lyt_shengjia:
				CommonUtils.enterHelpActivity(getActivity());
				break;

			case R.id.lyt_pick:
				// Same guard as in NormalViewHolder: the countdown must be over, the item
				// collectable, and no request sending.
				if (mPickLayout.getVisibility() == View.VISIBLE && mPickStatusView.isEnabled()) {
					if (extItem.httpStatus == HTTP_STATUS_SENDING) { // 防止多次提交
						return;
					}
					PickAction pickActin = new PickAction(item, this, mPickBeanView, mPickLayout);
					pickActin.pick();
				}
				break;
			}
		}

		@Override
		public void onTimer() {
			// Same countdown logic as NormalViewHolder.onTimer: 1000 ms per call, the pick layout
			// shown at zero, and an automatic click while the guardian layout is visible.
			int position = getAdapterPosition();
			if (position != -1) {
				ExtItem extItem = getExtItem(position);
				QueryHaremListRes.List item = getItem(position);
				if (extItem.countTime > 0) {
					extItem.countTime -= 1000;
				}
				if (extItem.countTime > 0) {
					if (mTimerLayout.getVisibility() != View.VISIBLE) {
						mTimerLayout.setVisibility(View.VISIBLE);
					}
					if (mPickLayout.getVisibility() == View.VISIBLE) {
						mPickLayout.setVisibility(View.GONE);
					}
					mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
				} else {
					if (mTimerLayout.getVisibility() == View.VISIBLE) {
						mTimerLayout.setVisibility(View.GONE);
					}
					if (mPickLayout.getVisibility() != View.VISIBLE) {
						mPickLayout.setVisibility(View.VISIBLE);
						setPickBeanAnimation(mPickBeanView, item.enable_collect);
					}
					if (mGuardianLayout.getVisibility() == View.VISIBLE) {
						mPickLayout.performClick();
					}
				}
			}
		}

		@Override
		public void onPickStart() {
			// Records SENDING so rebinds and further taps see the request in flight.
			int position = getAdapterPosition();
			if (position >= 0) {
				ExtItem extItem = getExtItem(position);
				extItem.httpStatus = HTTP_STATUS_SENDING;
				mPickStatusView.setText(TEXT_STATUS_SENDING);
				setPickBeanAnimation(mPickBeanView, false);
			}
		}

		@Override
		public void onPickSuccess(QueryHaremListRes.List item, PickHaremBeanRes res) {
			// The row is found by the picked item, since this holder may have been unbound or
			// show another row by now.
			int position = getDataList().indexOf(item);
			if (position >= 0) {
				ExtItem extItem = getExtItem(position);
				extItem.httpStatus = HTTP_STATUS_NONE;
				item.enable_collect = true;
				item.opv = res.opv;
				item.collect_opv = res.opv;
				item.optime_split = res.optime_split;
				extItem.countTime = res.optime_split * 1000L;

				if (getAdapterPosition() != position) {
					// Not shown by this holder: the row is rebound from the model instead.
					notifyItemChanged(position);
				} else {
					mBeanNumView.setText("后生产" + item.opv + "玩豆");

					mPickBeanView.setEnabled(item.enable_collect);
					mPickBeanBgView.setEnabled(item.enable_collect);
					mPickNumView.setEnabled(item.enable_collect);
					mPickNumView.setText(String.valueOf(item.collect_opv));
					mPickStatusView.setEnabled(item.enable_collect);
					mPickStatusView.setText(TEXT_PICK_ENABLED);

					mTimerLayout.setVisibility(View.VISIBLE);
					mTimerView.setText(CommonUtils.displayDurationWithStandard(extItem.countTime));
					mPickLayout.setVisibility(View.GONE);
				}

				// Updates the toolbar counter and bean_num by the same collect_num, so both stay
				// in step.
				synchronized (mToolbarRightView) {
					long oldValue = Long.parseLong(mToolbarRightView.getText().toString());
					long dv = res.collect_num;
					mToolbarRightView.setText(String.valueOf(oldValue + dv));
					mQueryHaremListRes.bean_num += dv;
				}
			}
		}

		@Override
		public void onPickFailure(QueryHaremListRes.List item) {
			int position = getDataList().indexOf(item);
			if (position >= 0) {
				ExtItem extItem = getExtItem(position);
				extItem.httpStatus = HTTP_STATUS_FAILURE;
				if (getAdapterPosition() != position) {
					notifyItemChanged(position);
				} else {
					mPickStatusView.setText(TEXT_STATUS_FAILURE);
				}
			}
		}

		@Override
		public void onUpdateQinmidu(long dv, GiveGiftForHaremRes res) {
			int position = getAdapterPosition();
			QueryHaremListRes.List item = getItem(position);
			item.inti = Math.min(item.inti + dv, res.inti_top);
			mQinmiduView.setText(String.valueOf(item.inti));
		}
	}

	/**
	 * Trailing row appended by getItemCount; it binds nothing and only forwards its tap to the
	 * Callback.
	 */
	public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public AddViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mCallback != null) {
				mCallback.onAddHaremClick();
			}
		}
	}

	/**
	 * Loads a fresh animation on each start; clearAnimation stops any running one, which
	 * onPickStart uses while a request is sending.
	 */
	private void setPickBeanAnimation(View view, boolean start) {
		if (start) {
			view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bean_anim));
		} else {
			view.clearAnimation();
		}
	}

	/**
	 * Implemented by the adapter's owner; every call site checks mCallback for null, so leaving it
	 * unset only drops these events.
	 */
	public interface Callback {
		public void onAddHaremClick();

		public void onSpecialAvatarClick(int position);

		public void onRecruitClick();

		/**
		 * Receives the holder so the owner can call onUpdateQinmidu on it after a gift.
		 */
		public void onRewardClick(int position, MyViewHolder viewHolder);

		/**
		 * Called after the automatic collection dialog is shown.
		 */
		public void onNeedRefresh();
	}
}
