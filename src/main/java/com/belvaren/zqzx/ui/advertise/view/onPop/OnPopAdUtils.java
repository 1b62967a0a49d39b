/*
 * Shows a pop-up ad layer over the whole window of a BaseActivity by adding an
 * OnPopAdvertiseFrameLayout as a direct child of the activity's decor view, and can also check for
 * such a layer or close it. Each method returns false and does nothing when the context is not a
 * BaseActivity or the decor view is not a ViewGroup.
 */
package com.belvaren.zqzx.ui.advertise.view.onPop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.base.BaseActivity;
import com.belvaren.zqzx.bean.AdInfo;

import app.ui.ViewHelper;

public class OnPopAdUtils {

    /**
     * Returns true only when the layer was attached and told to load the bean's URL; the activity
     * is taken from the WebView's context.
     */
    public static boolean addOnPopAdLayout(WebView webView,WebOnPopBean bean ,boolean isEventToShow) {

        Context context = webView.getContext();
        if (context instanceof BaseActivity) {
            //断言页面没有recyclerView在滚动

            BaseActivity act = (BaseActivity)context;

            View decorView = act.getWindow().getDecorView();


            RecyclerView recyclerView = ViewHelper.findRecyclerView(webView);
            System.out.println("recyclerView check");
            if (recyclerView != null) {
                System.out.println("recyclerView.getScrollState() = " + recyclerView.getScrollState());
            }

            // Dragging or settling makes the call return false without adding anything, so the
            // caller can try again later; no RecyclerView found does not block.
            if (recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return false;
            }

            if (decorView instanceof ViewGroup) {
                // The layout is added below with addView(view, index), where MATCH_PARENT is -1,
                // which appends it as the last, topmost child of the decor view.
                OnPopAdvertiseFrameLayout onPopAdLayout = new OnPopAdvertiseFrameLayout(context);
                if(isEventToShow){
                    onPopAdLayout.showCloseIcon();
                }
                ((ViewGroup) decorView).addView(onPopAdLayout,ViewGroup.LayoutParams.MATCH_PARENT);
                // The AdInfo carries only the bean's URL as its click link, which
                // OnPopAdvertiseWebView.load opens.
                AdInfo adInfo = new AdInfo();
                adInfo.setClick(bean.getUrl());
                onPopAdLayout.load(adInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * True on the first OnPopAdvertiseFrameLayout found among the decor view's direct children.
     */
    public static boolean hasOnPopAdLayout(Context context) {
        if (context instanceof BaseActivity) {

            BaseActivity act = (BaseActivity)context;

            View decorView = act.getWindow().getDecorView();

            if (decorView instanceof ViewGroup) {

                ViewGroup dVg = (ViewGroup)decorView;

                int childCount = dVg.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = dVg.getChildAt(i);
                    if(childAt instanceof OnPopAdvertiseFrameLayout) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Closes only the first layer found, which detaches it and destroys its WebView, then returns
     * true.
     */
    public static boolean removeOnPopAdLayout(Context context) {
        if (context instanceof BaseActivity) {

            BaseActivity act = (BaseActivity)context;

            View decorView = act.getWindow().getDecorView();

            if (decorView instanceof ViewGroup) {

                ViewGroup dVg = (ViewGroup)decorView;

                int childCount = dVg.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = dVg.getChildAt(i);
                    if(childAt instanceof OnPopAdvertiseFrameLayout) {
                        ((OnPopAdvertiseFrameLayout) childAt).closeView();
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
