/*
 * A WebView for pop-up ads that opens an AdInfo's click URL after blanking any current page, and
 * keeps long presses from reaching WebView's own handling.
 */
package com.belvaren.zqzx.ui.advertise.view.onPop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.ui.advertise.view.AdvertiseWebView;

public class OnPopAdvertiseWebView extends AdvertiseWebView {

    public OnPopAdvertiseWebView(Context context) {
        super(context);
    }

    public OnPopAdvertiseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnPopAdvertiseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void load(AdInfo adInfo){

        // An empty HTML page replaces earlier content before the new URL arrives.
        loadDataWithBaseURL(null,"","text/html","utf-8",null);

        // The ad info is stored and the URL loaded on a later pass of the message queue, after the
        // blank page request.
        post(new Runnable() {
            @Override
            public void run() {
                mAdInfo = adInfo;
                loadUrl(adInfo.getClick());
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Returning true consumes the long press so default actions such as text selection do not
        // start; onFinishInflate runs only when the view comes from XML.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

}
