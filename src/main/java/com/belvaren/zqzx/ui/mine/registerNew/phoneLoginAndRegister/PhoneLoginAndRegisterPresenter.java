/*
 * Presenter for phone login and registration that inherits all verification logic from
 * VerifyPresenter. Its constructor only passes the view to the superclass.
 */
package com.belvaren.zqzx.ui.mine.registerNew.phoneLoginAndRegister;

import login.verify.VerifyPresenter;

/**
 * <pre>
 *    desc   : (登录鉴权解决方案)
 * </pre>
 */
public class PhoneLoginAndRegisterPresenter extends VerifyPresenter<PhoneLoginAndRegisterContract.View2> implements PhoneLoginAndRegisterContract.Presenter{

    public PhoneLoginAndRegisterPresenter(PhoneLoginAndRegisterContract.View2 view) {
        super(view);
    }
}
