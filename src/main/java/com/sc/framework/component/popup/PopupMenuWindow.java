package com.sc.framework.component.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * A row of the menu's items (one text each) shown above an anchor view; a click reports the
 * item's view and position.
 */
public class PopupMenuWindow extends PopupWindow {

    public interface OnPopupItemClickListener {
        void onPopupItemClick(View item, int position);
    }

    private final PopupItemLayout itemLayout;
    private OnPopupItemClickListener onPopupItemClickListener;
    private Context anchorContext;

    public PopupMenuWindow(Context context, @MenuRes int menuRes, MenuBuilder menu) {
        super(context);
        new MenuInflater(context).inflate(menuRes, menu);
        itemLayout = new PopupItemLayout(context);
        itemLayout.setBackgroundColor(Color.DKGRAY);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        for (int i = 0; i < menu.size(); i++) {
            TextView item = new TextView(context);
            item.setText(menu.getItem(i).getTitle());
            item.setTextColor(Color.WHITE);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            final int position = i;
            item.setOnClickListener(v -> {
                if (onPopupItemClickListener != null) {
                    onPopupItemClickListener.onPopupItemClick(v, position);
                }
            });
            itemLayout.addView(item);
        }
        setContentView(itemLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        onPopupItemClickListener = listener;
    }

    /**
     * The context of the view the popup was last shown at (what App hands VideoUtils.showFocusView
     * to build its focus view with), or null before the first show.
     */
    public Context getAnchorView() {
        return anchorContext;
    }

    /** Shows the row centred above the anchor. */
    public void show(View anchor) {
        anchorContext = anchor.getContext();
        itemLayout.measure(0, 0);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - itemLayout.getMeasuredWidth()) / 2;
        int y = location[1] - itemLayout.getMeasuredHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        GlobalPopupConfig.notifyShown(this);
    }
}
