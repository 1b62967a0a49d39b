/*
 * Pairs a stateful view that receives an AllNodes result through showNodes with a presenter that
 * adds nothing to the base contract.
 */
package com.belvaren.zqzx.ui.post.myguanz;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.AllNodes;

public interface MyGuanzContract {
    interface MyGuanzView extends StatefulView {
        void showNodes(AllNodes nodes);
    }

    interface MyGuanzPresenter extends PresenterContract {
    }
}
