package com.selralor.dawanjia.widget;

import android.widget.BaseAdapter;

/**
 * 给 ListRadioGroup 这类线性布局提供子 View 的适配器：每个位置的 getView 结果按顺序成为一个子 View。
 */
public abstract class ListLinearAdapter extends BaseAdapter {
}
