/*
 * Fetches the full node list of type NODE_TYPE, caches it through HomeCache on the IO thread and
 * hands it to the callback on the main thread. NodeListObserver falls back to the cached list, so
 * the callback receives nodes on both the success and the error path.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.content.Context
import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cache.HomeCache
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class NodeListController(val context: Context,
    val lifecycle: Lifecycle){
	
	fun loadNodes(method:(allNodes:ArrayList<NodeBody>)->Unit,failedMethod: (error: ApiException)->Unit){
		val body = RequestBodyFactory.Builder()
			.put("type", NODE_TYPE)
		RetrofitUtil2.getInstance().getService(PaperService::class.java)
			.getAllNodes(body.build()).map(SimpleMapping<ArrayList<NodeBody>>())
			.doAfterNext { allNodes -> HomeCache.saveNodeList(NODE_TYPE, allNodes) }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(NodeListObserver(method))
	}
	
	/**
	 * Falls back to the cached nodes when the request fails or returns nothing.
	 */
	class NodeListObserver(private val method: (allNodes:ArrayList<NodeBody>)->Unit) : ApiSubscriber<ArrayList<NodeBody>>() {
		
		/**
		 * A null list is replaced by the cached one; a non-null list, even an empty one, goes to
		 * method unchanged.
		 */
		override fun doNext(allNodes: ArrayList<NodeBody>?) {
			
			val nodes: ArrayList<NodeBody> = allNodes ?: HomeCache.getNodeList(NODE_TYPE)
			
			method(nodes)
			
		}
		
		override fun doError(throwable: ApiException) {
			super.doError(throwable)
			// A failed request goes to the base handler first, and method still gets the cached
			// list.
			val allNodes = HomeCache.getNodeList(NODE_TYPE)
			method(allNodes)
		}
	}

	
	companion object {
		
		const val NODE_TYPE = "4"
		
	}
	
}
