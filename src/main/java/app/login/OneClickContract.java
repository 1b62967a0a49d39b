/*
 * Empty view and presenter contracts for the one-click login screen, adding nothing to their base
 * types.
 */
package app.login;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;

public interface OneClickContract {

    interface OneClickView extends StatefulView {

    }
    interface OneClickPresenter extends PresenterContract {

    }
}
