package com.belvaren.zqzx.ui.live.content

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.NewsDetailBody

/**
 * The messages a live page shows: the fed comments and the ones just posted, oldest first. The
 * list follows the newest message while the viewer has read up to the end of it.
 */
class LiveMessageRecyclerHelper {

    val messages = ArrayList<CommentBody>()

    private var recyclerView: RecyclerView? = null
    private var contId: Long? = null
    private var readPosition = -1

    fun attachRecyclerView(view: RecyclerView) {
        recyclerView = view
    }

    /** A page (re)selected starts its messages again; the same page keeps them. */
    fun setNewsDetail(detail: NewsDetailBody) {
        if (contId != detail.contId) {
            contId = detail.contId
            messages.clear()
            readPosition = -1
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }

    /** The next comment of the feed. */
    fun enqueueMessage(message: CommentBody) {
        appendMessage(message)
    }

    fun appendMessage(message: CommentBody) {
        val following = readPosition >= messages.size - 1
        messages.add(message)
        recyclerView?.adapter?.notifyItemInserted(messages.size - 1)
        if (following) {
            recyclerView?.scrollToPosition(messages.size - 1)
        }
    }

    /** A row came into view: the viewer has read up to it. */
    fun scheduleReadPositionUpdate(position: Int) {
        if (position > readPosition) {
            readPosition = position
        }
    }
}
