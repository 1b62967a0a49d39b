/*
 * Positions a divider Drawable against one side of a child view, just outside the child's margins,
 * then draws it on the canvas. Plain variants span the margin box along that side. Extended
 * variants also grow by the divider's thickness at both ends, covering the corner squares where a
 * horizontal and a vertical divider would meet. Every size comes from getIntrinsicWidth and
 * getIntrinsicHeight, which a Drawable without an intrinsic size reports as -1.
 */
package app.recycler;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class DividerDrawer {

    public static void drawBottomExtended(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        // With child left 100, right 300, margins 8 and a 2-pixel divider, the span is 90 to 310
        // instead of the plain 92 to 308.
        int left = child.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
        int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
        // The divider starts just below the bottom margin and is one intrinsic height tall. A
        // bottom of 200 with a margin of 8 gives 208 to 210.
        int top = child.getBottom() + params.bottomMargin;
        divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
        divider.draw(c);
    }

    public static void drawBottom(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight() + params.rightMargin;
        int top = child.getBottom() + params.bottomMargin;
        divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
        divider.draw(c);
    }

    public static void drawLeftExtended(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        // The vertical span is lengthened at top and bottom by the divider's height, so it meets
        // horizontal dividers at the corners.
        int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
        int bottom = child.getBottom() + params.bottomMargin + divider.getIntrinsicHeight();
        // Starting one divider width left of the margin edge makes its right edge touch that edge:
        // margin edge 92 with width 2 gives 90 to 92.
        int left = child.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
        divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
        divider.draw(c);
    }

    public static void drawLeft(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        int top = child.getTop() - params.topMargin;
        int bottom = child.getBottom() + params.bottomMargin;
        // Same placement as the extended left divider, but the height covers only the margin box.
        int left = child.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
        divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
        divider.draw(c);
    }

    public static void drawRightExtended(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
        int bottom = child.getBottom() + params.bottomMargin + divider.getIntrinsicHeight();
        // A right divider begins exactly at the outer edge of the right margin and extends outward
        // by its width.
        int left = child.getRight() + params.rightMargin;
        divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
        divider.draw(c);
    }

    public static void drawRight(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        int top = child.getTop() - params.topMargin;
        int bottom = child.getBottom() + params.bottomMargin;
        int left = child.getRight() + params.rightMargin;
        divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
        divider.draw(c);
    }

    public static void drawTopExtended(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        int left = child.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
        int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
        // The top is lifted by the divider's own height so that its bottom edge lands on the top
        // margin line.
        int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
        divider.draw(c);
    }

    public static void drawTop(Canvas c, Drawable divider, View child, ViewGroup.MarginLayoutParams params) {
        int left = child.getLeft() - params.leftMargin;
        int right = child.getRight() + params.rightMargin;
        // Same vertical placement as drawTopExtended; only the horizontal span stays within the
        // margins.
        int top = child.getTop() - params.topMargin - divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
        divider.draw(c);
    }
}
