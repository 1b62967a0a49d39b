/*
 * Pairs a stateful view that can display a PaperAbout with a presenter that adds nothing to the
 * base presenter contract.
 */
package com.belvaren.zqzx.ui.mine.setting.adbout;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.PaperAbout;

public interface AboutContract {

    interface View2 extends StatefulView {

        void showAbout(PaperAbout about);

    }

    interface Presenter extends PresenterContract {

    }
}
