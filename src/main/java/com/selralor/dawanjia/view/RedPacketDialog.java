/*
 * Shows a red packet offer (avatar, amount, type, remaining chances) and lets the user claim it,
 * share it to a social platform, or go to the VIP screen. The constructor builds the views and
 * fills a vertical banner from the broadcast list in the response. The caller then fills the
 * fields through the setters. show and dismiss start and stop the banner's scrolling. A share that
 * completes successfully sends the same claim request as the receive button. setShareData must be
 * called before any share button is tapped, because share dereferences the proxy it stores.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.user.VipActivity;
import com.selralor.dawanjia.activity.video.RedPacketBannerAdapter;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.PraiseVideoRes;
import com.selralor.dawanjia.model.http.ReceiveRedPacketRes;
import com.selralor.dawanjia.sdk.umeng.share.UShareCallback;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.sdk.umeng.share.UShareUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.widget.VerticalBannerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class RedPacketDialog extends CustomDialog implements View.OnClickListener {

    /**
     * Response data whose redpackage_broad list fills the banner; it is read only while init runs.
     */
    private PraiseVideoRes res;
    /**
     * Id sent with the claim request; it stays null until setRedPacketId is called.
     */
    private String mRedPacketId;
    /**
     * Supplies the host Activity and share listener and performs the share; it is null until
     * setShareData is called.
     */
    private UShareProxy mShareProxy;
    private String mShareTitle;
    private String mShareDescription;
    private String mShareUrl;

    private ImageView mAvatarView;
    private TextView mAmountView;
    private TextView mTypeView;
    private TextView mRemainChanceView;
    private Button mReceiveButton;
    private ViewGroup mUpgradeVIPLayout;
    private ViewGroup mShareLayout;

    private VerticalBannerView mVerticalBannerView;

    /**
     * res and its redpackage_broad list must be non-null, because init reads them before the
     * constructor returns.
     */
    public RedPacketDialog(Context context, PraiseVideoRes res) {
        super(context, R.style.Dialog_DimBackground);
        this.res = res;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red_packet, null);
        setContentView(contentView);
        setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);

        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mAmountView = (TextView) findViewById(R.id.tv_amount);
        mTypeView = (TextView) findViewById(R.id.tv_type);
        mRemainChanceView = (TextView) findViewById(R.id.tv_remain_chance);
        mReceiveButton = (Button) findViewById(R.id.btn_receive);
        mUpgradeVIPLayout = (ViewGroup) findViewById(R.id.lyt_upgrade_vip);
        mShareLayout = (ViewGroup) findViewById(R.id.lyt_share);
        mReceiveButton.setOnClickListener(this);

        ViewUtils.setUnderline((TextView) findViewById(R.id.tv_upgrade_vip));
        findViewById(R.id.tv_upgrade_vip).setOnClickListener(this);

        findViewById(R.id.btn_share_by_circle).setOnClickListener(this);
        findViewById(R.id.btn_share_by_wx).setOnClickListener(this);
        findViewById(R.id.btn_share_by_sina).setOnClickListener(this);
        findViewById(R.id.btn_share_by_qq).setOnClickListener(this);

        // group the broadcast entries into rows of three for the banner
        ArrayList<PraiseVideoRes.RedpackageBroad> redpackage_broad = res.redpackage_broad;
        List<PraiseVideoRes.RedpackageBroad[]> datas = new ArrayList<>();
        int count = redpackage_broad.size();
        PraiseVideoRes.RedpackageBroad[] item = null;
        // Worked example: with 7 entries, indexes 0-2 fill row one and 3-5 fill row two, and index
        // 6 starts row three. Row three is added at count - 1 with slots 1 and 2 left null, so the
        // adapter must accept trailing nulls. An empty list gives an empty data list.
        for (int i = 0; i < count; i++) {
            if (i % 3 == 0) {
                item = new PraiseVideoRes.RedpackageBroad[3];
            }
            item[i % 3] = redpackage_broad.get(i);
            // A row is added once, either when its third slot is filled or when the last entry is
            // reached, whichever comes first.
            if (i % 3 == 2 || i == count - 1) {
                datas.add(item);
            }
        }
        mVerticalBannerView = (VerticalBannerView) findViewById(R.id.verticalBannerView);
        mVerticalBannerView.setOnClickListener(this);
        mVerticalBannerView.setAdapter(
                new RedPacketBannerAdapter(datas));
    }

    @Override
    public void show() {
        super.show();
        // The banner starts only after the dialog is on screen, and the override of dismiss stops
        // it again.
        mVerticalBannerView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share_by_circle: {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            }
            case R.id.btn_share_by_wx: {
                share(SHARE_MEDIA.WEIXIN);
                break;
            }
            case R.id.btn_share_by_sina: {
                share(SHARE_MEDIA.SINA);
                break;
            }
            case R.id.btn_share_by_qq: {
                share(SHARE_MEDIA.QQ);
                break;
            }
            case R.id.btn_receive: {
                requestReceiveRedPacket();
                break;
            }
            // The VIP link and a tap anywhere on the banner both close the dialog and open the VIP
            // screen.
            case R.id.tv_upgrade_vip:
            case R.id.verticalBannerView: {
                dismiss();
                getContext().startActivity(VipActivity.getLaunchIntent(getContext()));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 红包ID
     *
     * @param redPacketId
     */
    public void setRedPacketId(String redPacketId) {
        mRedPacketId = redPacketId;
    }

    /**
     * 头像
     *
     * @param avatar
     */
    public void setAvatar(String avatar) {
        CommonUtils.loadAvatarImage(mAvatarView, avatar);
    }

    /**
     * 红包金额
     *
     * @param amount
     */
    public void setAmount(String amount) {
        mAmountView.setText(amount);
    }

    /**
     * 红包类型
     *
     * @param type
     */
    public void setType(String type) {
        mTypeView.setText(type);
    }

    /**
     * 领取资格
     *
     * @param remainChance
     */
    public void setRemainChance(int remainChance) {
        mRemainChanceView.setText(String.valueOf(remainChance));
    }

    /**
     * 设置是否显示升级VIP
     *
     * @param showUpgradeVIP
     */
    public void setShowUpgradeVIP(boolean showUpgradeVIP) {
        mUpgradeVIPLayout.setVisibility(showUpgradeVIP ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否显示分享
     *
     * @param showShare
     */
    public void setShowShare(boolean showShare) {
        mShareLayout.setVisibility(showShare ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置分享数据
     *
     * @param shareProxy
     * @param shareTitle
     * @param shareDescription
     * @param shareUrl
     */
    public void setShareData(UShareProxy shareProxy, String shareTitle, String shareDescription, String shareUrl) {
        mShareProxy = shareProxy;
        mShareTitle = shareTitle;
        mShareDescription = shareDescription;
        mShareUrl = shareUrl;
    }

    /**
     * 请求领取红包
     */
    private void requestReceiveRedPacket() {
        // When the user is not logged in, the tap does nothing and no request is sent.
        if (!Session.getInstance(getContext()).isLogin()) {
            return;
        }
        HttpApi.receiveRedPacket(getContext(), Session.getInstance(getContext()).token, mRedPacketId, new HttpListener<ReceiveRedPacketRes>() {
            @Override
            public void onCompleted(ReceiveRedPacketRes response) {
                // A return code of 0 means the claim succeeded, so the dialog closes with a toast.
                // Any other code shows the server's message and leaves the dialog open for another
                // try.
                if (response.getRetCode() == 0) {
                    dismiss();
                    App.getApp(getContext()).showToast("领取成功");
                } else {
                    response.showToastRetMsg(getContext());
                }
            }
        });
    }

    /**
     * 分享
     *
     * @param share_media
     */
    private void share(SHARE_MEDIA share_media) {
        // Builds a web share for the chosen platform from the title, description and URL stored by
        // setShareData.
        ShareAction shareAction = UShareUtils.newShareAction(mShareProxy.getActivity(), share_media);
        UShareUtils.setShareWeb(mShareProxy.getActivity(), shareAction, mShareTitle, mShareDescription, mShareUrl);
        shareAction.setCallback(mShareProxy.getShareListener());
        // Only onSuccess acts: it claims the red packet, which gives the user the reward for
        // sharing. An error or a cancel leaves the dialog unchanged.
        mShareProxy.setShareCallback(new UShareCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                requestReceiveRedPacket();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        });
        mShareProxy.share(shareAction);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the banner scrolling that show started, so it does not keep running after the
        // dialog closes.
        if (mVerticalBannerView != null) {
            mVerticalBannerView.stop();
        }
    }
}
