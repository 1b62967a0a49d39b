/*
 * Extends the verification view with a callback for the check-code reply. It gives the presenter
 * one bindAccount call taking ids, phone, code, token and code type.
 */
package com.belvaren.zqzx.ui.mine.registerNew.bindPhone;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.bean.CheckVerCode;

import login.verify.VerifyContract;

public interface BindPhoneContract {

    interface View2 extends VerifyContract.VerifyView {
        void onCheckVerCode(CheckVerCode checkVerCode);
    }

    interface Presenter extends PresenterContract {
        void bindAccount(String openId, String phone, String sName, String vericode, String u, String codeType);
    }
}
