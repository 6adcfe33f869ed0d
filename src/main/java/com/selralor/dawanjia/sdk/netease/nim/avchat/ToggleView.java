/*
 * Wraps a view as an on/off switch. toggle sets the state, enabled flag and selected flag without
 * telling anyone, and the other methods and clicks build on it. The listener hears only from
 * clicks, or from disable and off when notify is true.
 */
package com.selralor.dawanjia.sdk.netease.nim.avchat;

import android.view.View;

/**
 * 把一个按钮包装成开关：点击在开和关之间切换并通知 listener，DISABLE 时按钮不可用。
 * 开的状态显示为按钮的 selected。
 */
public class ToggleView implements View.OnClickListener {

    private View mView;
    private ToggleState mState;
    private ToggleListener mListener;

    public ToggleView(View view, ToggleState state, ToggleListener listener) {
        mView = view;
        mListener = listener;
        mView.setOnClickListener(this);
        // The first state is applied silently, so the listener hears nothing at construction.
        toggle(state);
    }

    /**
     * Sets the state without telling the listener.
     */
    public void toggle(ToggleState state) {
        mState = state;
        mView.setEnabled(state != ToggleState.DISABLE);
        mView.setSelected(state == ToggleState.ON);
    }

    /**
     * 可用，状态为关
     */
    public void enable() {
        // enable never notifies the listener.
        toggle(ToggleState.OFF);
    }

    public void disable(boolean notify) {
        toggle(ToggleState.DISABLE);
        if (notify) {
            mListener.toggleDisable(mView);
        }
    }

    public void off(boolean notify) {
        toggle(ToggleState.OFF);
        if (notify) {
            mListener.toggleOff(mView);
        }
    }

    @Override
    public void onClick(View v) {
        // A click in DISABLE matches neither branch, so it changes nothing and notifies no one.
        if (mState == ToggleState.ON) {
            toggle(ToggleState.OFF);
            mListener.toggleOff(mView);
        } else if (mState == ToggleState.OFF) {
            toggle(ToggleState.ON);
            mListener.toggleOn(mView);
        }
    }
}
