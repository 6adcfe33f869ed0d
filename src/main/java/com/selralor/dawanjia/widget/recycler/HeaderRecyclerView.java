/*
 * CustomRecyclerView for HeaderRecyclerAdapter lists. On a grid it makes every header and footer
 * fill a whole row, and it counts only the adapter's inner items when deciding whether the empty
 * view shows. Because updateEmptyStatus in the parent calls isEmpty, this override controls that
 * visibility.
 */
package com.selralor.dawanjia.widget.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HeaderRecyclerView extends CustomRecyclerView {
    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutManager(LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        if ( layoutManager instanceof GridLayoutManager )
        {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The lookup reads the adapter each time it is asked, so the adapter can be attached
            // before or after the layout manager; other layout managers keep their own span
            // settings.
            gridLayoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize( int position)
                {
                    if ( getAdapter() instanceof HeaderRecyclerAdapter )
                    {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
                        HeaderRecyclerAdapter headerRecyclerAdapter = (HeaderRecyclerAdapter) getAdapter();
                        if ( headerRecyclerAdapter.isHeader( position )
                                || headerRecyclerAdapter.isFooter( position ) )
                        {
                            // Example: with 3 spans, a header takes all 3 columns while each inner
                            // item takes 1.
                            return gridLayoutManager.getSpanCount();
                        }
                    }
                    return 1;
                }
            } );
        }
    }

    /**
     * Returns null when no adapter is set or the adapter is of another type.
     */
    public HeaderRecyclerAdapter getHeaderRecyclerAdapter()
    {
        Adapter adapter = getAdapter();
        if ( adapter != null && adapter instanceof HeaderRecyclerAdapter )
        {
            adapter = (HeaderRecyclerAdapter) adapter;
        }
        else
        {
            adapter = null;
        }
        return (HeaderRecyclerAdapter) adapter;
    }

    @Override
    public boolean isEmpty()
    {
        boolean ret = true;
        Adapter adapter = getAdapter();
        if ( adapter != null )
        {
            if ( adapter instanceof HeaderRecyclerAdapter )
            {
                // Headers and footers are ignored here, so a list holding only headers still
                // counts as empty and is replaced by the empty view.
                ret = getHeaderRecyclerAdapter().isEmpty();
            }
            else
            {
                ret = getAdapter().getItemCount() == 0;
            }
        }
        return ret;
    }
}
