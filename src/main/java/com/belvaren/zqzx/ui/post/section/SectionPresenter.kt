/*
 * Loads the node tree from PaperService and hands it to the activity through two callbacks.
 * SimpleMapping unwraps the response. The nodes are then converted recursively from NodeBody into
 * NodeObject and passed through filterNodes before the scheduler switch, then delivered on the
 * main thread. The subscription's Disposable goes into the inherited disposables. Status codes
 * reach the state callback before the request and after the result or error.
 */
package com.belvaren.zqzx.ui.post.section

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.AllNodes
import com.belvaren.zqzx.bean.NodeContList
import com.belvaren.zqzx.bean.NodeObject
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.main.fragment.home.controller.AllNodesRequest
import com.belvaren.zqzx.util.ValueChecks
import crash.RxUtils
import io.reactivex.disposables.Disposable

class SectionPresenter(lifecycle: Lifecycle) : BaseController(lifecycle) {

    /** The home's node tree (indexPageAllNodes), filtered; states: 1 loading, 4 shown, 5 server message, 2 failed. */
    fun requestAllNodes(switchState: (Int, Throwable?) -> Unit, showAllNodes: (AllNodes) -> Unit) {
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .getAllNodes(RequestBodyFactory.Builder().put("type", AllNodesRequest.NODE_TYPE).build())
            .map(SimpleMapping())
            .map { nodes -> filterNodes(AllNodes().apply { data = NodeContList().apply { list = nodeObjects(nodes) } }) }
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<AllNodes>() {
                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    // The Disposable is collected before the loading state is reported.
                    d?.let { disposables.add(it) }
                    switchState(1, null)
                }

                override fun doNext(element: AllNodes) {
                    // The adapters are filled before the shown state is set.
                    showAllNodes(element)
                    switchState(4, null)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    // API errors (isApi) map to 5 so the activity shows the server's message; all
                    // other errors map to 2.
                    switchState(if (throwable.isApi) 5 else 2, throwable)
                }
            })
    }

    /**
     * Recursive: each body's childList becomes childNodeList, and a null list gives an empty one,
     * so nodes built here never have a null childNodeList. Ids and types are stored with
     * toString().
     */
    private fun nodeObjects(nodes: List<NodeBody>?): ArrayList<NodeObject> = ArrayList(nodes.orEmpty().map { body ->
        NodeObject().apply {
            nodeId = body.nodeId.toString()
            name = body.name
            nodeType = body.nodeType.toString()
            pic = body.pic
            desc = body.desc
            childNodeList = nodeObjects(body.childList)
        }
    })

    fun loadNodes(onLoaded: (AllNodes) -> Unit) {
    }

    /**
     * 每个一级节点下去除首个特殊节点或与其同 id 的子节点
     */
    fun filterNodes(nodes: AllNodes): AllNodes {
        // Edits the lists in place and returns the same object. The break means at most one child
        // goes per top-level node. For a parent "7" with children "3", "7", "7", where "3" is not
        // special, only the first "7" is removed.
        val data = nodes.data
        val list = data.list
        list?.also {
            val DataListIt: MutableIterator<NodeObject> = list.iterator()
            while (DataListIt.hasNext()) {
                //一级
                val nodeObjectPre = DataListIt.next()
                val childNodeList = nodeObjectPre.childNodeList
                childNodeList?.also { cn ->
                    val childNodeListIt = cn.iterator()
                    while (childNodeListIt.hasNext()) {
                        val childNode = childNodeListIt.next()
                        //二级
                        if (ValueChecks.isSpecialNodeId(childNode.nodeId) || TextUtils.equals(
                                nodeObjectPre.nodeId,
                                childNode.nodeId
                            )
                        ) {
                            childNodeListIt.remove()
                            break
                        }
                    }
                }

            }
        }
        return nodes
    }
}
