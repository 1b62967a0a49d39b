/*
 * Receives responses from the WeChat open SDK and turns them into EventBus events. The API object
 * is created in onCreate, then each incoming intent is fed to handleIntent with this activity as
 * the handler. That happens in onCreate and again in onNewIntent, and onDestroy detaches the API.
 * For a response of type 5, onResp posts the error code 600 ms later; the activity finishes at
 * once and requests are ignored.
 */
package com.belvaren.zqzx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ids.ResultCodeHolder;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    public static final String TAG = "WXPayEntryActivity";

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onNewIntent, which uses api without a null check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (api != null) {
            api.detach();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent then returns the latest intent rather than the one that first created the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(final BaseResp resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);


        // The delayed post is not tied to this activity, so it still fires after the finish()
        // below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Other response types end without any event being posted.
                if(resp.getType()== 5){
                    EventBus.getDefault().post(new ResultCodeHolder(resp.errCode));
                }
            }
        },600L);

        this.finish();

    }
}
