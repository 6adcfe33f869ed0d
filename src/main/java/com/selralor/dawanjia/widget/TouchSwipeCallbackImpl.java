/*
 * Lets a list row be dragged left to reveal a fixed-width panel on its right, by changing the
 * row's own scroll offset. The list passes its intercept and touch events here. A down records the
 * start point and the touched row, and moves the previous row into mLastItemView. Moves pick one
 * direction per gesture and make the row follow the finger, and the release opens or closes the
 * row with an animation. Only one row is tracked as open, through mOneItemRightOutShown and
 * mLastItemView, and a release on another row or a vertical gesture closes it. Each animation runs
 * on its own MoveHandler, which scrolls in steps posted mDurationStep milliseconds apart.
 */
package com.selralor.dawanjia.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 主要实现列表项的滑动显示隐藏功能
 */
public class TouchSwipeCallbackImpl implements TouchCallback {
    /**
     * 滑动移动事件的触发移动范围
     */
    private int mTouchSlop;
    /**
     * 动画总共运行的时间，要与mDurationStep一起使用
     */
    private int mDuration = 100;
    /**
     * 每一步动画的间隔时间（毫秒）
     */
    private int mDurationStep = 10;
    /**
     * 初始点X
     */
    private float mStartX;
    /**
     * 初始点Y
     */
    private float mStartY;
    /**
     * 刚刚点击的Item
     */
    private int mMotionPosition;
    /**
     * 上一个Item
     */
    private View mLastItemView;
    /**
     * 当前的Item
     */
    private View mCurrentItemView;
    /**
     * 左拉出现的布局宽度
     */
    private int mRightOutWidth;
    /**
     * 头部View是否可以左拉
     */
    private boolean mHeaderCanSwipe = false;
    /**
     * 底部View是否可以左拉
     */
    private boolean mFooterCanSwipe = false;
    /**
     * 之前拉出过
     */
    private boolean mOneItemRightOutShown;
    /**
     * 滑动方向
     */
    private SwipeDirection mSwipeDirection;
    /**
     * List used to find the touched row and its child view; on release it also receives a
     * cancelled copy of the event through superOnTouchEvent.
     */
    private TouchListView mListView;
    /**
     * Optional veto: when set and it returns true for a position, that row is neither dragged nor
     * opened.
     */
    private TouchSwipeInterceptor mSwipeInterceptor;

    /**
     * rightOutWidth is the panel width in pixels and is used as the row's scroll offset when fully
     * open. The slop read from the list's ViewConfiguration is the least drag that fixes a
     * direction, and also the leftward distance a release needs to open a row.
     */
    public TouchSwipeCallbackImpl(TouchListView listView, int rightOutWidth) {
        mListView = listView;
        mRightOutWidth = rightOutWidth;
        mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setDurationStep(int durationStep) {
        this.mDurationStep = durationStep;
    }

    public void setHeaderCanSwipe(boolean headerCanSwipe) {
        this.mHeaderCanSwipe = headerCanSwipe;
    }

    public void setFooterCanSwipe(boolean footerCanSwipe) {
        this.mFooterCanSwipe = footerCanSwipe;
    }

    public void setSwipeInterceptor(TouchSwipeInterceptor swipeInterceptor) {
        this.mSwipeInterceptor = swipeInterceptor;
    }

    /**
     * Dispatch is left wholly to the list's default handling.
     */
    @Override
    public EventBoolean dispatchTouchEvent(MotionEvent ev) {
        return EventBoolean.SUPER;
    }

    @Override
    public EventBoolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each down starts a new gesture, so the direction is cleared and decided again by
                // the next moves.
                mSwipeDirection = null;
                // 记录初始点X
                mStartX = ev.getX();
                // 记录初始点Y
                mStartY = ev.getY();
                // 找到刚刚滑动的item
                mMotionPosition = mListView.pointToPosition((int) mStartX, (int) mStartY);
                // A down outside any row gives -1 and leaves the current and last views as they
                // were.
                if (mMotionPosition != -1) {
                    // pointToPosition returns an adapter position, so the first visible position
                    // is subtracted to get the child index; e.g. position 12 with row 10 at the
                    // top is child 2.
                    View curItemView = mListView.getChildAt(mMotionPosition - mListView.getFirstVisiblePosition());
                    // The row touched before this one becomes mLastItemView, which is the row
                    // closed when a different row is dragged.
                    mLastItemView = mCurrentItemView;
                    mCurrentItemView = curItemView;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 如果有滑动出来的
                if (mOneItemRightOutShown) {
                    // 隐藏掉他
                    hiddenRightOut(mLastItemView);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // X轴和Y轴的移动距离都超过5时拦截事件
                float xPos = ev.getX();
                float yPos = ev.getY();
                float dx = xPos - mStartX;
                float dy = yPos - mStartY;
                if (Math.abs(dx) > 5 && Math.abs(dy) > 5) {
                    return EventBoolean.TRUE;
                }
            }
            // A MOVE that is not intercepted falls through to here and gets default handling.
            default:
                break;
        }
        return EventBoolean.SUPER;
    }

    @Override
    public EventBoolean onTouchEvent(MotionEvent ev) {
        // 头部或者底部
        boolean tmp = judgeHeaderView(mStartX, mStartY) && judgeFooterView(mStartX, mStartY);
        // judgeHeaderView and judgeFooterView each return false only when their area is not
        // swipeable and the down landed in it, so the combined value is false exactly when the
        // start point is on a blocked header or footer row.
        if (!tmp) { // 点击的头部或者底部，直接处理
            return EventBoolean.SUPER;
        }
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // 如果有滑动出来的
                boolean horizontal = mSwipeDirection == SwipeDirection.LEFT || mSwipeDirection == SwipeDirection.RIGHT;
                // On release an open row is closed when this gesture was on a different row or was
                // not horizontal; a horizontal release on the open row itself is settled by the
                // code below.
                if (mOneItemRightOutShown && (mLastItemView != mCurrentItemView || !horizontal)) {
                    // 隐藏掉他
                    hiddenRightOut(mLastItemView);
                }
                // A tap or a vertical gesture ends here, after the close above.
                if (mSwipeDirection != SwipeDirection.LEFT && mSwipeDirection != SwipeDirection.RIGHT) {
                    break;
                }
                // 左拉出现的功能布局全部出现
                if (mStartX - ev.getX() > mTouchSlop) {
                    // The release is measured from the down point: a net leftward move beyond the
                    // slop opens the row, e.g. start 500 and end 470 with slop 16 gives 30 > 16.
                    // Any other release, including a rightward one, animates the row closed.
                    if (canSwipe(mMotionPosition)) {
                        showRightOut(mCurrentItemView);
                    }
                } else {
                    hiddenRightOut(mCurrentItemView);
                }
                // A cancelled copy goes to the list's own touch handling, so the list ends this
                // gesture with a cancel and not with the real release; the copy is recycled after
                // use.
                MotionEvent obtain = MotionEvent.obtain(ev);
                obtain.setAction(MotionEvent.ACTION_CANCEL);
                mListView.superOnTouchEvent(obtain);
                obtain.recycle();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 计算移动距离
                float xPos = ev.getX();
                float yPos = ev.getY();
                float dx = xPos - mStartX;
                float dy = yPos - mStartY;
                // 判断滑动方向
                if (mSwipeDirection == null) {
                    // The direction is fixed as soon as judgeSwipeDirection returns non-null;
                    // while it returns null, each move goes to the list and the next move tries
                    // again.
                    mSwipeDirection = judgeSwipeDirection(dx, dy);
                    if (mSwipeDirection != SwipeDirection.LEFT && mSwipeDirection != SwipeDirection.RIGHT) {
                        return EventBoolean.SUPER;
                    }
                }
                // Moves after a vertical direction is fixed close any open row and leave scrolling
                // to the list.
                if (mSwipeDirection != SwipeDirection.LEFT && mSwipeDirection != SwipeDirection.RIGHT) {
                    if (mOneItemRightOutShown) {
                        hiddenRightOut(mLastItemView);
                    }
                    return EventBoolean.SUPER;
                }
                // 有滑动出来的 && 上一次滑动出来的与此次点击的不相同
                if (mOneItemRightOutShown && (mLastItemView != mCurrentItemView)) {
                    // 关闭最后一次操作的
                    hiddenRightOut(mLastItemView);
                }
                // 有滑动出来的 && 上一次滑动出来的与此次点击的相同
                if (mOneItemRightOutShown && (mLastItemView == mCurrentItemView)) {
                    // Dragging the row that is already open starts from its open offset: with
                    // width 200 and the finger 50 pixels right of the start, dx becomes -150 and
                    // the row scrolls to 150.
                    dx -= mRightOutWidth;
                }
                // 功能布局跟随手指滑动
                if (dx < 0 && dx > -mRightOutWidth) {
                    // Only offsets strictly between 0 and the panel width move the row, so a drag
                    // never scrolls it past closed or fully open; a move applied here is reported
                    // as handled.
                    if (canSwipe(mMotionPosition)) {
                        mCurrentItemView.scrollTo((int) -dx, 0);
                        return EventBoolean.TRUE;
                    }
                }
                break;
            }
            default:
                break;
        }
        return EventBoolean.SUPER;
    }

    /**
     * 是否能滑动
     */
    private boolean canSwipe(int position) {
        // Swiping is allowed unless an interceptor is set and returns true for the position.
        if (mSwipeInterceptor == null || !mSwipeInterceptor.onIntercept(position)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断点击的是否是Item
     */
    private boolean isHitCurItemLeft(float x) {
        // True when x lies left of where the open panel starts, e.g. a 1080-pixel-wide list with a
        // 200-pixel panel gives x < 880.
        return x < mListView.getWidth() - mRightOutWidth;
    }

    /**
     * 设置按下状态
     */
    private void setPressedState() {
        // Marks the current row, when there is one, and the list as pressed and refreshes the
        // list's drawables; clearPressedState below reverses these steps.
        if (mCurrentItemView != null) {
            mCurrentItemView.setPressed(true);
        }
        mListView.setPressed(true);
        mListView.refreshDrawableState();
    }

    /**
     * 清除按下状态
     */
    private void clearPressedState() {
        if (mCurrentItemView != null) {
            mCurrentItemView.setPressed(false);
        }
        mListView.setPressed(false);
        mListView.refreshDrawableState();
    }

    /**
     * 强行左拉出现该Item的功能布局
     */
    private void showRightOut(View target) {
        // Each call creates a new MoveHandler, so animations on different rows keep separate
        // state. The message carries the row, its current offset as start and the panel width as
        // target.
        Message msg = new MoveHandler().obtainMessage();
        msg.obj = target;
        msg.arg1 = target.getScrollX();
        msg.arg2 = mRightOutWidth;
        msg.sendToTarget();
        // The open flag is set at once, before the animation ends, so gestures that arrive
        // mid-animation already see the row as open.
        mOneItemRightOutShown = true;
    }

    /**
     * 恢复当前点击的Item到最初
     */
    private void hiddenRightOut(View target) {
        // A null target, as before any row was touched, does nothing and leaves the open flag
        // unchanged.
        if (target != null) {
            Message msg = new MoveHandler().obtainMessage();
            msg.obj = target;
            msg.arg1 = target.getScrollX();
            msg.arg2 = 0;
            msg.sendToTarget();
            mOneItemRightOutShown = false;
        }
    }

    /**
     * 滑动动画
     */
    @SuppressLint("HandlerLeak")
    class MoveHandler extends Handler {
        int fromX;
        int toX;
        int stepX = 0;
        View view;
        private boolean mIsInAnimation = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 每次移动距离步长=总距离/（动画总时间/每次移动间隔时间），则步长的正负表示了移动的方向
            if (stepX == 0) {
                if (mIsInAnimation)
                    return;
                mIsInAnimation = true; // 标记是动画状态
                view = (View) msg.obj;
                fromX = msg.arg1;
                toX = msg.arg2;
                // From 0 to 200 with a 10 ms step and a 100 ms duration, step is 200 * 10 / 100 =
                // 20 pixels per message, which makes about ten messages.
                double step = (toX - fromX) * mDurationStep * 1.0 / mDuration;
                // The cast truncates toward zero, so 2.5 becomes 2. Fractions under one pixel are
                // raised to ±1, so a short but non-zero distance still advances.
                stepX = (int) step;
                if (step < 0 && step > -1) {
                    stepX = -1;
                } else if (step > 0 && step < 1) {
                    stepX = 1;
                }
                // 最小移动距离，如果小于此认为不再移动
                if (Math.abs(toX - fromX) < 10) {
                    // Distances under 10 pixels, including zero, jump straight to the target and
                    // end without posting further messages.
                    view.scrollTo(toX, 0);
                    animatioOver();
                    return;
                }
            }
            fromX += stepX;
            // 由于每次移动中从于步长的计算可能出现的误差会导致滑动超过既定范围，所以要做判断：
            // x方向位移超过原定位移，说明是最后一次移动
            boolean isLastStep = (stepX > 0 && fromX > toX) || (stepX < 0 && fromX < toX);
            // Landing exactly on toX is not the last step. For example, 0 to 25 in steps of 2
            // reaches 24, and the next step gives 26, which is clamped to 25 and ends the run.
            if (isLastStep) {
                // 正常情况下每次移动距离都为stepX,只有到了最后一步才需要做特殊处理
                fromX = toX;
            }
            view.scrollTo(fromX, 0);
            // The list is invalidated so that the moved row is redrawn.
            mListView.invalidate();
            if (!isLastStep) {
                // 没有执行到最后一步移动，则通过发消息递归执行下一次移动
                sendEmptyMessageDelayed(0, mDurationStep);
            } else {
                // 重置动画状态
                animatioOver();
            }
        }

        /**
         * Clearing stepX makes the next message this handler receives a fresh setup.
         */
        private void animatioOver() {
            mIsInAnimation = false;
            stepX = 0;
        }
    }

    /**
     * 判断HeaderView是否可以左拉
     */
    private boolean judgeHeaderView(float posX, float posY) {
        // 不让左拉 && 头部
        if (!mHeaderCanSwipe && mListView.pointToPosition((int) posX, (int) posY) >= 0 && mListView.pointToPosition((int) posX, (int) posY) < mListView.getHeaderViewsCount()) {
            // False only when header swiping is off and the start point maps to a position below
            // getHeaderViewsCount(); a start outside any row (-1) counts as swipeable.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断FooterView是否可以左拉
     */
    private boolean judgeFooterView(float posX, float posY) {
        // 不让左拉 && 底部
        if (!mFooterCanSwipe && mListView.pointToPosition((int) posX, (int) posY) >= mListView.getCount() - mListView.getFooterViewsCount()) {
            // False when footer swiping is off and the position is at or after getCount() -
            // getFooterViewsCount(), e.g. 30 items with 2 footers blocks positions 28 and 29.
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断移动方向
     */
    private TouchSwipeCallbackImpl.SwipeDirection judgeSwipeDirection(float offX, float offY) {
        TouchSwipeCallbackImpl.SwipeDirection direction = null;
        // A horizontal direction needs more than the slop and more than twice the vertical
        // distance, e.g. slop 16 with dx -40 and dy 10 gives LEFT; short or diagonal moves give
        // null.
        if (Math.abs(offX) > mTouchSlop && Math.abs(offX) > Math.abs(offY) * 2) {
            if (offX > 0) {
                direction = TouchSwipeCallbackImpl.SwipeDirection.RIGHT;
            } else {
                direction = TouchSwipeCallbackImpl.SwipeDirection.LEFT;
            }
        }
        // The vertical test mirrors the horizontal one. The two conditions cannot both hold, so at
        // most one direction is returned.
        if (Math.abs(offY) > mTouchSlop && Math.abs(offY) > Math.abs(offX) * 2) {
            if (offY > 0) {
                direction = TouchSwipeCallbackImpl.SwipeDirection.DOWN;
            } else {
                direction = TouchSwipeCallbackImpl.SwipeDirection.UP;
            }
        }
        return direction;
    }

    /**
     * 滑动方向
     */
    private enum SwipeDirection {
        LEFT, RIGHT, UP, DOWN
    }
}
