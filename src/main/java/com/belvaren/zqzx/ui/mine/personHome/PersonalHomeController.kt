/*
 * Requests a user's personal home page and hands the result to the caller's callbacks: either the
 * parsed PersonalHomeBody or an error code with its exception. The request body is a map holding
 * only userId. The response is unwrapped by SimpleMapping and moved to the main thread, and the
 * subscription is kept in the controller's disposables.
 */
package com.belvaren.zqzx.ui.mine.personHome

import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.PersonalHomeBody
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils
import io.reactivex.disposables.Disposable
import java.util.HashMap

class PersonalHomeController(
    lifecycle: Lifecycle?,
    body: PageBody<CommentBody>? = null
) : BaseController(lifecycle) {

    fun loadPersonalPage(userId: Long, showContent: (PersonalHomeBody) -> Unit, onError: (Int, Exception) -> Unit) {

        val bodyOfMap = HashMap<String, Any>().apply {
            put("userId", userId)
        }


        // Each call starts a new request chain, and calls are not merged. Two quick calls
        // therefore send two requests and can call showContent twice.
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getPersonalPage(bodyOfMap)
            .map(SimpleMapping<PersonalHomeBody>())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<PersonalHomeBody>() {

                override fun doNext(body: PersonalHomeBody) {
                    showContent(body)
                }

                override fun doError(exception: ApiException) {
                    super.doError(exception)
                    // error code 5 when the API reported the failure, 2 otherwise
                    onError(if (exception.isApi) 5 else 2, exception)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    // Keeping the Disposable lets it be disposed together with the controller's
                    // other requests.
                    d?.let { disposables.add(it) }
                }
            })
    }

}
