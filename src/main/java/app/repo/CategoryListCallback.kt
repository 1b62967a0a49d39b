/*
 * Subscriber for a paged category response that hands the list to doOn, substituting an empty list
 * when the list is null. On failure it runs the base error handling before calling doOnError.
 */
package app.repo

import api.config.ApiSubscriber
import cn.bratetia.http.exception.ApiException
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.ZQHTabCategoryBody

class CategoryListCallback(
    private val doOn: (ArrayList<ZQHTabCategoryBody>) -> Unit,
    private val doOnError: (ApiException) -> Unit
) : ApiSubscriber<PageBody<ZQHTabCategoryBody>>() {

    override fun doNext(element: PageBody<ZQHTabCategoryBody>) {
        var infoBeans: ArrayList<ZQHTabCategoryBody> = element.list ?: Lists.newArrayList()
        doOn(infoBeans)
    }

    override fun doError(throwable: ApiException) {
        super.doError(throwable)
        doOnError(throwable)
    }

}
