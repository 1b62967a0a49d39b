/*
 * Sends paged search requests for one tab type and keeps a cursor between them. search builds a
 * body from the keyword, tab type, optional filters and the stored cursor. It calls the user
 * endpoint for type 9 and the card endpoint otherwise. On success, the reply overwrites the
 * cursor, and the callback gets users or filtered cards with the other list empty. Errors go to
 * failedMethod. With refreshTemp true, the cursor is reset first.
 */
package com.belvaren.zqzx.ui.search

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CategoriesBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.main.fragment.home.controller.NodeRequestBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SearchRequester(
    val type: Int,
    val lifecycle: Lifecycle,
    val lifecycleCoroutineScope: LifecycleCoroutineScope,
) {
    var startTime = 0L

    var pageNum = 1

    var contentCount: Int = 0

    /**
     * Ids returned by the server and sent back with each later page. They are kept unchanged when
     * a reply has no array.
     */
    var filterIds = arrayListOf<String>()

    @SuppressLint("CheckResult")
    fun search(
        word: String,
        categories: CategoriesBody?,
        subCategories: CategoriesBody?,
        refreshTemp: Boolean,
        method: ((refreshData: Boolean, hasNext: Boolean, newList: ArrayList<CardBody>, userList: ArrayList<UserBody>) -> Unit),
        failedMethod: ((ApiException) -> Unit),
    ) {
        // A refresh starts over at page 1 with no start time and no filter ids, so none of the
        // previous query's cursor is sent.
        if (refreshTemp) {
            pageNum = 1
            startTime = 0L
            filterIds = arrayListOf()
            contentCount = 0
        }

        val firstCatKey = categories?.categoryCode ?: ""
        val secondCatKey = subCategories?.categoryCode ?: ""

        val body = RequestBodyFactory.Builder()
            .apply {
                put("filterIdArray", filterIds)
                put("pageNum", pageNum)
                put("type", type)
                put("word", word)
                // Each filter level adds one field only when an option is set. The field is named
                // by the category's code and holds the chosen option's value.
                categories?.localCategoriesOptionsBody?.let {
                    put(firstCatKey, it.value)
                }
                subCategories?.localCategoriesOptionsBody?.let {
                    put(secondCatKey, it.value)
                }
                // After a refresh, pageNum is 1, so startTime is sent only from the second page
                // on.
                if (pageNum != 1) {
                    put("startTime", startTime)
                }
            }
            .build()
        if (type == 9) {
            RetrofitUtil2.getInstance().getService(PaperService::class.java).doSearchByWordUser(body)
                .map(SimpleMapping())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<PageBody<UserBody>>() {
                    override fun doNext(element: PageBody<UserBody>) {
                        // The next request resumes from the server's nextPageNum rather than from
                        // a local increment.
                        pageNum = element.nextPageNum
                        filterIds = element.filterIdArray ?: filterIds
                        startTime = element.startTime
                        contentCount = element.contentCount
                        // refreshTemp is the value this call was made with, so the callback can
                        // tell a replace from an append even though pageNum has already moved on.
                        method.invoke(refreshTemp, element.hasNext, Lists.newArrayList(), element.list ?: Lists.newArrayList())
                    }

                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        failedMethod.invoke(throwable)
                    }
                })
        } else {
            RetrofitUtil2.getInstance().getService(PaperService::class.java).doSearchByWord(body)
                .map(SimpleMapping())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<PageBody<CardBody>>() {
                    override fun doNext(element: PageBody<CardBody>) {
                        pageNum = element.nextPageNum
                        filterIds = element.filterIdArray ?: filterIds
                        startTime = element.startTime
                        contentCount = element.contentCount
                        // filterCards is applied to the page before its list is read and passed
                        // on.
                        NodeRequestBase.filterCards(element)
                        method.invoke(refreshTemp, element.hasNext, element.list ?: Lists.newArrayList(), Lists.newArrayList())
                    }

                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        failedMethod.invoke(throwable)
                    }
                })
        }
    }



}
