/*
 * Adapts the shared video presenter to this screen's view type, passing view, id and report
 * through and a fixed 1 as the last argument.
 */
package com.belvaren.zqzx.ui.post.video.nom;

import com.belvaren.zqzx.bean.reprot.ReportObject;
import com.belvaren.zqzx.ui.post.video.base.VideoPresenter;

public class NormPresenter extends VideoPresenter<NormContract.View2>
    implements NormContract.Presenter {

  public NormPresenter(NormContract.View2 view, long id, ReportObject report) {
    super(view, id, report, 1);
  }
}
