/*
 * Defines the edit screen's two sides: the presenter takes a key-to-value form in submitEdit, and
 * the view hears through onSubmitSuccess when the save succeeded.
 */
package com.belvaren.zqzx.ui.mine.userinfo.change;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;

import java.util.Map;

public interface NameAddressSignContract {
    public interface NameAddressSignView extends StatefulView {
        void onSubmitSuccess();
    }

    public interface NameAddressSignPresenter extends PresenterContract {
        void submitEdit(Map<String, Object> form);
    }
}
