/*
 * Hosts a single ReportReasonFragment built from the launching intent, so the fragment receives
 * the intent that started this screen.
 */
package com.belvaren.zqzx.ui.base.report;

import com.belvaren.zqzx.ui.base.ui.SingleFragmentActivity;

public class ReportReasonActivity extends SingleFragmentActivity<ReportReasonFragment> {

  @Override
  public Class<ReportReasonFragment> getFragmentClass() {
    return ReportReasonFragment.class;
  }

  @Override
  public ReportReasonFragment createFragmentInstance() {
    return ReportReasonFragment.newInstance(getIntent());
  }
}
