/*
 * Sends a report on a comment to the server and tells the view the result. submitReport builds the
 * form fields and runs the PaperService call off the main thread, with results delivered on the
 * main thread. ReportSubscriber receives them, keeps its subscription in the presenter's composite
 * disposable, and calls back onReportSuccess or showPromptMsg.
 */
package com.belvaren.zqzx.ui.base.report;

import androidx.annotation.Nullable;

import cn.bratetia.http.exception.ApiException;

import crash.RxUtils;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.network.PaperService;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

public class ReportPresenterImpl extends BasePresenter<ReportContract.ReportView>
    implements ReportContract.ReportPresenter {

  public ReportPresenterImpl(ReportContract.ReportView view) {
    super(view);
  }

  @Override
  public void submitReport(String cmtId, String reason, String id) {
    HashMap<String, String> map = new HashMap<>();
    map.put("commentId", cmtId);
    map.put("reason", reason);
    // The third argument is sent under objectType, not as an identifier of the comment.
    map.put("objectType", id);
    RetrofitUtil2.getInstance().getService(PaperService.class)
        .commitReason(map)
        .compose(RxUtils.ioToMainThreadScheduler())
        .subscribe(new ReportSubscriber());
  }

  public class ReportSubscriber extends ApiSubscriber<BaseInfo> {

    @Override
    public void doNext(BaseInfo baseInfo) {
      viewCall(ReportContract.ReportView::onReportSuccess);
    }

    @Override
    public void doError(ApiException e) {
      super.doError(e);
      // Server-side errors show their own message; any other failure shows a fixed string
      // resource.
      viewCall(
          view -> view.showPromptMsg(e.isApi() ? e.getMessage() : getString(R.string.s6)));
    }

    @Override
    public void onPreExecute(@Nullable Disposable d) {
      super.onPreExecute(d);
      if (d != null) {
        mCompositeDisposable.add(d);
      }
    }
  }
}
