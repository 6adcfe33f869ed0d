/*
 * Binds each fan entry to a row and lets the row change that user's follow state. getView inflates
 * and wraps a row once, caches its ViewHolder in the view tag and rebinds it on reuse. The holder
 * records its position so click handlers can look up the current item. A tap on the follow toggle
 * sends the opposite of the stored is_follow flag to the server, and the stored flag changes only
 * after success. A tap elsewhere on the row opens that user's visit page.
 */
package com.selralor.dawanjia.activity.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.model.http.QueryFansPageListRes.List;
import com.selralor.dawanjia.util.CommonUtils;

public class FansListAdapter extends BaseListAdapter<List> {

	public FansListAdapter(BaseActivity activity) {
		super(activity);
	}

	public BaseActivity getActivity() {
		return (BaseActivity) getContext();// getContext()返回上下文
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_fans_list, parent, false);
			// The holder is built from the wrapped view, so the tag and the row click listener
			// both live on the wrapper that the list receives.
			convertView = renderToFrameLayout(view, R.drawable.list_item_selector);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, reused or not, because a reused row still carries the
		// previous item's position and widget state.
		viewHolder.bindData(position);
		return convertView;

	}

	/**
	 * One listener serves both the follow toggle and the whole row, and onClick tells them apart
	 * by view id.
	 */
	class ViewHolder implements View.OnClickListener {

		/** 当前位置 */
		private int mPosition;
		/** 头像 */
		private ImageView mAvatarView;
		/** 昵称 */
		private TextView mNicknameView;
		/** 性别 */
		private ImageView mSexView;
		private ImageView mLevelView;// 等级
		private ImageView mVipView;// vip标识
		/** 身价 */
		private TextView mShenjiaView;
		/** 后宫 */
		private TextView mHougongView;
		/** 贡献 */
		private TextView mGongxianView;
		/** 关注 */
		private ToggleButton mFollowButton;

		public ViewHolder(View convertView) {
			// 初始化
			mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
			mNicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
			mSexView = (ImageView) convertView.findViewById(R.id.iv_sex);
			mLevelView = (ImageView) convertView.findViewById(R.id.iv_level);
			mVipView = (ImageView) convertView.findViewById(R.id.iv_vip);
			mShenjiaView = (TextView) convertView.findViewById(R.id.tv_shenjia);
			mHougongView = (TextView) convertView.findViewById(R.id.tv_hougong);
			mGongxianView = (TextView) convertView.findViewById(R.id.tv_gongxian);
			mFollowButton = (ToggleButton) convertView.findViewById(R.id.btn_follow);
			mFollowButton.setOnClickListener(this);
			convertView.setOnClickListener(this);
		}

		public void bindData(int position) {
			// onClick and the follow callback read this later, and because rows are reused it may
			// point at a different item by the time a response arrives.
			mPosition = position;// 记录当前位置
			List item = getItem(position);
			CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
			// 设置昵称
			mNicknameView.setText(item.nickname);
			// 设置性别
			switch (item.sex) {
			case 1:
				mSexView.setImageResource(R.drawable.ic_sex_male);
				mSexView.setVisibility(View.VISIBLE);
				break;
			case 2:
				mSexView.setImageResource(R.drawable.ic_sex_female);
				mSexView.setVisibility(View.VISIBLE);
				break;
			// Any sex value other than 1 or 2 hides the icon and clears it, so a reused row does
			// not keep the previous row's image.
			default:
				mSexView.setImageDrawable(null);
				mSexView.setVisibility(View.GONE);
				break;
			}
			// 设置等级
			CommonUtils.loadIconImage(mLevelView, item.grade_img);
			// 设置vip
			if (item.is_vip) {
				mVipView.setVisibility(View.VISIBLE);
				CommonUtils.loadIconImage(mVipView, item.vip_img);
			} else {
				mVipView.setVisibility(View.GONE);
				// Cleared so a reused row does not keep the previous row's vip image.
				mVipView.setImageDrawable(null);
			}
			// 设置身价
			mShenjiaView.setText("身价:" + item.worth);
			// 设置后宫
			mHougongView.setText("后宫:" + item.harem_num);
			//设置贡献
			mGongxianView.setText("贡献:" + item.award_num + "玩币");
			//设置是否关注
			mFollowButton.setChecked(item.is_follow);
		}

		@Override
		public void onClick(View v) {
			// Any click that is not the toggle comes from the row itself.
			if (v.getId() == R.id.btn_follow) {
				requestFollowUser();
			} else {
				getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), getItem(mPosition).uid));
			}
		}

		private void requestFollowUser() {
			if (Session.getInstance(getContext()).isLogin()) {
				getActivity().showProgressing();
				// The item is captured so the callback updates this exact object even if the
				// holder is rebound to another position meanwhile.
				final List item = getItem(mPosition);
				// The request asks for the opposite of the stored state, e.g. is_follow false
				// sends true.
				boolean isFollow = !item.is_follow;
				HttpApi.followUser(getContext(), Session.getInstance(getContext()).token, item.uid, isFollow,
						new HttpListener<FollowUserRes>() {
							@Override
							public void onCompleted(FollowUserRes res) {
								getActivity().dismissProgressing();
								// On success the stored flag is flipped to match the button, and
								// RESULT_OK tells the caller that the follow list changed. On
								// failure the button, if still showing this user, is set back to
								// the stored flag.
								if (res.getRetCode() == 0) {
									item.is_follow = !item.is_follow;
									getActivity().setResult(Activity.RESULT_OK);
									// The message is chosen after the flip, so a flag that is now
									// true reports a follow success.
									CommonUtils.showMessage(getContext(), item.is_follow
											? getContext().getString(R.string.message_follow_success)
											: getContext().getString(R.string.message_follow_cancel_success));
								} else {
									// Revert
									if (getItem(mPosition) == item) {
										mFollowButton.setChecked(item.is_follow);
									}
									CommonUtils.handleBusinessError(getContext(), res, null);
								}
							}
						});
			} else {
				// Not logged in: no request is sent, and the toggle the user just flipped is reset
				// from the item.
				mFollowButton.setChecked(getItem(mPosition).is_follow);
			}
		}
	}

}
