/*
 * Loads one news detail over the network and hands the outcome to the attached view.
 * loadNewsDetail sends the content id, switches threads through RxUtils and maps the response with
 * SimpleMapping before an ApiSubscriber reports. When the request starts, the view switches state
 * and the subscription joins the presenter's composite disposable; on success the body goes to
 * showDetail; on failure the ApiException becomes a BaseInfo for showError. Every view access goes
 * through viewCall.
 */
package com.belvaren.zqzx.ui.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import crash.RxUtils;

import cn.bratetia.http.exception.ApiException;
import cn.bratetia.http.mapping.SimpleMapping;

import com.belvaren.zqzx.base.BasePresenter;
import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.bean.reprot.ReportObject;
import com.belvaren.zqzx.body.NewsDetailBody;
import com.belvaren.zqzx.network.PaperService;

import api.config.ApiSubscriber;
import api.config.RetrofitUtil2;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class WebPresenter extends BasePresenter<WebContract.View2> implements WebContract.Presenter {

  public ReportObject report;
  public WebPresenter(WebContract.View2 view) {
    super(view);
  }
  public WebPresenter(WebContract.View2 view,ReportObject report) {
    super(view);
    this.report=report;
  }
  @Override
  public void loadNewsDetail(String contId, String forwardType) {
    HashMap<String, Object> params = new HashMap<>();
    // The request map carries only contId.
    params.put("contId", contId);
    RetrofitUtil2.getInstance().getService(PaperService.class)
        .getNewsDetails(params)
        .compose(RxUtils.ioToMainThreadScheduler())
        .map(new SimpleMapping<>())
        .subscribe(new ApiSubscriber<NewsDetailBody>() {
          @Override
          public void doNext(NewsDetailBody contDetailPage) {
            viewCall(view -> view.showDetail(contDetailPage));
          }

          @Override
          public void doError(@NonNull ApiException re) {
            // The base handling runs first, then the view gets the error.
            super.doError(re);
            BaseInfo error = new BaseInfo();
            // The numeric code is turned into a string by concatenation, since BaseInfo takes it
            // as text.
            error.setCode("" + re.getCode());
            error.setDesc(re.getMessage());
            viewCall(view -> view.showError(error));
          }

          @Override
          public void onPreExecute(@Nullable Disposable disposable) {
            super.onPreExecute(disposable);
            if (disposable != null) {
              // The subscription is held with the presenter's other disposables; a null disposable
              // is skipped.
              mCompositeDisposable.add(disposable);
            }
            // Switches the view to state 1 as the request begins, before any result arrives.
            viewCall(view -> view.switchState(1));
          }
        });
  }

}
