/*
 * Enables or disables one button according to whether every registered form rule passes. Views and
 * their rules sit in two parallel lists at matching indexes. Each text view gets a shared text
 * watcher and each compound button gets a shared checked-change listener, and both call check() on
 * every change. check() runs the rules in registration order and disables the button at the first
 * failure. Instances come from build(), and the addView and addCheckable calls chain.
 */
package com.weldera.androidfk.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动表单检查工具
 */

public class AutoFormChecker {
    /**
     * A rule is given the view it was registered with, and null when it was added through
     * addCheckable.
     */
    public interface Checkable {
        public boolean check(TextView textView);
    }

    private View mButton;

    /**
     * Parallel to mCheckableList: index i of one pairs with index i of the other, and entries from
     * addCheckable hold null here.
     */
    private List<TextView> mTextViewList = new ArrayList<>();
    private List<Checkable> mCheckableList = new ArrayList<>();

    private AutoFormChecker(View viewButton) {
        mButton = viewButton;
    }

    public View getButton() {
        return mButton;
    }

    /**
     * One watcher is shared by all text views, and only afterTextChanged reacts, so the button is
     * recomputed once per edit.
     */
    private TextWatcher mDefaultTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    private CompoundButton.OnCheckedChangeListener mDefaultOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            check();
        }
    };

    /**
     * The default rule passes on any non-empty text: "" fails, while " " passes because the text
     * is not trimmed.
     */
    public AutoFormChecker addView(TextView view) {
        return addView(view, new Checkable() {
            @Override
            public boolean check(TextView textView) {
                return textView.getText().toString().length() > 0;
            }
        });
    }

    public AutoFormChecker addView(TextView view, Checkable checkable) {
        mTextViewList.add(view);
        mCheckableList.add(checkable);
        // check() is not run here, so the button keeps its current state until a change event or
        // an explicit check() call.
        view.addTextChangedListener(mDefaultTextWatcher);
        return this;
    }

    /**
     * CompoundButton extends TextView, so it fits the same list, and the default rule casts it
     * back and passes while it is checked.
     */
    public AutoFormChecker addView(CompoundButton view) {
        return addView(view, new Checkable() {
            @Override
            public boolean check(TextView textView) {
                return ((CompoundButton) textView).isChecked();
            }
        });
    }

    public AutoFormChecker addView(CompoundButton view, Checkable checkable) {
        mTextViewList.add(view);
        mCheckableList.add(checkable);
        // This setter replaces any checked-change listener the button already had.
        view.setOnCheckedChangeListener(mDefaultOnCheckedChangeListener);
        return this;
    }

    /**
     * A rule with no view is called with null and is only re-run when some registered view changes
     * or check() is called directly.
     */
    public AutoFormChecker addCheckable(Checkable checkable) {
        mTextViewList.add(null);
        mCheckableList.add(checkable);
        return this;
    }

    /**
     * Returns true and enables the button when all rules pass, including when nothing is
     * registered. Null rules are skipped, and rules after the first failing one are not called.
     */
    public boolean check() {
        for (int i = 0; i < mTextViewList.size(); i++) {
            TextView textView = mTextViewList.get(i);
            Checkable checkable = mCheckableList.get(i);
            if (checkable != null && !checkable.check(textView)) {
                mButton.setEnabled(false);
                return false;
            }
        }
        mButton.setEnabled(true);
        return true;
    }

    public static AutoFormChecker build(View button) {
        return new AutoFormChecker(button);
    }
}
