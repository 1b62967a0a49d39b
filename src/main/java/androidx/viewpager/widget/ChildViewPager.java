/*
 * Decides, during each touch gesture, whether a pager nested in another scrolling container keeps
 * the touch or hands it to its parent. On DOWN it blocks ancestor interception. The first MOVE
 * past the touch slop that is mainly horizontal releases the parent only when the pager is at its
 * first page dragging right, or its last page dragging left, and canScroll finds no child that can
 * still scroll that way. mIsDragged holds the outcome until UP or CANCEL.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.belvaren.zqzx.smartrefresh.FloorSmartRefreshLayout;

public class ChildViewPager extends HackyViewPager
{
	private float mLastX;
	private float mInitX;
	private float mInitY;
	private int mTouchSlop;
	private boolean mIsDragged;

	public ChildViewPager(Context context)
	{
		super(context);
		init();
	}

	public ChildViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * Current item 0 with no child views counts as an empty pager, and the touch overrides then
	 * return false without reaching ViewPager.
	 */
	private boolean adapterInvalid()
	{
		return getCurrentItem() == 0 && getChildCount() == 0;
	}

	private void init()
	{
		mTouchSlop = ViewConfiguration.getTouchSlop();
	}

	public static boolean isFirstPage(ViewPager hv)
	{
		return hv.getCurrentItem() == 0;
	}

	/**
	 * With no adapter, item 0 counts as last; otherwise, for a count of 5, only item 4 is last.
	 */
	public static boolean isLastPage(ViewPager hv)
	{
		final PagerAdapter adapter = hv.getAdapter();
		final int currentItem = hv.getCurrentItem();

		if (adapter == null)
		{
			return currentItem == 0;
		}

		return currentItem == (adapter.getCount() - 1);
	}

	/**
	 * ViewPager calls this recursively over the children under the touch point, so it also judges
	 * nested views. A nested pager can scroll unless it is at an edge moving outward: dx > 0 on
	 * its first page or dx < 0 on its last.
	 */
	@Override
	public boolean canScroll(View v, boolean checkV, int dx, int x, int y)
	{
		if (!v.isShown()) {
			return false;
		}

		if (v instanceof FloorSmartRefreshLayout){
			FloorSmartRefreshLayout smartRefreshLayout= (FloorSmartRefreshLayout) v;
			boolean isDragged=smartRefreshLayout.isDraggedPastHeight();
			if (isDragged) {
				return false;
			}
		}
		if (v != this && v instanceof ViewPager)
		{
			final ViewPager viewPager = (ViewPager) v;
			if (viewPager.getAdapter() == null)
			{
				return false;
			}

			return !(isFirstPage(viewPager) && dx > 0 || isLastPage(viewPager) && dx < 0);
		}
		else
		{
			return super.canScroll(v, checkV, dx, x, y);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Called on this view group, the request also travels up to every ancestor, so
				// none intercepts until a MOVE allows it.
				requestDisallowInterceptTouchEvent(true);
				mInitX = ev.getX();
				mLastX = mInitX;
				mInitY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:

				mIsDragged = false;

				break;
			case MotionEvent.ACTION_MOVE:
				final float x = ev.getX();
				final float y = ev.getY();
				// dx and dy run from the DOWN point, while deltaX below is only the step since the
				// previous event.
				float dx = x - mInitX;
				float dy = y - mInitY;

				if (Math.abs(dx) >= mTouchSlop || Math.abs(dy) >= mTouchSlop)
				{
					if (Math.abs(dx) > Math.abs(dy) && !mIsDragged)
					{
						// 横向滑动
						int deltaX = (int) (x - mLastX);
						final boolean canScroll = canScroll(this, false, deltaX, (int) x, (int) y);

						if (isFirstPage(this) && dx > 0 && !canScroll)
						{
							requestParentDisallowInterceptTouchEvent(false);
						}
						else if (isLastPage(this) && dx < 0 && !canScroll)
						{
							requestParentDisallowInterceptTouchEvent(false);
						}
						else
						{
							mIsDragged = true;

							requestParentDisallowInterceptTouchEvent(true);
						}
					}
					else
					{
						mIsDragged = true;

						requestParentDisallowInterceptTouchEvent(true);
					}
				}

				// Updated on every MOVE, even below the slop, so deltaX stays a per-event step.
				mLastX = x;

				break;
			case MotionEvent.ACTION_CANCEL:
				mIsDragged = false;
				break;
			default:
				break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return !adapterInvalid() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return !adapterInvalid() && super.onTouchEvent(ev);
	}

	public void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept)
	{
        final ViewParent parent = getParent();
        if (parent != null)
        {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
	}
}
