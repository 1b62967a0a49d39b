/*
 * Logs in with a mobile number and password over the network and reports the outcome to the view.
 * The request runs on the io scheduler and results are delivered on the main thread. A response
 * that is not successful is turned into an ApiException inside map, so it travels the error path
 * instead of reaching doNext. The subscription joins the presenter's disposable set, and a loading
 * dialog is shown when it starts and hidden on completion or error.
 */
package com.belvaren.zqzx.ui.mine.registerNew.accountPasswordLogin

import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.base.BasePresenter
import com.belvaren.zqzx.bean.Login
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class AccountPasswordLoginPresenter(view: AccountPasswordLoginContract.View2?) :
    BasePresenter<AccountPasswordLoginContract.View2>(view),
    AccountPasswordLoginContract.Presenter {
    /**
     * This map is reused across calls: each login overwrites the mobile and pwd entries, and null
     * inputs are sent as empty strings.
     */
    var params: MutableMap<String, String> = HashMap()
    fun login(phone: String?, psw: String?, code: String?) {
        params["mobile"] = phone ?: ""
        params["pwd"] = psw ?: ""
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .loginRequest(params)
            .subscribeOn(Schedulers.io())
            .map { login ->
                if (login.isSuccess) 
                    login 
                else 
                    throw ApiException(login.code.toInt(), login.desc).apply { isApi = true }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<Login>() {
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    viewCall {
                        it?.onLoginError(throwable)
                    }
                    viewCall {
                        it?.hideLoadingDialog()
                    }
                }

                override fun doNext(login: Login) {
                    viewCall {
                        it?.onLoginSuccess(login)
                    }
                }

                // Adding the disposable to mCompositeDisposable lets the presenter cancel this
                // request along with its other subscriptions.
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    if (disposable != null) {
                        mCompositeDisposable.add(disposable)
                    }
                    viewCall {
                        it?.showLoadingDialog()
                    }
                }

                override fun onComplete() {
                    super.onComplete()
                    viewCall {
                        it?.hideLoadingDialog()
                    }
                }
            })
    }

}
