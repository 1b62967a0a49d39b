/*
 * Loads a page of channel news cards for a node, records each card's read state, caches the page
 * and passes the cards to a callback. Paging state lives in inherited fields: each call builds its
 * request from them and each successful response moves them forward. Calls for one node must
 * therefore run one at a time, with reset=true to start again from page 1.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cache.HomeCache
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.holder.RecordReadHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import java.util.ArrayList

/**
 * 子栏目请求
 */
class ChannelNewsNodeRequest(private val context: Context,
                             private val nodeInfo: NodeBody?,
                             private val lifecycleScope: LifecycleCoroutineScope)
	: NodeRequestBase(context, nodeInfo,lifecycleScope) {

	override fun loadCards(reset:Boolean, method: (Boolean, Boolean, ArrayList<CardBody>?, NodeBody?) -> Unit, failedMethod:(error:ApiException)->Unit) {
		// Clearing the cursor fields before the body is built makes a reset request look exactly
		// like a first-page request.
		if(reset){
			pageNum = 1
			startTime = 0L
			filterIdArray = ArrayList()
			contentCount = 0

		}
		val body = RequestBodyFactory.Builder()
			.put("filterIdArray", filterIdArray)
			.put("pageNum", pageNum)
			.put("nodeId", nodeId)
			.put("contentCount", contentCount)
			.put("isChannel", isChannel)

		// startTime is sent only after the first page; for example, the request for page 3 carries
		// the startTime that came back with page 2.
		if(pageNum != 1){
			body.put("startTime", startTime)
		}

		RetrofitUtil2.getInstance().getService(PaperService::class.java)
			.channelNewsPage(body.build()).map(SimpleMapping<ArticleBody>())
			.doOnNext{
			val pageInfo = it.pageInfo

			// mark the cards that were already read before caching the page
			pageInfo?.list?.let{ cardList ->
				val newList = Lists.newArrayList(cardList)
				// doOnNext runs on the io thread chosen by subscribeOn, so runBlocking holds that
				// thread until every card's read lookup finishes, and the cached page already has
				// readTag set.
				runBlocking{
					newList.forEach{
						it.readTag = RecordReadHelper.loadReadArticle(lifecycleScope, it.contId.toString())
					}
				}
				pageInfo.list = newList
			}

			// This runs before doNext moves pageNum forward, so the page is stored under the page
			// number that was requested.
			HomeCache.saveArticlePage(nodeId, pageNum, it)
		}.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object :ApiSubscriber<ArticleBody>(){
				override fun doNext(element:ArticleBody) {
					pageNum = element.pageInfo?.nextPageNum ?: pageNum
					filterIdArray = element.pageInfo?.filterIdArray ?: filterIdArray
					startTime = element.pageInfo?.startTime ?: startTime
					// Unlike the fields above, a missing contentCount falls back to 0 rather than
					// keeping the old value.
					contentCount = element.pageInfo?.contentCount ?: 0

					NodeRequestBase.filterCards(element.pageInfo)
					element.pageInfo?.also {  pageInfo ->
						// an empty page that still has a next one is skipped
						if(pageInfo.list.isNullOrEmpty() && pageInfo.hasNext){
							// The wrapper passes on the original reset flag, so if page 1 of a
							// reset load is empty, the caller still gets reset=true together with
							// the later page's cards.
							loadCards(false, { hasNext, _, list, node -> method(hasNext, reset, list, node) }, failedMethod)
							return
						}
						method(pageInfo.hasNext, reset, pageInfo.list, element.nodeInfo)
					}
				}

				override fun doError(throwable: ApiException) {
					super.doError(throwable)
					failedMethod(throwable)
				}
			})
	}
}
