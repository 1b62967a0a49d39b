// Stand-in for the CDP auto-track SDK's click hook: no analytics service here, so clicks are not reported.
package com.tencent.cdp.autotrack.aop;

import android.view.View;

public class CdpAutoTrackHelper {
    public static void trackViewOnClick(View view) {
    }
}
