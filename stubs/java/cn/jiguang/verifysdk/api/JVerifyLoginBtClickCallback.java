// Stand-in for JVerification's JVerifyLoginBtClickCallback: continues login after the privacy check.
package cn.jiguang.verifysdk.api;

public interface JVerifyLoginBtClickCallback {
    void login();
}
