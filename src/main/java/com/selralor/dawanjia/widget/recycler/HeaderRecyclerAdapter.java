/*
 * Adapter that lays out extra views around a subclass's items in the order headers, inner items,
 * footers, adding both list sizes to the count from getInnerCount. Headers get view types -1, -2
 * and so on, and footers continue downward from the last header type. This lets onCreateViewHolder
 * match a type back to its stored view before handing other types to onInnerCreateViewHolder.
 * Header and footer holders are never bound, and inner positions reach onInnerBindViewHolder as
 * adapter positions, which getInnerPosition converts.
 */
package com.selralor.dawanjia.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<View> mHeaderViewList;
    private List<View> mFooterViewList;

    /**
     * The list is created on first use; nothing here notifies observers, so a change shows only
     * after the caller notifies the adapter.
     */
    public void addHeaderView( View view )
    {
        if ( null == mHeaderViewList )
        {
            mHeaderViewList = new ArrayList<View>();
        }
        mHeaderViewList.add( view );
    }

    public void addFooterView( View view )
    {
        if ( null == mFooterViewList )
        {
            mFooterViewList = new ArrayList<View>();
        }
        mFooterViewList.add( view );
    }

    public void removeHeaderView(View view){
        if (null != mHeaderViewList){
            mHeaderViewList.remove(view);
        }
    }

    public void removeFooterView(View view){
        if (null != mFooterViewList){
            mFooterViewList.remove(view);
        }
    }

    public int getHeaderCount() { return null == mHeaderViewList ? 0 : mHeaderViewList.size(); }

    public int getFooterCount() { return null == mFooterViewList ? 0 : mFooterViewList.size(); }

    public boolean isHeader( int position )
    {
        return position < getHeaderCount();
    }

    public boolean isFooter( int position )
    {
        // True for any position past the inner items; with no footers, no valid position falls in
        // this range.
        return position >= getHeaderCount() + getInnerCount();
    }

    public int getHeaderPosition(int position)
    {
        return isHeader( position ) ? position : -1;
    }

    public int getFooterPosition(int position)
    {
        return ( isFooter( position ) ? ( position - getHeaderCount() - getInnerCount() ) : -1 );
    }

    /**
     * Example: header positions 0 and 1 give -1 and -2; for a non-header position
     * getHeaderPosition is -1, so the result is 0.
     */
    public int getHeaderViewType( int position )
    {
        return -1 - getHeaderPosition( position );
    }

    /**
     * Example with 2 headers and 3 inner items: the last header type is -2 and footer position 5
     * has footer index 0, so its type is -2 - 1 - 0 = -3; with no headers, the first footer gets
     * -1.
     */
    public int getFooterViewType( int position )
    {
        int headerCount = getHeaderCount();
        int lastHeaderViewType = headerCount == 0 ? 0 : getHeaderViewType( headerCount - 1 );
        return lastHeaderViewType - 1 - getFooterPosition( position );
    }

    public abstract int getInnerCount();

    public boolean isEmpty() { return getInnerCount() == 0; }

    @Override
    public int getItemCount()
    {
        return getHeaderCount() + getFooterCount() + getInnerCount();
    }

    @Override
    public int getItemViewType( int position )
    {
        return isHeader( position ) ? getHeaderViewType( position ) : ( isFooter( position ) ? getFooterViewType( position ) : getInnerItemViewType( position ) );
    }

    /**
     * Inner view types need to stay non-negative, because header types are tested first and then
     * footer types, and a matching negative inner type would be given a stored view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        int headerCount = getHeaderCount();
        for ( int i = 0; i < headerCount; i++ )
        {
            if ( getHeaderViewType( i ) == viewType )
            {
                // The stored View itself becomes the holder's item view, stretched to the parent's
                // width with wrap-content height, so each header view can back only one holder at
                // a time.
                View view = mHeaderViewList.get( i );
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                return new HeaderViewHolder(view);
            }
        }

        int footerCount = getFooterCount();
        for ( int i = 0; i < footerCount; i++ )
        {
            if ( getFooterViewType( getHeaderCount() + getInnerCount() + i ) == viewType )
            {
                View view = mFooterViewList.get( i );
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                return new HeaderViewHolder(view);
            }
        }

        return onInnerCreateViewHolder( parent, viewType );
    }

    public abstract RecyclerView.ViewHolder onInnerCreateViewHolder( ViewGroup parent, int viewType );

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
    {
        if ( !isHeader( position ) && !isFooter( position ) )
        {
            onInnerBindViewHolder( holder, position );
        }
    }

    public abstract void onInnerBindViewHolder( RecyclerView.ViewHolder holder, int position );

    /**
     * Example: with 2 headers, adapter position 3 maps to inner index 1, while header and footer
     * positions give -1.
     */
    public int getInnerPosition(int position)
    {
        return ( isHeader( position ) || isFooter( position ) ) ? -1 : position - getHeaderCount();
    }

    public int getInnerItemViewType(int position)
    {
        return 0;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
