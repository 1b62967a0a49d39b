/*
 * Adapts a growing list of CardBody items to RecyclerView rows. It shares one longest video
 * description across all rows, recomputed over the whole list whenever items are added. An item
 * with no video or no desc counts as length 0, so the value becomes "" when no desc exists.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemChildSubjectVideoBinding

/**
 * 专栏关联视频列表的 Adapter。
 *
 * longestDesc 为当前数据中最长的视频描述，绑定时传给每个 item。
 */
class SubjectVideoAdapter(private val itemList: ArrayList<CardBody>) :
    RecyclerView.Adapter<SubjectVideoViewHolder>() {

    private var longestDesc: String = ""

    init {
        // maxByOrNull keeps the first item with the greatest length. With descs "ab", null and
        // "cd", the result is "ab".
        longestDesc = itemList.maxByOrNull { it.video?.desc?.length ?: 0 }?.video?.desc ?: ""
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * 追加：把 [list] 拼到末尾，并按全部数据重算 longestDesc。
     */
    fun appendItems(list: ArrayList<CardBody>?) {
        if (list == null) return
        // The constructor's list is the same object, so appending also changes the caller's list.
        itemList.addAll(list)
        longestDesc = itemList.maxByOrNull { it.video?.desc?.length ?: 0 }?.video?.desc ?: ""
        // A full refresh is needed because every row's invisible text may change, not only the new
        // rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SubjectVideoViewHolder, position: Int) {
        holder.bind(itemList[position], longestDesc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectVideoViewHolder {
        val binding = ItemChildSubjectVideoBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return SubjectVideoViewHolder(binding)
    }
}
