/*
 * Declares the report screen's presenter and view pair: the presenter takes a report submission
 * and the view is told when it succeeds.
 */
package com.belvaren.zqzx.ui.base.report;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;

public class ReportContract {

  public interface ReportPresenter extends PresenterContract {
    void submitReport(String cmtId, String reason, String id);
  }


  public interface ReportView extends StatefulView {
    void onReportSuccess();
  }
}
