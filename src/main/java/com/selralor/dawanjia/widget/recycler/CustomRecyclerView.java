/*
 * RecyclerView that swaps its own visibility with an optional empty view, and also holds divider
 * and spacing settings read from XML or set in code. setEmptyView and setAdapter both run
 * updateEmptyStatus. The observer that setAdapter registers reruns that check whenever the adapter
 * reports inserts, removals or a full change, so the empty view follows the item count without
 * extra calls. isEmpty decides which of the two views shows, and subclasses can override it to
 * change what counts as empty.
 */
package com.selralor.dawanjia.widget.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.selralor.dawanjia.R;

public class CustomRecyclerView extends RecyclerView {
    private Drawable mDivider;
    private int mVerticalSpacing;
    private int mHorizontalSpacing;

    private View mEmptyView;

    /**
     * Only the XML constructor reads styled attributes, so a list built in code starts with no
     * divider and zero spacing until the setters are used.
     */
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributeSet(context, attrs);
    }

    /**
     * Index 2 is read as a drawable, and indexes 1 and 0 as pixel sizes for vertical and
     * horizontal spacing, each falling back to 0 when absent; the TypedArray is recycled right
     * after reading.
     */
    private void readAttributeSet(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // indexes into R.styleable.CustomRecyclerView
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRecyclerView);
            mDivider = ta.getDrawable(2);
            mVerticalSpacing = ta.getDimensionPixelSize(1, 0);
            mHorizontalSpacing = ta.getDimensionPixelSize(0, 0);
            ta.recycle();
        }
    }

    public Drawable getDivider() {
        return mDivider;
    }

    public void setDivider(Drawable divider) {
        mDivider = divider;
    }

    /**
     * Resolves the drawable through ContextCompat with the view's own context, then stores it the
     * same way setDivider does.
     */
    public void setDividerResource(int resid)
    {
        setDivider(ContextCompat.getDrawable(getContext(), resid));
    }

    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
    }

    public void setVerticalSpacingResource(int resid){
        setVerticalSpacing(getResources().getDimensionPixelSize(resid));
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    public void setHorizontalSpacingResource(int resid){
        setHorizontalSpacing(getResources().getDimensionPixelSize(resid));
    }

    /**
     * Applies visibility at once, so an empty view set after the adapter still reflects the
     * current count.
     */
    public void setEmptyView(View emptyView)
    {
        mEmptyView = emptyView;
        updateEmptyStatus();
    }

    public View getEmptyView()
    {
        return mEmptyView;
    }

    /**
     * Re-checks emptiness whenever the adapter reports that its items changed.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyStatus();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyStatus();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyStatus();
        }
    };

    /**
     * Visibility is switched from setEmptyView, setAdapter and the adapter's change
     * notifications. With no empty view set, the list's own visibility is left alone.
     */
    private void updateEmptyStatus()
    {
        if ( null != mEmptyView )
        {
            // Example: an adapter reporting 0 items hides the list with GONE and shows the empty
            // view; once it reports 3, the two swap back.
            if ( isEmpty() )
            {
                setVisibility( GONE );
                mEmptyView.setVisibility( VISIBLE );
            }
            else
            {
                setVisibility( VISIBLE );
                mEmptyView.setVisibility( GONE );
            }
        }
    }

    /**
     * A missing adapter counts as empty, the same as one with zero items.
     */
    public boolean isEmpty() {
        return getAdapter() == null || getAdapter().getItemCount() == 0;
    }

    @Override
    public void setAdapter(Adapter adapter)
    {
        // The observer must come off the old adapter before super replaces it, because afterwards
        // getAdapter already returns the new one.
        if ( null != getAdapter() )
        {
            getAdapter().unregisterAdapterDataObserver( mEmptyObserver );
        }
        super.setAdapter( adapter );
        if ( null != adapter )
        {
            adapter.registerAdapterDataObserver( mEmptyObserver );
        }
        // Runs even when the new adapter is null, which then shows the empty view.
        updateEmptyStatus();
    }
}
