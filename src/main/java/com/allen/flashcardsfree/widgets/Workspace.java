package com.allen.flashcardsfree.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A horizontal pager of full-width screens. A drag moves the screens with the finger; on release
 * they snap to the nearest screen, or to the next one in the direction of a fling.
 */
public class Workspace extends ViewGroup {

	/** Told the scroll position, in screens, whenever it changes. */
	public interface OnScrollListener {
		void onScroll(float screenFraction);
	}

	private static final int SNAP_VELOCITY = 600; // dips per second
	private static final int SNAP_DURATION = 250; // milliseconds

	private int mCurrentScreen = 0;
	private OnScrollListener mOnScrollListener;
	private ValueAnimator mSnapAnimator;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final float mSnapVelocity;
	private float mDownX;
	private float mLastX;
	private boolean mDragging = false;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// SNAP_VELOCITY is in dips; VelocityTracker reports pixels, so at density 2 a fling must
		// pass 1200 px/s.
		mSnapVelocity = SNAP_VELOCITY * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured to exactly the workspace's size, so every screen is one full
		// width.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Screen i spans i * width to (i + 1) * width; at width 320, screen 2 spans 640 to
			// 960, so scrolling by one width moves one screen.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Re-scrolling here during a drag or a snap would jump the content under the finger or cut
		// the animation short.
		if (!mDragging && (mSnapAnimator == null || !mSnapAnimator.isRunning())) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public int getScreenCount() {
		return getChildCount();
	}

	/** Shows the given screen at once, without scrolling to it. */
	public void setCurrentScreenNow(int screen) {
		if (mSnapAnimator != null) {
			mSnapAnimator.cancel();
		}
		// With no children the bounds cross; Math.max wins, so the screen is 0.
		mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
		reportScroll();
	}

	/**
	 * Sets the listener; with notifyNow it is told the present position straight away.
	 */
	public void setOnScrollListener(OnScrollListener listener, boolean notifyNow) {
		mOnScrollListener = listener;
		if (notifyNow) {
			reportScroll();
		}
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		// The screen that took the removed one's place is shown; past the end, the last one.
		setCurrentScreenNow(mCurrentScreen);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		reportScroll();
	}

	private void reportScroll() {
		if (mOnScrollListener != null) {
			// Before the first layout the width is 0, so the screen index is reported instead of
			// dividing by zero.
			mOnScrollListener.onScroll(getWidth() == 0 ? mCurrentScreen
					: getScrollX() / (float) getWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			trackVelocity(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(ev);
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				// A horizontal drag belongs to the workspace, not to the card under it.
				mDragging = true;
				// Resetting mLastX here means the first scroll counts from where the drag began,
				// not from the down point, so the screens do not jump by the slop distance.
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// Once true, the rest of the gesture goes to onTouchEvent; until then taps and small moves
		// reach the child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			if (mSnapAnimator != null) {
				mSnapAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			// Keeps the drag between the first and last screen; Math.max covers an empty
			// workspace.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			int x = getScrollX() + (int) (mLastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// 1000 gives pixels per second, the unit of mSnapVelocity; a positive velocity is a
			// finger moving right, towards the previous screen.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			int nearest = getWidth() == 0 ? mCurrentScreen
					: Math.round(getScrollX() / (float) getWidth());
			// A fling moves at least one screen from the current one, or further if the drag
			// already passed it: from screen 3, dragged to nearest 1, it stays on 1.
			if (velocity > mSnapVelocity && mCurrentScreen > 0) {
				snapToScreen(Math.min(nearest, mCurrentScreen - 1));
			} else if (velocity < -mSnapVelocity) {
				snapToScreen(Math.max(nearest, mCurrentScreen + 1));
			} else {
				snapToScreen(nearest);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToScreen(mCurrentScreen);
			endDrag();
			break;
		}
		return true;
	}

	private void trackVelocity(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void endDrag() {
		mDragging = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			// Nulled after recycling so the next gesture obtains a fresh tracker.
			mVelocityTracker = null;
		}
	}

	/** Scrolls to the given screen, which becomes the current screen at once. */
	private void snapToScreen(int screen) {
		// The target becomes current before the animation ends, so getCurrentScreen reports it at
		// once.
		mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		// Starts from the present scroll position; a new touch cancels it, so a drag picks up
		// where it stopped.
		mSnapAnimator = ValueAnimator.ofInt(getScrollX(), mCurrentScreen * getWidth());
		mSnapAnimator.setDuration(SNAP_DURATION);
		mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		mSnapAnimator.start();
	}
}
