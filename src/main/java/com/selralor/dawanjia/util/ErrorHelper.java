/*
 * Turns a response's status code into user feedback: statuses 101, 102 and 103 each show their own
 * confirm dialog, and any other status shows the response's message as a toast. Each dialog is
 * built on its first use, kept in a field and reused, so there is one dialog per status and one
 * already on screen is not shown again. The right button of the 101 and 102 dialogs starts the VIP
 * or top-up screen through the stored Context, while the 103 dialog takes its button handlers from
 * a field.
 */
package com.selralor.dawanjia.util;

import android.content.Context;
import android.content.DialogInterface;

import com.selralor.dawanjia.activity.user.FundInActivity;
import com.selralor.dawanjia.activity.user.VipActivity;
import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.view.ConfirmDialog;

public class ErrorHelper {

    /**
     * Used both to build the dialogs and to start activities from their buttons.
     */
    private Context mContext;
    private ConfirmDialog mConfirmDialog101;
    private ConfirmDialog mConfirmDialog102;
    private ConfirmDialog mConfirmDialog103;

    /**
     * Read only when the 103 dialog is first built, so a value stored here afterwards never
     * reaches that dialog; the three dismiss listeners below behave the same way.
     */
    private ConfirmDialog.Callback mCallback103;
    private DialogInterface.OnDismissListener mOnDismissListener101;
    private DialogInterface.OnDismissListener mOnDismissListener102;
    private DialogInterface.OnDismissListener mOnDismissListener103;

    public ErrorHelper(Context context) {
        mContext = context;
    }

    /**
     * res must not be null, since its status is read without a check.
     */
    public void handleBusinessError(BaseRes res) {
        switch (res.status) {
            case 101:
                showConfirmDialog101(res);
                break;
            case 102:
                showConfirmDialog102(res);
                break;
            case 103:
                showConfirmDialog103(res);
                break;
            default:
                res.showToastRetMsg(mContext);
                break;
        }
    }

    //开通VIP
    private void showConfirmDialog101(BaseRes res) {
        // The message is taken from the response that first triggers status 101; later calls reuse
        // this dialog and keep that first text.
        if (mConfirmDialog101 == null) {
            mConfirmDialog101 = new ConfirmDialog(mContext);
            mConfirmDialog101.setMessage(res.getRetMsg());
            mConfirmDialog101.setLeftButton("取消");
            mConfirmDialog101.setRightButton("开通VIP");
            mConfirmDialog101.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onLeftButtonClick() {

                }

                @Override
                public void onRightButtonClick() {
                    mContext.startActivity(VipActivity.getLaunchIntent(mContext));
                }
            });
            mConfirmDialog101.setOnDismissListener(mOnDismissListener101);
        }
        // Keeps a repeated 101 error from calling show on a dialog that is already visible.
        if (!mConfirmDialog101.isShowing()) {
            mConfirmDialog101.show();
        }
    }

    //充值
    private void showConfirmDialog102(BaseRes res) {
        // Same lazy build and reuse as the 101 dialog, so the message stays the one from the first
        // 102 response.
        if (mConfirmDialog102 == null) {
            mConfirmDialog102 = new ConfirmDialog(mContext);
            mConfirmDialog102.setMessage(res.getRetMsg());
            mConfirmDialog102.setLeftButton("取消");
            mConfirmDialog102.setRightButton("充值");
            mConfirmDialog102.setCallback(new ConfirmDialog.Callback() {
                @Override
                public void onLeftButtonClick() {

                }

                @Override
                public void onRightButtonClick() {
                    mContext.startActivity(FundInActivity.getLaunchIntent(mContext));
                }
            });
            mConfirmDialog102.setOnDismissListener(mOnDismissListener102);
        }
        if (!mConfirmDialog102.isShowing()) {
            mConfirmDialog102.show();
        }
    }

    //打赏
    private void showConfirmDialog103(BaseRes res) {
        if (mConfirmDialog103 == null) {
            mConfirmDialog103 = new ConfirmDialog(mContext);
            mConfirmDialog103.setMessage(res.getRetMsg());
            mConfirmDialog103.setLeftButton("取消");
            mConfirmDialog103.setRightButton("马上打赏");
            // The handlers here come from the field as it is at creation time.
            mConfirmDialog103.setCallback(mCallback103);
            mConfirmDialog103.setOnDismissListener(mOnDismissListener103);
        }
        if (!mConfirmDialog103.isShowing()) {
            mConfirmDialog103.show();
        }
    }

}
