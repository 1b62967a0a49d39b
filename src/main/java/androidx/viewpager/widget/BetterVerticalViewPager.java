/*
 * Decides whether some view under a touch point can scroll horizontally by itself, so this pager
 * can leave the drag to that view. canScroll searches the view tree depth-first from the view it
 * is given. It follows only children whose translated bounds contain the point, and asks each hit
 * child before asking the parent.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BetterVerticalViewPager extends HackyVerticalViewPager
{
	public BetterVerticalViewPager(@NonNull Context context)
	{
		super(context);
	}

	public BetterVerticalViewPager(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean canScroll(@NonNull View v, boolean checkV, int dx, int x, int y)
	{
		// Children are tried from the last index down, so the child drawn on top is asked first.
		// The point is moved into the child's coordinates by adding this view's scroll and
		// subtracting the child's left/top and translation. Example: x=50, scrollX=10, child
		// left=40 and translation 0 give child x=20.
		if (v instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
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

		// Recursive calls always pass checkV=true, so only the top caller can exclude the starting
		// view. dx is a finger movement, so it is negated to get the scroll direction to test.
		return checkV && v.canScrollHorizontally(-dx);
	}
}
