/*
 * Adapter that supplies at most one row, showing the node picture whose URL it was built with; the
 * list stays empty when there is no URL.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemSubjectNodePicBinding
import player.VideoPlayer

/**
 * 主题横切列表图片适配器
 *
 * @property picUrl String?
 */
class SubjectNodePicAdapter(private val picUrl: String?) :

    RecyclerView.Adapter<SubjectNodePicAdapter.ViewHolder>() {

    /**
     * 占位用，用于补空
     * picUrl不为空时，显示
     * picUrl为空时，隐藏
     *
     * @return Int
     */
    override fun getItemCount() = (if (picUrl.isNullOrEmpty()) 0 else 1)

    /**
     * ViewHolder
     *
     * @property binding ItemSubjectNodePicBinding
     * @constructor
     */
    class ViewHolder(val binding: ItemSubjectNodePicBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemSubjectNodePicBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row root and image view are handed to VideoPlayer.showNodePic with picUrl unchanged;
        // picUrl is never null or empty here, since getItemCount returns 0 in that case.
        VideoPlayer.showNodePic(holder.binding.root, holder.binding.ivNodePic, picUrl)
    }

}
