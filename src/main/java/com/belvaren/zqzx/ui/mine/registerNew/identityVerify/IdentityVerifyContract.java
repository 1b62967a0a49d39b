/*
 * Groups the view and presenter interfaces for identity verification. The view reuses
 * VerifyContract.VerifyView, and the presenter adds nothing beyond PresenterContract.
 */
package com.belvaren.zqzx.ui.mine.registerNew.identityVerify;

import com.belvaren.zqzx.base.PresenterContract;

import login.verify.VerifyContract;

/**
 * <pre>
 *    desc   : (登录鉴权页面协议)
 * </pre>
 */
public class IdentityVerifyContract {
    public interface View2 extends VerifyContract.VerifyView {
    }

    public interface Presenter extends PresenterContract {

    }
}
