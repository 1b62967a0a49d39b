/*
 * Fetches a page of news cards for nodeId from the channelNewsPage endpoint and passes the cards,
 * node, share and tag info to a callback. The request body is read from inherited paging fields,
 * with reset(reset) called before it is built and applyPageInfo called on each response. Calls
 * should therefore run one at a time. This request does not mark read cards or cache pages.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.body.ArticleBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class NodeNewsRequest(val nodeId:String,
                      context: Context,
                      lifecycle: Lifecycle,
                      lifecycleScope: LifecycleCoroutineScope
):VideoListPresenter(context, lifecycle, lifecycleScope) {
	override fun loadCards(
		reset: Boolean,
		method: (Boolean, Boolean, ArrayList<CardBody>?, NodeBody?, ShareBody?, RecTagBody?) -> Unit,
		failedMethod: (error: ApiException) -> Unit) {
		
		// Called before the body is built, so the fields read below reflect whatever this leaves
		// for the given reset flag.
		reset(reset)
		
		val body = RequestBodyFactory.Builder()
			.put("filterIdArray", filterIdArray)
			.put("pageNum", pageNum)
			.put("nodeId", nodeId)
			.put("contentCount", contentCount)
		
		// Page 1 leaves out startTime; later pages send the value kept from the previous response.
		if(pageNum != 1){
			body.put("startTime", startTime)
		}
		
		RetrofitUtil2.getInstance().getService(PaperService::class.java)
			.channelNewsPage(body.build()).map(SimpleMapping<ArticleBody>())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object :ApiSubscriber<ArticleBody>(){
				override fun doNext(element:ArticleBody) {
					// Called before the empty-page check, so a recursive loadCards below builds
					// its body from the state this response leaves.
					applyPageInfo(element)

					NodeRequestBase.filterCards(element.pageInfo)

					element.pageInfo?.also { pageInfo ->
						// an empty page that still has a next one is skipped
						if(pageInfo.list.isNullOrEmpty() && pageInfo.hasNext){
							// The recursion keeps the caller's reset flag and forwards node, share
							// and tag info from whichever later page finally has cards.
							loadCards(false, { hasNext, _, list, nodeInfo, shareInfo, tagInfo ->
								method(hasNext, reset, list, nodeInfo, shareInfo, tagInfo)
							}, failedMethod)
							return
						}
						method(pageInfo.hasNext,
							reset, pageInfo.list,
							element.nodeInfo,
							element.shareInfo,
							element.tagInfo)
					}
				}
				
				override fun doError(throwable: ApiException) {
					super.doError(throwable)
					// Paging fields are left untouched on failure, so a retry asks for the same
					// page again.
					failedMethod(throwable)
				}
			})
	
	
	}
}
