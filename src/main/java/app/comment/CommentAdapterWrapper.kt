/*
 * Places the comment rows of a NormalCommentAdapter after the parent adapter's own rows by
 * shifting every position by an offset. The offset comes from getCount, which is the parent's
 * count when the parent is a CommentView and 0 otherwise. Data calls go to the inner adapter when
 * it is a CommentView. Binding and view-type lookups subtract the offset, while change
 * notifications add it and are sent to the parent adapter.
 */
package app.comment

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.comments.CommentRecyclerAdapter
import app.comments.CommentView
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.ui.main.base.comment.adpater.NormalCommentAdapter
import com.belvaren.zqzx.ui.mine.leaknews.adapter.VideoLeakAdapter
import java.util.ArrayList

class CommentAdapterWrapper(
    private val parentAdapter: RecyclerView.Adapter<in VideoLeakAdapter.ViewHolder>,
    private val articleId: Long,
    private val commentType: Int = 0) : CommentRecyclerAdapter {
    private val commentAdapter: NormalCommentAdapter

    init {
        // The inner adapter is handed the wrapper itself together with articleId and commentType.
        commentAdapter = NormalCommentAdapter(this, false, articleId, commentType)
    }

    fun refreshComments() {
        commentAdapter.clearItems()
    }

    /**
     * 设置评论数据
     */
    override fun setComments(commentBeanList: ArrayList<CommentBody>?, modifyItems: Boolean) {
        // Each data call is dropped silently when the inner adapter is not a CommentView.
        if (getAdapter() is CommentView) {
            (getAdapter() as CommentView).setComments(commentBeanList, modifyItems)
        }
    }

    /**
     * 添加数据
     */
    override fun addComments(commentBeanList: ArrayList<CommentBody>?, notify: Boolean) {
        if (getAdapter() is CommentView) {
            (getAdapter() as CommentView).addComments(commentBeanList, notify)
        }
    }

    /**
     * 添加数据
     */
    override fun addComment(bean: CommentBody?, position: Int) {
        if (getAdapter() is CommentView) {
            (getAdapter() as CommentView).addComment(bean, position)
        }
    }

    /**
     * @return parentAdapter 本身数量
     */
    override fun getCount(): Int {
        // This offset is used by every position mapping below; a parent that is not a CommentView
        // yields 0, so positions pass through unchanged.
        return if (parentAdapter is CommentView) {
            (parentAdapter as CommentView).getCount()
        } else 0
    }

    override fun getAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return commentAdapter
    }

    override fun getItemCount(): Int {
        return getAdapter().itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Maps an outer position into the inner list: with offset 3, outer position 5 becomes
        // inner position 2.
        return getAdapter().getItemViewType(position - getCount())
    }

    override fun notifyDataSetChanged() {
        parentAdapter.notifyDataSetChanged()
    }

    override fun notifyItemRangeInserted(positionStart: Int, itemCount: Int) {
        Logger.i("notifyItemRangeInserted ," +
                "position:" +  positionStart +
                " , itemCount:" + itemCount +
                " ,contItemCount:" + getCount())
        // Shifts into parent coordinates: with offset 3, inserting 2 items at inner position 0
        // notifies parent positions 3 and 4.
        parentAdapter.notifyItemRangeInserted(getCount() + positionStart, itemCount)
    }

    override fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int) {
        // Zero-length removals send no notification to the parent.
        if (itemCount == 0) {
            return
        }
        parentAdapter.notifyItemRangeRemoved(getCount() + positionStart, itemCount)
    }

    override fun notifyItemRemoved(position: Int) {
        parentAdapter.notifyItemRemoved(getCount() + position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getAdapter().onBindViewHolder(holder, position - getCount())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return getAdapter().onCreateViewHolder(parent, viewType)
    }
}
