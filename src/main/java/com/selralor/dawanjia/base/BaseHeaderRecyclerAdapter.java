/*
 * Holds the item list behind a header- and footer-aware adapter. Inner positions map into the
 * list, header and footer positions have no item, and the count is the list size, or zero when no
 * list exists yet. The setters and adders create the list on first use.
 */
package com.selralor.dawanjia.base;

import android.content.Context;

import com.selralor.dawanjia.widget.recycler.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基础的Header RecyclerAdapter
 */
public abstract class BaseHeaderRecyclerAdapter<T> extends HeaderRecyclerAdapter {
    private Context mContext;
    private List<T> mDataList;

    public BaseHeaderRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Takes the caller's list by reference, so later setDataList and add calls change that same
     * list.
     */
    public BaseHeaderRecyclerAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mDataList = data;
    }

    public BaseHeaderRecyclerAdapter(Context context, T[] data) {
        this.mContext = context;
        // Copied into an ArrayList because the fixed-size list from Arrays.asList would reject
        // adds.
        mDataList = new ArrayList<>(Arrays.asList(data));
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The first list passed is adopted as it is; after that its contents are copied into the held
     * list, and passing the held list itself does nothing, which avoids clearing it before the
     * copy.
     */
    public void setDataList(List<T> dataList) {
        if (mDataList == null) {
            mDataList = dataList;
        } else if (mDataList != dataList) {
            mDataList.clear();
            if (dataList != null)
                mDataList.addAll(dataList);
        }
    }

    /**
     * A null array leaves the data unchanged, whereas setDataList(null) empties an existing list.
     */
    public void setDatas(T[] data) {
        if (data != null) {
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            } else {
                mDataList.clear();
            }
            for (T t : data) {
                mDataList.add(t);
            }
        }
    }

    public void addDataList(List<T> data) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(data);
    }

    public void addData(T data) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(data);
    }

    public void addData(int position, T data) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.add(position, data);
    }

    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * 拿 Header 外正常定义的 item
     */
    public T getInnerItem(int position) {
        // Header and footer positions return null; any other position is shifted by
        // getInnerPosition before indexing the list.
        return isHeader(position) || isFooter(position) ? null : mDataList.get(getInnerPosition(position));
    }

    @Override
    public int getInnerItemViewType(int position) {
        return super.getInnerItemViewType(position);
    }

    @Override
    public int getInnerCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
}
