/*
 * Pairs the two roles of the forgot-password screen. View2 is implemented by
 * ForgetPasswordPresenter, and Presenter, a VerifyContract.VerifyView, is implemented by
 * ForgetPasswordFragment.
 */
package com.belvaren.zqzx.ui.mine.registerNew.forgetPassword;

import com.belvaren.zqzx.base.PresenterContract;

import login.verify.VerifyContract;

public interface ForgetPasswordContract {

    interface View2 extends PresenterContract {
    }

    interface Presenter extends VerifyContract.VerifyView {
    }
}
