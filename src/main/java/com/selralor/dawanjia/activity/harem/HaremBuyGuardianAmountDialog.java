/*
 * A dialog lets the user pick a whole count, starting at 1 and capped by a maximum. It shows the
 * count in a text switcher beside the maximum, and shows the count times a per-unit price as the
 * total. Minus and plus buttons step the count by one, either once on release or repeatedly while
 * held, through a touch listener that drives a Handler. The caller sets the maximum, unit price
 * and callback, then calls show, which resets the count to 1. The OK button reports the current
 * count to the callback.
 */
package com.selralor.dawanjia.activity.harem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.view.CustomDialog;

public class HaremBuyGuardianAmountDialog extends CustomDialog implements View.OnClickListener {

    private TextSwitcher mAmountView;
    private TextView mMaxAmountView;
    private TextView mTotalBeanView;
    private Callback mCallback;

    /**
     * Current count, written only by setAmount. The minus handler never takes it below 1 and the
     * plus handler never raises it past mMaxAmount.
     */
    private long mAmount;
    private long mMaxAmount;
    /**
     * Price of one unit. It only affects the shown total the next time setAmount runs.
     */
    private long mUnitBean;

    public HaremBuyGuardianAmountDialog(Context context) {
        super(context, R.style.Dialog_DimBackground);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_harem_buy_guardian_amount, null);
        setContentView(contentView);
        setContentAnimations(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);

        mAmountView = (TextSwitcher) findViewById(R.id.ts_amount);
        mMaxAmountView = (TextView) findViewById(R.id.tv_max_amount);
        mTotalBeanView = (TextView) findViewById(R.id.tv_total_bean);

        // Minus stops at 1, so this button never brings the count to zero.
        findViewById(R.id.btn_reduce).setOnTouchListener(new OnTouchListenerImpl(new TouchCallback() {
            @Override
            public void onExecute() {
                if (mAmount > 1) {
                    setAmount(mAmount - 1);
                }
            }
        }));

        findViewById(R.id.btn_plus).setOnTouchListener(new OnTouchListenerImpl(new TouchCallback() {
            @Override
            public void onExecute() {
                // Plus stops at mMaxAmount, so with a maximum of 0 or 1 it never moves the count.
                if (mAmount < mMaxAmount) {
                    setAmount(mAmount + 1);
                }
            }
        }));

        findViewById(R.id.btn).setOnClickListener(this);

        // The factory supplies the switcher's child views, which setText in setAmount relies on.
        // It is set here, before show can call setAmount.
        mAmountView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_amount, mAmountView, false);
                return view;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                if (mCallback != null) {
                    mCallback.onOkClick(mAmount);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so each opening starts from a count of 1 whatever was chosen last
        // time. The maximum is not consulted here.
        setAmount(1);
    }

    /**
     * Only writer of mAmount. The total is the product, e.g. unit 50 and count 3 shows 150.
     */
    private void setAmount(long amount) {
        mAmount = amount;
        mAmountView.setText(String.valueOf(amount));
        mTotalBeanView.setText(String.valueOf(mUnitBean * amount));
    }

    public void setMaxAmount(long maxAmount) {
        mMaxAmount = maxAmount;
        mMaxAmountView.setText(String.valueOf(mMaxAmount));
    }

    /**
     * Does not refresh the total text, so call it before show; the setAmount(1) there then uses
     * the new price.
     */
    public void setUnitBean(long unitBean) {
        mUnitBean = unitBean;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onOkClick(long amount);
    }

    public interface TouchCallback {
        void onExecute();
    }

    /**
     * Touch handling for the step buttons: DOWN arms a delayed message, and until UP or CANCEL the
     * Handler keeps firing the callback.
     */
    class OnTouchListenerImpl implements View.OnTouchListener {

        private final static int DELAY_DOWN = 500;
        private final static int DELAY_INTERVAL = 100;
        private final static int WHAT = 0;

        private TouchCallback mCallback;

        public OnTouchListenerImpl(TouchCallback callback) {
            mCallback = callback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = MotionEventCompat.getActionMasked(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // The first repeat comes DELAY_DOWN (500 ms) after the press. A tap released
                    // sooner removes it, so only the UP step counts.
                    mHandler.sendEmptyMessageDelayed(WHAT, DELAY_DOWN);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    mHandler.removeMessages(WHAT);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // UP always fires one step after removing pending repeats. Holding for 750 ms
                    // gives repeats at 500, 600 and 700 ms plus this final step, four in all.
                    mHandler.removeMessages(WHAT);
                    if (mCallback != null) {
                        mCallback.onExecute();
                    }
                    break;
                }
            }
            // Returning false leaves the event to the view's own handling as well.
            return false;
        }

        // Repeats the action while the button is held down
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mCallback != null) {
                    mCallback.onExecute();
                }
                // Reschedules itself every DELAY_INTERVAL (100 ms) until removeMessages in onTouch
                // ends the chain.
                mHandler.sendEmptyMessageDelayed(WHAT, DELAY_INTERVAL);

            }
        };
    }

}
