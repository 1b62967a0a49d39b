/*
 * Declares the cancellation screen's view, which receives a Boolean check result and a
 * CancellationNotice, and a presenter with two request triggers, one for each of those results.
 */
package com.belvaren.zqzx.ui.mine.setting.cancellation;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.CancellationNotice;

public interface CancellationContract {

    interface View2 extends StatefulView {
        void showCancellationResult(Boolean data);

        void showCancellationNotice(CancellationNotice cancellationNotice);
    }

    interface Presenter extends PresenterContract {
        void checkCancellation();

        void cancellationNoticeRequestUrl();
    }

}
