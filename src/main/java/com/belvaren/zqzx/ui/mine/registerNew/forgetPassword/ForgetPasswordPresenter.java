/*
 * Adds nothing to VerifyPresenter. ForgetPasswordFragment relies on the requestVerCode,
 * checkVerCode2, sendTestVericodek and unSubscribe it inherits.
 */
package com.belvaren.zqzx.ui.mine.registerNew.forgetPassword;

import login.verify.VerifyPresenter;

public class ForgetPasswordPresenter extends VerifyPresenter<ForgetPasswordContract.Presenter>
        implements ForgetPasswordContract.View2 {

    public ForgetPasswordPresenter(ForgetPasswordContract.Presenter view) {
        super(view);
    }
}
