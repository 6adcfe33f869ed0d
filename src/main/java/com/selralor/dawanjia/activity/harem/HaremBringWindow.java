/*
 * A bottom popup that shows one user's summary from a HaremBringParameter and offers three
 * actions. setParameter fills the views and has to run before any tap, because onClick reads
 * mParameter. Tapping the avatar opens that user's visit page. Confirming dismisses the popup and
 * hands the parameter to the Callback, and cancel only dismisses.
 */
package com.selralor.dawanjia.activity.harem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.visit.VisitUserActivity;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.model.bean.HaremBringParameter;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.view.BottomPopupWindow;

public class HaremBringWindow extends BottomPopupWindow implements View.OnClickListener {

    private HaremBringParameter mParameter;
    private Callback mCallback;

    public HaremBringWindow(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Inflated with no parent, which is the case the InflateParams suppression covers;
        // setContentView then hosts the view in the popup.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ppw_harem_bring, null);
        setContentView(view);

        this.findViewById(R.id.iv_avatar).setOnClickListener(this);
        this.findViewById(R.id.btn_bringinto_harem).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public void setParameter(HaremBringParameter parameter) {
        mParameter = parameter;

        // The nickname below shows getDislplayName of nickname and remark, shortened by
        // ellipsizeText with a limit of 14.
        CommonUtils.loadAvatarImage((ImageView) findViewById(R.id.iv_avatar), parameter.avatar);
        ((TextView) findViewById(R.id.tv_nickname)).setText(CommonUtils.ellipsizeText(CommonUtils.getDislplayName(parameter.nickname, parameter.remark), 14));

        ImageView sexView = (ImageView) findViewById(R.id.iv_sex);
        switch (parameter.sex) {
            case 1:
                sexView.setImageResource(R.drawable.ic_sex_male);
                break;
            case 2:
                sexView.setImageResource(R.drawable.ic_sex_female);
                break;
            // Unlike the list row, this sex view stays visible and only loses its image for values
            // other than 1 and 2.
            default:
                sexView.setImageDrawable(null);
                break;
        }

        CommonUtils.loadIconImage((ImageView) findViewById(R.id.iv_level), parameter.grade_img);
        findViewById(R.id.iv_vip).setVisibility(parameter.is_vip ? View.VISIBLE : View.GONE);
        // The VIP image loads only for VIP users; for others an earlier image may remain, but the
        // view is already hidden.
        if (parameter.is_vip) {
            CommonUtils.loadIconImage((ImageView) findViewById(R.id.iv_vip), parameter.vip_img);
        }

        ((TextView) findViewById(R.id.tv_shenjia)).setText("身价:" + parameter.worth + "玩币");
        ((TextView) findViewById(R.id.tv_hougongchanzhi)).setText("产出:" + parameter.opv + "玩豆/时");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // The visit page opens for result with request code 603 only when the host is a
                // BaseActivity; the popup is dismissed in either case.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).startActivityForResult(VisitUserActivity.getLaunchIntent(getContext(), mParameter.userid), 603);
                }
                dismiss();
                break;
            case R.id.btn_bringinto_harem:
                // Dismissed before the callback runs, so the popup is already gone when the caller
                // shows progress for the request.
                dismiss();
                if (mCallback != null) {
                    mCallback.onBringIntoHaremClick(mParameter);
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onBringIntoHaremClick(HaremBringParameter parameter);
    }
}
