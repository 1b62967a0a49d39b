/*
 * Pairs a presenter that can request account logoff with a verification view that is additionally
 * told when logoff succeeds.
 */
package com.belvaren.zqzx.ui.mine.setting.cancellationIdentityVerify;

import com.belvaren.zqzx.base.PresenterContract;

import login.verify.VerifyContract;

public class CancellationIdentityVerifyContract {

    public interface Presenter extends PresenterContract {

        void logoff();

    }

    public interface View2 extends VerifyContract.VerifyView {
        void onLogoffSuccess();
    }

}
