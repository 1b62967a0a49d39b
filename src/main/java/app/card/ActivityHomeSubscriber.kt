/*
 * Passes the activity home response's content list to doOn, or an empty list when it is null.
 * Errors run the base logout check first, then go to doOnError.
 */
package app.card

import api.config.ApiSubscriber
import cn.bratetia.http.exception.ApiException
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.ActivityBody
import com.belvaren.zqzx.body.CardBody

class ActivityHomeSubscriber(
    private val doOn: (ArrayList<CardBody>) -> Unit,
    private val doOnError: (ApiException) -> Unit
) : ApiSubscriber<ActivityBody>() {
    override fun doNext(element: ActivityBody) {
        val list = element.contentList ?: Lists.newArrayList()
        doOn(list)
    }

    override fun doError(throwable: ApiException) {
        super.doError(throwable)
        doOnError(throwable)
    }
}
