/*
 * Plain data holder for one plus-panel cell: an icon resource, a label and an optional Callback to
 * run when the cell is tapped.
 */
package com.selralor.dawanjia.widget;

/**
 * 加号面板里的一项：图标、文字和点击回调
 */
public class PlusEntry {
    public int iconResId;
    public String text;
    public Callback callback;

    public PlusEntry(int iconResId, String text, Callback callback) {
        this.iconResId = iconResId;
        this.text = text;
        this.callback = callback;
    }

    public interface Callback {
        void onClick();
    }
}
