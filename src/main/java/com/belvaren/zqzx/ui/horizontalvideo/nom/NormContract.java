/*
 * Pairs a view interface and a presenter interface for this video screen; neither adds members to
 * its base contract.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom;

import com.belvaren.zqzx.ui.horizontalvideo.base.VideoContract;

public interface NormContract {

    interface View2 extends VideoContract.VideoDetailView {

    }

    interface Presenter extends VideoContract.VideoPresenter {
    }

}
