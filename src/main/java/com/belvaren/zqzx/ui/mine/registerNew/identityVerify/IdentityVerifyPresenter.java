/*
 * Presenter for identity verification that takes all its behaviour from VerifyPresenter, typed to
 * this screen's View2 and handing the view to the superclass.
 */
package com.belvaren.zqzx.ui.mine.registerNew.identityVerify;

import login.verify.VerifyPresenter;

/**
 * <pre>
 *    desc   : (登录鉴权解决方案)
 * </pre>
 */
public class IdentityVerifyPresenter extends VerifyPresenter<IdentityVerifyContract.View2> implements IdentityVerifyContract.Presenter {

    public IdentityVerifyPresenter(IdentityVerifyContract.View2 view) {
        super(view);
    }
}
