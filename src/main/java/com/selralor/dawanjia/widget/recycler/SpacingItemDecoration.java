/*
 * Adds gaps between RecyclerView items, and optionally at the two ends, by setting offsets in
 * getItemOffsets without drawing anything. The orientation picks the vertical or horizontal path,
 * and the parent's layout manager picks a linear or grid helper. Grid is tested first because
 * GridLayoutManager is itself a LinearLayoutManager. Both helpers are inner classes that read the
 * outer fields on every offset query, and other layout managers get no offsets.
 */
package com.selralor.dawanjia.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Limited by setOrientation to HORIZONTAL or VERTICAL; any other value throws
     * IllegalArgumentException.
     */
    private int mOrientation;
    /**
     * Gap between neighbouring items: the vertical paths put all of it above each non-first item,
     * while the horizontal paths split it into halves.
     */
    private int mSpacing;

    private int mStartSpacing;
    private int mEndSpacing;

    /**
     * Both default to false, so the plain and three-int constructors leave the ends without
     * spacing unless enabled later.
     */
    private boolean mStartSpacingEnabled;
    private boolean mEndSpacingEnabled;

    /**
     * The context is not used, and all spacing values start at 0.
     */
    public SpacingItemDecoration(Context context, int orientation) {
        setOrientation(orientation);
    }

    public SpacingItemDecoration(Context context, int orientation, int spacing) {
        this(context, orientation);
        mSpacing = spacing;
        mStartSpacing = spacing;
        mEndSpacing = spacing;
    }

    /**
     * Example: (context, VERTICAL, 8, 16) gives 8 px between rows and 16 px before the first and
     * after the last row, with both ends enabled.
     */
    public SpacingItemDecoration(Context context, int orientation, int spacing, int startEndSpacing) {
        this(context, orientation);
        mSpacing = spacing;
        mStartSpacing = startEndSpacing;
        mEndSpacing = startEndSpacing;

        mStartSpacingEnabled = true;
        mEndSpacingEnabled = true;
    }

    /**
     * Here the ends reuse the between-items spacing, and one flag turns both ends on or off.
     */
    public SpacingItemDecoration(Context context,
                                 int orientation,
                                 int spacing,
                                 boolean startEndSpacingEnabled) {
        this(context, orientation);
        mSpacing = spacing;
        mStartSpacing = spacing;
        mEndSpacing = spacing;

        mStartSpacingEnabled = startEndSpacingEnabled;
        mEndSpacingEnabled = startEndSpacingEnabled;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    public void setStartSpacing(int spacing){
        mStartSpacing = spacing;
    }

    public void setEndSpacing(int spacing){
        mEndSpacing = spacing;
    }

    public void setStartEndSpacing(int spacing){
        setStartSpacing(spacing);
        setEndSpacing(spacing);
    }

    public void setStartSpacingEnabled(boolean enabled){
        mStartSpacingEnabled = enabled;
    }

    public void setEndSpacingEnabled(boolean enabled){
        mEndSpacingEnabled = enabled;
    }

    public void setStartEndSpacingEnabled(boolean enabled){
        setStartSpacingEnabled(enabled);
        setEndSpacingEnabled(enabled);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value but VERTICAL takes the horizontal path, which setOrientation limits to
        // HORIZONTAL.
        if (mOrientation == VERTICAL) {
            getVerticalItemOffsets(outRect, view, parent, state);
        } else {
            getHorizontalItemOffsets(outRect, view, parent, state);
        }
    }

    /**
     * Only delegates to the base class, so this decoration paints nothing of its own.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

    }

    protected void getVerticalItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            // A new helper is built per call; it keeps no state of its own and reads only the
            // outer fields.
            GridLayoutManagerDecoration gridLayoutManagerDecoration = new GridLayoutManagerDecoration();
            gridLayoutManagerDecoration.getVerticalItemOffsets(outRect, view, parent, state,
                    (GridLayoutManager) lm);
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManagerDecoration linearLayoutManagerDecoration = new LinearLayoutManagerDecoration();
            linearLayoutManagerDecoration.getVerticalItemOffsets(outRect, view, parent, state,
                    (LinearLayoutManager) lm);
        }
    }

    protected void getHorizontalItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManagerDecoration gridLayoutManagerDecoration = new GridLayoutManagerDecoration();
            gridLayoutManagerDecoration.getHorizontalItemOffsets(outRect, view, parent, state,
                    (GridLayoutManager) lm);
        } else if (lm instanceof LinearLayoutManager) {
            LinearLayoutManagerDecoration linearLayoutManagerDecoration = new LinearLayoutManagerDecoration();
            linearLayoutManagerDecoration.getHorizontalItemOffsets(outRect, view, parent, state,
                    (LinearLayoutManager) lm);
        }
    }

    interface LayoutManagerDecoration<T extends RecyclerView.LayoutManager> {
        void getVerticalItemOffsets(Rect outRect, View view, RecyclerView parent,
                                    RecyclerView.State state, T lm);

        void getHorizontalItemOffsets(Rect outRect, View view, RecyclerView parent,
                                      RecyclerView.State state, T lm);
    }

    class LinearLayoutManagerDecoration implements LayoutManagerDecoration<LinearLayoutManager> {

        @Override
        public void getVerticalItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, LinearLayoutManager lm) {

            // Sides not assigned stay at 0, the value RecyclerView resets the rect to before
            // asking each decoration.
            int position = parent.getChildAdapterPosition(view);
            boolean isFirstRow = (position == 0 ? true : false);
            if (isFirstRow && mStartSpacingEnabled) {
                outRect.top = mStartSpacing;
            }
            int total = parent.getAdapter().getItemCount();
            boolean isLastRow = (position == total - 1 ? true : false);
            // A single-item list is both first and last, so it gets start spacing above and end
            // spacing below.
            if (isLastRow && mEndSpacingEnabled) {
                outRect.bottom = mEndSpacing;
            }

            // Every item but the first gets the full spacing above it, so the gap between two rows
            // is mSpacing with nothing added below.
            if (!isFirstRow) {
                outRect.top = mSpacing;
            }
        }

        @Override
        public void getHorizontalItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state, LinearLayoutManager lm) {

            int position = parent.getChildAdapterPosition(view);
            boolean isFirstColumn = (position == 0 ? true : false);
            if (isFirstColumn && mStartSpacingEnabled) {
                outRect.left = mStartSpacing;
            }
            int total = parent.getAdapter().getItemCount();
            boolean isLastColumn = (position == total - 1 ? true : false);
            if (isLastColumn && mEndSpacingEnabled) {
                outRect.right = mEndSpacing;
            }

            // Each side of a boundary contributes half. Example: mSpacing 10 gives 5 on the right
            // of one item and 5 on the left of the next; with 9, integer division gives 4 + 4.
            if (!isFirstColumn) {
                outRect.left = mSpacing / 2;
            }
            if (!isLastColumn) {
                outRect.right = mSpacing / 2;
            }
        }
    }

    class GridLayoutManagerDecoration implements LayoutManagerDecoration<GridLayoutManager> {

        @Override
        public void getVerticalItemOffsets(Rect outRect,
                                           View view,
                                           RecyclerView parent,
                                           RecyclerView.State state,
                                           GridLayoutManager lm) {
            int position = parent.getChildAdapterPosition(view);
            int spanCount = lm.getSpanCount();
            // Rows come from position alone, one span per item: with 3 spans, positions 0 to 2
            // form the first row.
            boolean isFirstRow = (position < spanCount ? true : false);
            if (isFirstRow && mStartSpacingEnabled){
                outRect.top = mStartSpacing;
            }
            int total = parent.getAdapter().getItemCount();
            int rowCount;
            // Ceiling division. Example: 7 items in 3 spans give rowCount 3, so position 6 (6 / 3
            // = 2) is in the last row while position 5 is not.
            if (total % spanCount == 0){
                rowCount = total / spanCount;
            } else {
                rowCount = total / spanCount + 1;
            }
            boolean isLastRow = (position/spanCount == rowCount - 1 ? true : false);

            if (isLastRow && mEndSpacingEnabled){
                outRect.bottom = mEndSpacing;
            }

            if (!isFirstRow){
                outRect.top = mSpacing;
            }
        }

        @Override
        public void getHorizontalItemOffsets(Rect outRect,
                                             View view,
                                             RecyclerView parent,
                                             RecyclerView.State state,
                                             GridLayoutManager lm) {
            int position = parent.getChildAdapterPosition(view);
            int spanCount = lm.getSpanCount();
            // The column is the position modulo the span count: with 3 spans, position 4 is in
            // column 1, neither first nor last, so it gets half spacing on both sides.
            boolean isFirstColumn = (position % spanCount == 0? true : false);
            boolean isLastColumn = (position % spanCount == spanCount - 1? true : false);

            // End spacing set here is never overwritten below, because the half-spacing steps
            // touch only the left of non-first and the right of non-last columns. With one span,
            // every item is both the first and the last column.
            if (isFirstColumn && mStartSpacingEnabled){
                outRect.left = mStartSpacing;
            }
            if (isLastColumn && mEndSpacingEnabled){
                outRect.right = mEndSpacing;
            }

            if (!isFirstColumn) {
                outRect.left = mSpacing / 2;
            }
            if (!isLastColumn) {
                outRect.right = mSpacing / 2;
            }
        }
    }
}
