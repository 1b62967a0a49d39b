/*
 * Subclass of com.belvaren.zqzx.ui.web.WebPresenter that only passes a WebContract.View2 view to
 * the parent constructor.
 */
package web;

import com.belvaren.zqzx.ui.web.WebContract;

public class WebPresenter extends com.belvaren.zqzx.ui.web.WebPresenter {


    public WebPresenter(WebContract.View2 view) {
        super(view);
    }
}
