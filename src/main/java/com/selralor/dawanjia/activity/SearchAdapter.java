/*
 * Renders searched users as list rows, each showing an avatar, nickname, sex icon, level and VIP
 * icons, three stat lines and a follow toggle. getView inflates a row once, wraps it with a
 * selector background through renderToFrameLayout, and keeps a ViewHolder in the view's tag so
 * recycled rows are only rebound through bindData. The holder stores the position it was last
 * bound to, so its click handler acts on the item shown right now: the toggle sends a follow or
 * unfollow request, and a tap elsewhere on the row opens that user's visit screen. The context
 * passed in must be a BaseActivity, because getActivity casts it for progress dialogs and
 * setResult.
 */
package com.selralor.dawanjia.activity;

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
import com.selralor.dawanjia.model.bean.SearchUserBean;
import com.selralor.dawanjia.model.http.FollowUserRes;
import com.selralor.dawanjia.util.CommonUtils;

/**
 * 搜索人的列表适配器
 */
public class SearchAdapter extends BaseListAdapter<SearchUserBean> {
  public SearchAdapter(BaseActivity context) {
    super(context);
  }

  /**
   * Casts the constructor's context back to BaseActivity; the follow request uses it to show and
   * dismiss progress and to set the activity result.
   */
  public BaseActivity getActivity() {
    return (BaseActivity) getContext();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    // A null convertView means there is no row to recycle, so a new row and holder are built;
    // otherwise the holder saved in the tag is reused, which avoids repeating the findViewById
    // lookups.
    if (convertView == null) {
      View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false);
      convertView = renderToFrameLayout(itemView, R.drawable.list_item_selector);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }
    else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // Rebinding on every call is required because a recycled row still shows the previous item's
    // data.
    viewHolder.bindData(position);
    return convertView;
  }

  /**
   * Listens for clicks on both the follow toggle and the whole row; mPosition is overwritten on
   * each bind, so a click always resolves to the item the row currently shows.
   */
  class ViewHolder implements View.OnClickListener {
    private int mPosition;
    private ImageView mAvatarView;
    private TextView mNicknameView;
    private ImageView mSexView;
    private ImageView mLevelView;
    private ImageView mVipView;
    private TextView mShenjiaView;
    private TextView mHougongView;
    private TextView mHougongchanzhiView;
    private ToggleButton mFollowButton;

    public ViewHolder(View convertView) {
      mAvatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
      mNicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
      mSexView = (ImageView) convertView.findViewById(R.id.iv_sex);
      mLevelView = (ImageView) convertView.findViewById(R.id.iv_level);
      mVipView = (ImageView) convertView.findViewById(R.id.iv_vip);
      mShenjiaView = (TextView) convertView.findViewById(R.id.tv_shenjia);
      mHougongView = (TextView) convertView.findViewById(R.id.tv_hougong);
      mHougongchanzhiView = (TextView) convertView.findViewById(R.id.tv_hougongchanzhi);
      mFollowButton = (ToggleButton) convertView.findViewById(R.id.btn_follow);

      // One listener serves the toggle and the row; onClick tells them apart by view id.
      mFollowButton.setOnClickListener(this);
      convertView.setOnClickListener(this);
    }

    public void bindData(int position) {
      mPosition = position;
      SearchUserBean item = getItem(position);
      CommonUtils.loadAvatarImage(mAvatarView, item.avatar);
      mNicknameView.setText(item.nickname);
      // 1: 男, 2: 女
      switch (item.sex) {
        case 1:
          mSexView.setImageResource(R.drawable.ic_sex_male);
          mSexView.setVisibility(View.VISIBLE);
          break;
        case 2:
          mSexView.setImageResource(R.drawable.ic_sex_female);
          mSexView.setVisibility(View.VISIBLE);
          break;
        default:
          // Any other sex value hides the icon and clears its drawable, so a recycled row never
          // keeps the previous user's icon.
          mSexView.setImageDrawable(null);
          mSexView.setVisibility(View.GONE);
          break;
      }
      CommonUtils.loadIconImage(mLevelView, item.grade_img);
      // Both branches set visibility explicitly, because a recycled row may still be in the other
      // state.
      if (item.is_vip) {
        mVipView.setVisibility(View.VISIBLE);
        CommonUtils.loadIconImage(mVipView, item.vip_img);
      }
      else {
        mVipView.setVisibility(View.GONE);
        mVipView.setImageDrawable(null);
      }
      mShenjiaView.setText("身价:" + item.worth);
      mHougongView.setText("后宫:" + item.harem_num);
      mHougongchanzhiView.setText("收成:" + item.harem_opv + "玩豆/时");
      // Sets the toggle from the stored flag, overriding whatever checked state the ToggleButton
      // last switched itself to.
      mFollowButton.setChecked(item.is_follow);
    }

    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.btn_follow) {
        requestFollowUser();
      }
      else {
        getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), getItem(mPosition).uid));
      }
    }

    /**
     * 请求用户关注
     */
    private void requestFollowUser() {
      // When not logged in, no request is sent and the toggle, which the tap has already flipped,
      // is reset to the stored follow state.
      if (Session.getInstance(getContext()).isLogin()) {
        getActivity().showProgressing();
        final SearchUserBean item = getItem(mPosition);
        // The requested state is the opposite of the stored one: with is_follow false, true is
        // sent and the user is followed.
        boolean request_status = !item.is_follow;
        HttpApi.followUser(getContext(), Session.getInstance(getContext()).token,
          item.uid, request_status, new HttpListener<FollowUserRes>() {
            @Override
            public void onCompleted(FollowUserRes res) {
              getActivity().dismissProgressing();
              // On success the stored flag is flipped to match what the toggle already shows,
              // RESULT_OK is set on the host activity, and the message is chosen from the new
              // flag.
              if (res.getRetCode() == 0) {
                item.is_follow = !item.is_follow;
                getActivity().setResult(Activity.RESULT_OK);
                CommonUtils.showMessage(getContext(),
                  item.is_follow ? getContext().getString(R.string.message_follow_success) : getContext().getString(R.string.message_follow_cancel_success)
                );
              }
              else {
                // On failure the toggle is reverted only if this holder still shows the same item;
                // if the row was recycled for another user in the meantime, its toggle belongs to
                // that user and is left alone.
                if (getItem(mPosition) == item) {
                  mFollowButton.setChecked(item.is_follow);
                }
                CommonUtils.handleBusinessError(getContext(), res, null);
              }
            }
          });
      }
      else {
        mFollowButton.setChecked(getItem(mPosition).is_follow);
      }
    }
  }
}
