/*
 * Adapter for the master list, whose ViewHolder both binds rows and handles their clicks. The
 * avatar and centre area open the user's visit screen. The remark button opens
 * ModifyUserRemarkActivity with request code 802, which MasterListActivity handles. The blacklist
 * button asks for confirmation before sending a server request. A successful blacklist drops the
 * row by uid and notifies the Callback, and a refusal with status 107 offers a retry through
 * requestPullIntoBlacklistOnLimit.
 */
package com.selralor.dawanjia.activity.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.chat.ChatActivity;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseListAdapter;
import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.PullIntoBlacklistRes;
import com.selralor.dawanjia.model.http.QueryMasterListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.ConfirmDialog;
import com.selralor.dawanjia.view.ErrorConfirmDialog;

public class MasterListAdapter extends BaseListAdapter<QueryMasterListRes.List> {

    /**
     * Optional listener; rows are still removed when it is null.
     */
    private Callback mCallback;

    public MasterListAdapter(BaseActivity context) {
        super(context);
    }

    /**
     * The cast holds because the constructor accepts only a BaseActivity.
     */
    public BaseActivity getActivity() {
        return (BaseActivity) getContext();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Fired after a row is removed and the adapter notified, so getCount already reflects the
     * removal.
     */
    public interface Callback {
        void onRemoveItemView();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and then reused. The holder travels in the view's tag, so
        // findViewById runs only for new views.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_master_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.bindData(position);
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {

        /**
         * Set on every bind. Clicks read the item at this position, so they act on the row the
         * holder currently shows.
         */
        private int mPosition;
        private ImageView mAvatarView;
        private TextView mNicknameView;
        private ImageView mSexView;
        private ImageView mLevelView;
        private ImageView mVipView;
        private TextView mShenjiaView;
        private TextView mQinmiView;
        private TextView mGongxianView;

        public ViewHolder(View view) {
            mAvatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            mNicknameView = (TextView) view.findViewById(R.id.tv_nickname);
            mSexView = (ImageView) view.findViewById(R.id.iv_sex);
            mLevelView = (ImageView) view.findViewById(R.id.iv_level);
            mVipView = (ImageView) view.findViewById(R.id.iv_vip);
            mShenjiaView = (TextView) view.findViewById(R.id.tv_shenjia);
            mQinmiView = (TextView) view.findViewById(R.id.tv_qinmi);
            mGongxianView = (TextView) view.findViewById(R.id.tv_gongxian);
            view.findViewById(R.id.lyt_avatar).setOnClickListener(this);
            view.findViewById(R.id.lyt_center).setOnClickListener(this);
            view.findViewById(R.id.btn_remark).setOnClickListener(this);
            view.findViewById(R.id.btn_blacklist).setOnClickListener(this);
        }

        /**
         * Every view is set on each bind, including clearing the images of hidden icons. Without
         * this, a recycled row would still show the previous user's sex or VIP badge.
         */
        public void bindData(int position) {
            mPosition = position;
            QueryMasterListRes.List data = getItem(position);
            CommonUtils.loadAvatarImage(mAvatarView, data.avatar);
            String nickname;
            // A non-empty remark replaces the nickname; a null or empty remark falls back to the
            // nickname.
            if (TextUtils.isEmpty(data.remark)) {
                nickname = data.nickname;
            } else {
                nickname = data.remark;
            }
            mNicknameView.setText(nickname);
            // Sex 1 shows the male icon and 2 the female icon; any other value hides the icon.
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
            if (data.is_vip) {
                mVipView.setVisibility(View.VISIBLE);
                CommonUtils.loadIconImage(mVipView, data.vip_img);
            } else {
                mVipView.setVisibility(View.GONE);
                mVipView.setImageDrawable(null);
            }
            mShenjiaView.setText("身价:" + data.worth);
            mQinmiView.setText("亲密:" + data.inti);
            mGongxianView.setText("贡献:" + data.award_num + "玩币");
        }

        @Override
        public void onClick(View v) {
            // The item is looked up at click time, not bind time, so it matches the row the holder
            // currently shows.
            QueryMasterListRes.List data = getItem(mPosition);
            switch (v.getId()) {
                // The avatar and the centre area both open the same visit screen.
                case R.id.lyt_avatar:
                    enterZone(data);
                    break;
                case R.id.lyt_center:
                    enterZone(data);
                    break;
                case R.id.btn_remark:
                    enterRemark(data);
                    break;
                case R.id.btn_blacklist:
                    pullIntoBlacklist(data);
                    break;
            }
        }

        private void enterZone(QueryMasterListRes.List data) {
            getContext().startActivity(VisitUserActivity.getLaunchIntent(getContext(), data.uid));
        }

        private void enterChat(QueryMasterListRes.List data) {
            getContext().startActivity(ChatActivity.getLaunchIntent(getContext(), data.uid));
        }

        private void enterRemark(QueryMasterListRes.List data) {
            // The result goes to the activity's onActivityResult, not to this adapter, so 802 must
            // match the code MasterListActivity checks.
            getActivity().startActivityForResult(ModifyUserRemarkActivity.getLaunchIntent(getContext(), data.uid, data.remark),
                    802);
        }

        private void pullIntoBlacklist(QueryMasterListRes.List data) {
            // Cancelling does nothing. Confirming reads the item at mPosition when the button is
            // pressed, not when the dialog opened.
            CommonUtils.showPullIntoBlacklistConfirmDialog(getContext(), new ConfirmDialog.Callback() {
                @Override
                public void onLeftButtonClick() {

                }
                @Override
                public void onRightButtonClick() {
                    QueryMasterListRes.List data = getItem(mPosition);
                    requestPullIntoBlacklist(data);
                }
            });
        }

        private void requestPullIntoBlacklist(final QueryMasterListRes.List data) {
            // The progress indicator is shown before the request and dismissed first in the
            // callback, whatever the outcome.
            getActivity().showProgressing();
            HttpApi.pullIntoBlacklist(getContext(), Session.getInstance(getContext()).token,
                    data.uid, true, new HttpListener<PullIntoBlacklistRes>() {
                        @Override
                        public void onCompleted(PullIntoBlacklistRes res) {
                            getActivity().dismissProgressing();
                            if (res.getRetCode() == 0) {
                                // Removal uses the uid captured when the request started, so the
                                // right row goes even if the holder has since been rebound.
                                removeItemView(data.uid);
                                CommonUtils.showMessage(getActivity(), getActivity().getString(R.string.message_pull_into_blacklist_success));
                            } else {
                                CommonUtils.handleBusinessError(getActivity(), res, null, new ErrorConfirmDialog.Callback() {
                                    @Override
                                    public void onLeftButtonClick(Context context, BaseRes res) {

                                    }
                                    @Override
                                    public void onRightButtonClick(Context context, BaseRes errorRes) {
                                        // Status 107 is the only error the right button acts on.
                                        // The uid for the retry comes from the response, cast to
                                        // PullIntoBlacklistRes.
                                        if (errorRes.status == 107) {
                                            PullIntoBlacklistRes res = (PullIntoBlacklistRes) errorRes;
                                            requestPullIntoBlacklistOnLimit(res.uid);
                                        }
                                    }
                                });
                            }
                        }
                    });
        }

        /**
         * Sends the same request as requestPullIntoBlacklist for the given uid. Its error handling
         * passes no dialog callback, so a second refusal cannot start another retry.
         */
        private void requestPullIntoBlacklistOnLimit(final String uid) {
            getActivity().showProgressing();
            HttpApi.pullIntoBlacklist(getContext(), Session.getInstance(getContext()).token,
                    uid, true, new HttpListener<PullIntoBlacklistRes>() {
                        @Override
                        public void onCompleted(PullIntoBlacklistRes res) {
                            getActivity().dismissProgressing();
                            if (res.getRetCode() == 0) {
                                removeItemView(uid);
                                CommonUtils.showMessage(getActivity(), getActivity().getString(R.string.message_pull_into_blacklist_success));
                            } else {
                                CommonUtils.handleBusinessError(getActivity(), res, null);
                            }
                        }
                    });
        }

        /**
         * Removes the item with the given uid when the response arrives, whichever row the holder
         * shows by then. The callback lets the activity refresh its total.
         */
        private void removeItemView(String uid) {
            // Only the first row with that uid is removed, and the break ends the loop right after
            // the removal shifts the indexes. If no row matches, the adapter is still notified and
            // the callback still fires.
            for (int i = 0; i < getDataList().size(); i++) {
                if (TextUtils.equals(getDataList().get(i).uid, uid)) {
                    getDataList().remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
            if (mCallback != null) {
                mCallback.onRemoveItemView();
            }
        }

    }

}
