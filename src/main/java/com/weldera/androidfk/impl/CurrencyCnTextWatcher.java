/*
 * Keeps an EditText in a money format by rewriting its text inside onTextChanged. It allows at
 * most two digits after the decimal point, turns a lone "." into "0.", and lets a leading zero be
 * followed only by ".". The other callbacks do nothing.
 */
package com.weldera.androidfk.impl;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 货币输入限定控制工具， 小数点只能输入2位
 */

public class CurrencyCnTextWatcher implements TextWatcher {

    private EditText mEditText;

    public CurrencyCnTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.toString().contains(".")) {
            // For "12.345": length 6 and dot at 2 give 6-1-2=3 > 2, so the text is cut before
            // index 5 to "12.34" and the cursor goes to the end.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString()
                        .subSequence(0,
                                s.toString().indexOf(".") + 3);
                mEditText.setText(s);
                mEditText.setSelection(s.length());
            }
        }
        // Applies only when the whole trimmed text is "."; it becomes "0." with the cursor after
        // the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            mEditText.setText(s);
            mEditText.setSelection(2);
        }

        // Tests s as already rewritten above: "05" is cut back to "0" with the cursor at 1, while
        // "0.5" stays.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                mEditText.setText(s.subSequence(0, 1));
                mEditText.setSelection(1);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
