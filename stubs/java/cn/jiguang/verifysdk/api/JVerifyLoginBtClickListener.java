// Stand-in for JVerification's JVerifyLoginBtClickListener: a tap on the login button of the auth page.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public interface JVerifyLoginBtClickListener {
    void onClicked(Context context, Activity activity, List<PrivacyBean> privacies, JVerifyLoginBtClickCallback callback);
}
