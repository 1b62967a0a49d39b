/*
 * Contract for the phone login and registration screen: a view reusing VerifyContract.VerifyView
 * and a presenter with no extra methods.
 */
package com.belvaren.zqzx.ui.mine.registerNew.phoneLoginAndRegister;

import com.belvaren.zqzx.base.PresenterContract;

import login.verify.VerifyContract;

public interface PhoneLoginAndRegisterContract {
    interface View2 extends VerifyContract.VerifyView {
    }

    interface Presenter extends PresenterContract {

    }
}
