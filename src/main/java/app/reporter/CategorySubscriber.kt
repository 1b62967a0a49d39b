/*
 * Passes only the list of a category page to doOn, using an empty list when it is null. Paging
 * fields are ignored. Errors run the base logout check, then doOnError.
 */
package app.reporter

import api.config.ApiSubscriber
import cn.bratetia.http.exception.ApiException
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.ZQHTabCategoryBody

/**
 * 分类列表的订阅者
 */
class CategorySubscriber(
    private val doOn: (ArrayList<ZQHTabCategoryBody>) -> Unit,
    private val doOnError: (ApiException) -> Unit
) : ApiSubscriber<PageBody<ZQHTabCategoryBody>>() {
    override fun doNext(element: PageBody<ZQHTabCategoryBody>) {
        val list = element.list ?: Lists.newArrayList()
        doOn(list)
    }

    override fun doError(throwable: ApiException) {
        super.doError(throwable)
        doOnError(throwable)
    }
}
