// Stand-in for the android-spinnerwheel library: a vertical wheel that shows the current item with two
// neighbours on each side, moves by touch drag, fling or setCurrentItem, and reports changes and scrolling.
package antistatic.spinnerwheel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbstractWheel extends LinearLayout {
    /**
     * The number of shown items is fixed at five in this stub, while the library's wheel lets
     * setVisibleItems change it.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * An animated scroll moves one item per STEP_DELAY ms.
     */
    private static final int STEP_DELAY = 40;
    /**
     * A fling goes as far as its speed carries it in this many seconds.
     */
    private static final float FLING_SECONDS = 0.3f;

    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mScrolling;
    private int mPendingSteps;
    private float mLastY;
    private float mOffset;
    private VelocityTracker mVelocityTracker;

    private final Runnable mStepRunnable = new Runnable() {
        @Override
        public void run() {
            int direction = Integer.signum(mPendingSteps);
            if (direction != 0 && step(direction)) {
                mPendingSteps -= direction;
                mHandler.postDelayed(this, STEP_DELAY);
            } else {
                mPendingSteps = 0;
                finishScrolling();
            }
        }
    };

    public AbstractWheel(Context context) {
        this(context, null);
    }

    /**
     * The wheel attributes in attrs, such as visibleItems or isCyclic, are not read here, unlike
     * the library's wheel, which takes its settings from them.
     */
    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        showItems();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        showItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the items wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            index = wrap(index, count);
        } else if (index < 0 || index >= count) {
            return;
        }
        // An animated move in this stub jumps one whole item every STEP_DELAY ms, where the
        // library's wheel scrolls smoothly by pixels.
        if (animated) {
            int steps = index - mCurrentItem;
            if (mCyclic && Math.abs(steps) > count / 2) {
                steps -= Integer.signum(steps) * count;
            }
            if (steps != 0) {
                scrollItems(steps);
            }
        } else {
            changeTo(index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        int itemHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mStepRunnable);
                mPendingSteps = 0;
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startScrolling();
                mOffset += mLastY - event.getY();
                mLastY = event.getY();
                while (mOffset >= itemHeight && step(1)) {
                    mOffset -= itemHeight;
                }
                while (mOffset <= -itemHeight && step(-1)) {
                    mOffset += itemHeight;
                }
                mOffset = Math.max(-itemHeight, Math.min(itemHeight, mOffset));
                scrollTo(0, (int) mOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                int steps = Math.round(mOffset / itemHeight) + (int) (-velocity * FLING_SECONDS / itemHeight);
                mOffset = 0;
                scrollTo(0, 0);
                scrollItems(steps);
                break;
        }
        return true;
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        return (index % count + count) % count;
    }

    private void showItems() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = getItemsCount();
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = mCurrentItem + i;
            addView(mAdapter.getItem(mCyclic && count > 0 ? wrap(index, count) : index, this));
        }
    }

    private void changeTo(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int oldValue = mCurrentItem;
        mCurrentItem = index;
        showItems();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, oldValue, index);
        }
    }

    /**
     * Moves one item up (1) or down (-1); false at the ends of a wheel that is not cyclic.
     */
    private boolean step(int direction) {
        int count = getItemsCount();
        if (count == 0) {
            return false;
        }
        int next = mCurrentItem + direction;
        if (mCyclic) {
            next = wrap(next, count);
        } else if (next < 0 || next >= count) {
            return false;
        }
        changeTo(next);
        return true;
    }

    private void scrollItems(int steps) {
        mHandler.removeCallbacks(mStepRunnable);
        if (steps == 0) {
            finishScrolling();
            return;
        }
        startScrolling();
        mPendingSteps = steps;
        mHandler.post(mStepRunnable);
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
