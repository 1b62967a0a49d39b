/*
 * Reports whether any view under a touch point can take a horizontal drag, so the pager can let an
 * inner scroller move first. canScroll goes down the tree one hit child at a time, keeping the
 * point in each child's own coordinates. It stops at the first child that answers true.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BetterViewPager extends HackyViewPager
{
	public BetterViewPager(@NonNull Context context)
	{
		super(context);
	}

	public BetterViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean canScroll(@NonNull View v, boolean checkV, int dx, int x, int y)
	{
		if (v instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			// Children are scanned from the highest index down, so overlapping children are hit in
			// drawing order from the top. The hit test and the point passed down both include
			// scroll and translation. Example: y=30, scrollY=0, child top=20 and translationY=5
			// give child y=5.
			for (int i = group.getChildCount() - 1; i >= 0; i--)
			{
				final View child = group.getChildAt(i);
				final int translationX = (int) child.getTranslationX();
				final int translationY = (int) child.getTranslationY();
				if (x + scrollX >= child.getLeft() + translationX && x + scrollX < child.getRight() + translationX &&
						y + scrollY >= child.getTop() + translationY &&
						y + scrollY < child.getBottom() + translationY &&
						canScroll(child, true, dx, x + scrollX - child.getLeft() - translationX,
								y + scrollY - child.getTop() - translationY))
				{
					return true;
				}
			}
		}

		// The view itself counts only when checkV is true. The result is the answer of
		// canScrollHorizontally for the opposite sign of dx.
		return checkV && v.canScrollHorizontally(-dx);
	}
}
