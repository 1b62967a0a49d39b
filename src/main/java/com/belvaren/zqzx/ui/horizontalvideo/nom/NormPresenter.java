/*
 * Presenter for this video screen that only forwards its view, content id and report object to the
 * shared base video presenter.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom;

import com.belvaren.zqzx.bean.reprot.ReportObject;
import com.belvaren.zqzx.ui.horizontalvideo.base.BaseVideoPresenter;

public class NormPresenter extends BaseVideoPresenter<NormContract.View2>
        implements NormContract.Presenter {

    public NormPresenter(NormContract.View2 view, long contId, ReportObject reportObject) {
        super(view, contId, reportObject, 1);
    }

}
