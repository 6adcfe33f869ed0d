/*
 * Binds each concubine to a recycled row through a ViewHolder kept in the view's tag, and turns
 * taps on three of the row's children into actions on that row's item. bindData stores the row
 * position, and onClick uses it to fetch the item, so a recycled view always acts on the row it
 * last showed. Items for which CommonUtils.isSpecialHarem is true ignore every tap. Dismiss runs
 * in three steps: a confirm dialog, then an HTTP request carrying the session token, then, on
 * return code 0, removal from the data list followed by a refresh and the Callback.
 */
package com.selralor.dawanjia.activity.follow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.DismissConcubineRes;
import com.selralor.dawanjia.model.http.QueryConcubineListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.ConfirmDialog;

/**
 * Rows of the concubine list. Each row can open the user's page, edit the remark or dismiss the
 * concubine. A successful dismiss removes the row and tells the Callback.
 */
public class ConcubineListAdapter extends BaseListAdapter<QueryConcubineListRes.List> {

    /**
     * Optional listener set through setCallback; while it is null, a removal still updates the
     * list but nobody is told.
     */
    private Callback mCallback;

    public ConcubineListAdapter(BaseActivity context) {
        super(context);
    }

    /**
     * The constructor accepts only a BaseActivity, so casting the stored context back cannot fail.
     */
    public BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Called after the dismissed item has left the data list and the adapter has been notified, so
     * the listener already sees the shorter getCount.
     */
    public interface Callback {
        void onRemoveItemView();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated without attaching it (the ListView attaches it), and its holder is
        // kept as the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_concubine_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Bound on every call, because a recycled view still shows the previous row's content.
        viewHolder.bindData(position);
        return convertView;
    }

    /**
     * Holds the row's views and handles its clicks; one holder lives as long as its recycled view,
     * not its data item.
     */
    class ViewHolder implements View.OnClickListener {

        /**
         * Position of the row last bound; onClick and the dismiss confirmation look up the item
         * through it.
         */
        private int mPosition;
        private ImageView mAvatarView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private ImageView mVipView;
        private TextView mShenjiaView;
        private TextView mQinmiView;

        public ViewHolder(View view) {
            mAvatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            mNicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            mSexView = (ImageView) view.findViewById(R.id.iv_sex);
            mLevelView = (ImageView) view.findViewById(R.id.iv_level);
            mVipView = (ImageView) view.findViewById(R.id.iv_vip);
            mShenjiaView = (TextView) view.findViewById(R.id.tv_shenjia);
            mQinmiView = (TextView) view.findViewById(R.id.tv_qinmi);
            // The listeners are registered once per inflated view, and the item is resolved at
            // click time.
            view.findViewById(R.id.lyt_center).setOnClickListener(this);
            view.findViewById(R.id.btn_remark).setOnClickListener(this);
            view.findViewById(R.id.btn_dismiss).setOnClickListener(this);
        }

        public void bindData(int position) {
            mPosition = position;
            QueryConcubineListRes.List data = getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, data.avatar);
            mNicknameView.setText(CommonUtils.getDislplayName(data.nickname, data.remark));
            // Sex 1 shows the male icon and 2 the female one; any other value clears the image and
            // hides the view, so a recycled row keeps no icon from an earlier row.
            switch (data.sex) {
                case 1:
                    mSexView.setImageResource(R.drawable.ic_sex_male);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mSexView.setImageResource(R.drawable.ic_sex_female);
                    mSexView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mSexView.setImageDrawable(null);
                    mSexView.setVisibility(View.GONE);
            }
            CommonUtils.loadIconImage(mLevelView, data.grade_img);
            // Non-VIP rows hide the badge and clear its image for the same reason: a reused view
            // would otherwise keep the previous row's badge.
            if (data.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, data.vip_img);
            } else {
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }
            mShenjiaView.setText("身价:" + data.worth);
            mQinmiView.setText("亲密:" + data.inti);
        }

        @Override
        public void onClick(View v) {
            QueryConcubineListRes.List data = getItem(mPosition);
            // 特殊妃子不是真实用户
            if (CommonUtils.isSpecialHarem(data)) {
                return;
            }
            // Only the three ids registered in the constructor reach this switch.
            switch (v.getId()) {
                case R.id.lyt_center:
                    getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), data.uid));
                    break;
                case R.id.btn_remark:
                    // 805 must match the request code checked in ConcubineListActivity.
                    getActivity().startActivityForResult(ModifyUserRemarkActivity.getLaunchIntent(getContext(), data.uid, data.remark),
                            805);
                    break;
                // The left dialog button does nothing; only the right one sends the request.
                case R.id.btn_dismiss:
                    CommonUtils.showKickOutHaremConfirmDialog(getContext(), new ConfirmDialog.Callback() {
                        @Override
                        public void onLeftButtonClick() {

                        }

                        @Override
                        public void onRightButtonClick() {
                            // The item is fetched again through mPosition when the user confirms,
                            // not when the button was tapped.
                            requestDismiss(getItem(mPosition));
                        }
                    });
                    break;
            }
        }

        /**
         * The progress indicator is shown before the request and dismissed first thing in the
         * callback, whatever the result; a non-zero code leaves the list as it is and shows the
         * server's message.
         */
        private void requestDismiss(final QueryConcubineListRes.List data) {
            getActivity().showProgressing();
            HttpApi.dismissConcubine(getContext(), Session.getInstance(getContext()).token, data.uid,
                    new HttpListener<DismissConcubineRes>() {
                        @Override
                        public void onCompleted(DismissConcubineRes res) {
                            getActivity().dismissProgressing();
                            if (res.getRetCode() == 0) {
                                // List.remove(Object) finds the element by equals, not by index,
                                // then the list is redrawn before the Callback runs.
                                getDataList().remove(data);
                                notifyDataSetChanged();
                                if (mCallback != null) {
                                    mCallback.onRemoveItemView();
                                }
                            } else {
                                res.showToastRetMsg(getActivity());
                            }
                        }
                    });
        }
    }

}
