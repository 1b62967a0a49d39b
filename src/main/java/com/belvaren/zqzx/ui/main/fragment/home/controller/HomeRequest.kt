/*
 * Fetches the home page's node list from PaperService and reconciles it with the nodes stored in
 * the local node table before handing it to the caller. loadNodes sends the request on the io
 * scheduler, where mergeNodeList rewrites the emitted list in place, saves the merged order and
 * drops hidden nodes; NodesObserver then delivers the result on the main thread. On a request
 * error the observer falls back to loadTabsBody, which rebuilds the shown nodes and their children
 * from the database. Each successful load deletes the node table and reinserts it with fresh
 * sequence numbers.
 */
package com.belvaren.zqzx.ui.main.fragment.home.controller

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databse.DatabaseHelper
import com.belvaren.zqzx.network.PaperService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.belvaren.zqzx.ui.main.fragment.home.controller.JsonCodec

/**
 * 首页节点信息请求
 * */
@SuppressLint("CheckResult")
internal class HomeRequest(
    from: String,
    context: Context,
    lifecycle: Lifecycle,
    lifecycleCoroutineScope: LifecycleCoroutineScope,
) : HotWordsController(from, context, lifecycle, lifecycleCoroutineScope) {
    override fun loadNodes(
        method: (ArrayList<NodeBody>) -> Unit,
        failedMethod: (ApiException) -> Unit,
    ) {
        val builder = RequestBodyFactory.Builder()
            .put("type", TYPE_CODE)
        RetrofitUtil2.instance
            .getService(PaperService::class.java)
            .getAllNodes(builder.build())
            .map(SimpleMapping())
            .doOnNext {
                // Runs on the io thread because it sits before observeOn, so the database work
                // stays off the main thread; it mutates this same list, which is the object
                // NodesObserver receives.
                mergeNodeList(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NodesObserver(method))
    }

    private inner class NodesObserver(private val method: (ArrayList<NodeBody>) -> Unit) :
        ApiSubscriber<ArrayList<NodeBody>>() {
        override fun doNext(list: ArrayList<NodeBody>?) {
            // A null body becomes an empty list, so the callback never receives null.
            method(list ?: Lists.newArrayList())
        }

        override fun doError(throwable: ApiException) {
            super.doError(throwable)
            // On error the caller receives the shown nodes read back from the database instead of
            // an error.
            method(loadTabsBody())
        }
    }

    private fun mergeNodeList(list: ArrayList<NodeBody>) {
        val result: ArrayList<NodeBody> = Lists.newArrayList()
        // nodeType 为 3 的节点移到列表最前面
        list.takeIf { it.isNotEmpty() && it[0].nodeType != 3 }
            ?.run {
                val collection = mapNotNull { resultBody ->
                    resultBody.takeIf { it.nodeType == 3 }
                }
                // The nodeType 3 nodes are reinserted at index 0 only when at least one was
                // removed, and they keep their relative order: [A(1), B(3), C(2), D(3)] becomes
                // [B, D, A, C]. An empty list, or one that already starts with a nodeType 3 node,
                // is left as is.
                if (removeAll { it.nodeType == 3 }) {
                    addAll(0, collection)
                }
            }
        val nodeList = DatabaseHelper.getInstance(context).database.getNodeDao().allNodes
        // Empty table: the server order becomes the stored order, with sequence 0..n-1 and every
        // node shown.
        if (nodeList.isEmpty()) {
            var nextNodeId = 0
            list.forEach { body ->
                body.apply {
                    this.sequence = nextNodeId++
                    this.isShow = true
                    if (childList.isNotEmpty()) {
                        // childList is stored as json so that loadTabsBody can rebuild the
                        // children later; an empty childList leaves json unchanged.
                        json = JsonCodec.toJson(childList)
                    }
                }
            }
            DatabaseHelper.getInstance(context).database.getNodeDao().run {
                //重新排列数据库
                this.deleteAll()
                this.insertNodes(list)
            }
            result.addAll(list)
        } else {
            // Stored rows are split by visibility and keyed by nodeId; if an id is duplicated, the
            // last row wins.
            val nodeMapShowMap = nodeList.filter { it.isShow }.associateBy { it.nodeId }
            val nodeMapHideMap = nodeList.filterNot { it.isShow }.associateBy { it.nodeId }
            Logger.log("showMap:" + nodeMapShowMap.size + ",hideMap:" + nodeMapHideMap.size)
            // Copy of the server order after the nodeType 3 move, used below to put new nodes back
            // at their server positions.
            val oldList = Lists.newArrayList(list)
            list.onEach { body ->
                body.json = JsonCodec.toJson(body.childList)

                when (body.nodeId) {
                    in nodeMapShowMap.keys -> {
                        body.sequence = nodeMapShowMap[body.nodeId]!!.sequence
                        body.isShow = true
                    }

                    in nodeMapHideMap.keys -> {
                        body.sequence = nodeMapHideMap[body.nodeId]!!.sequence
                        body.isShow = false
                    }

                    else -> {
                        // Int.MAX_VALUE marks nodes the database has never seen, so they can be
                        // pulled out before sorting.
                        body.sequence = Int.MAX_VALUE
                        body.isShow = true
                    }
                }
            }
            // 将数据库和请求的数据合并进行排序
            list.removeAll {
                it.sequence == Int.MAX_VALUE
            }
            val newList = Lists.newArrayList(list.sortedWith(SequenceComparator()))
            // Known nodes are sorted by stored sequence, then each new node is inserted at its
            // index in oldList. For example, server [X, N, Y] with stored Y=0, X=1 gives sorted
            // [Y, X] and then [Y, N, X]. The index never exceeds newList's size.
            oldList.forEachIndexed { index, body ->
                if (body.nodeId !in nodeMapShowMap && body.nodeId !in nodeMapHideMap) {
                    // 由于是排过序的，此时队列是被修改的，如果新队列中不存在旧队列的数据，需要补上
                    newList.add(index, body)
                }
            }
            // Renumbers the sequences to a contiguous 0..n-1 so that they match the merged order.
            newList.forEachIndexed { index, body ->
                body.sequence = index
            }
            //需要保存到数据库
            DatabaseHelper.getInstance(context).database.getNodeDao().run {
                //删除后重新插入
                deleteAll()
                // Hidden nodes are saved too, so their visibility persists; stored nodes missing
                // from the response are not reinserted and therefore leave the table.
                insertNodes(newList)
            }
            // Only shown nodes reach the caller.
            newList.removeAll { !it.isShow }
            result.addAll(newList)
        }

        // The list is refilled in place because the stream passes this same object downstream.
        list.clear()
        list.addAll(result)
    }

    private inner class SequenceComparator : Comparator<NodeBody> {
        /**
         * Orders nodes by ascending sequence.
         */
        override fun compare(first: NodeBody, second: NodeBody) = first.sequence.compareTo(second.sequence)
    }

    /**
     * Blocks the calling thread, which is the main thread when called from doError, until the read
     * on the IO dispatcher finishes.
     */
    private fun loadTabsBody() = runBlocking<ArrayList<NodeBody>>(Dispatchers.IO) {
        //获取顶部导航信息数据
        val nodeDao = DatabaseHelper.getInstance(context).database.getNodeDao()
        val beans = nodeDao.getNodesByShow(true)
        beans.forEach {
            if (!it.json.isNullOrBlank()) {
                val body = JsonCodec.fromJson(it.json, Array<NodeBody>::class.java)
                // Decoded children are appended to the node's existing childList.
                body?.let { body -> it.childList.addAll(Lists.newArrayList(*body)) }
            }
        }
        Lists.newArrayList(beans)
    }

    companion object {
        const val TYPE_CODE = "2"
    }
}
