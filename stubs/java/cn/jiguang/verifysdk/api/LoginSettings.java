// Stand-in for JVerification's LoginSettings: options of one loginAuth call.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    /**
     * Options are only stored here; JVerification's loginAuth reads them.
     */
    private boolean autoFinish = true;
    private int timeout;
    private AuthPageEventListener authPageEventListener;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
        this.authPageEventListener = listener;
    }
}
