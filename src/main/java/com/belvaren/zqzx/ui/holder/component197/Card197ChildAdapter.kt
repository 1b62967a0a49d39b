/*
 * Shows a list of users as rows, each filled from one UserBody with avatar, name, optional intro,
 * optional label and a certification icon. onCreateViewHolder inflates every row as a
 * Card197ChildViewHolder, and onBindViewHolder passes it the item at that position. Tapping a row
 * opens that user's personal home. Tapping tvBaoliao opens feedback for the user, but only when
 * logged in.
 */
package com.belvaren.zqzx.ui.holder.component197

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemCard197ChildBinding
import com.belvaren.zqzx.util.ValueChecks
import app.image.ImageLoader
import crash.LoginChecker
import app.constants.RouterUtils

class Card197ChildAdapter(
    private val itemList: ArrayList<UserBody>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // onCreateViewHolder only creates Card197ChildViewHolder, so this check passes for every
        // row it produces.
        if (holder is Card197ChildViewHolder) {
            holder.bindData(itemList[position], position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's root params apply.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.R4, parent, false)
        return Card197ChildViewHolder(itemView)
    }

    class Card197ChildViewHolder(itemView: View) : ViewHolderViewBindingWrapper<ItemCard197ChildBinding, UserBody>(itemView) {
        init {
            // Listeners are set once per holder and call getData() at click time, so a recycled
            // holder acts on the user it was last bound to.
            itemView.setOnClickListener {
                RouterUtils.openPersonalHomeByBody(getData())
            }
            // If getBinding() returns null here, tvBaoliao gets no click listener at all.
            getBinding()?.tvBaoliao?.setOnClickListener {
                if (LoginChecker.isLoggedIn()) {
                    // With no bound data, the id argument becomes the text "null", because
                    // toString is called on the nullable result.
                    RouterUtils.openFeedbackWithContent("2", getData()?.userId.toString())
                }
            }
        }

        override fun getBindingClass() = ItemCard197ChildBinding::class.java

        override fun bindData(
            data: UserBody?,
            position: Int,
        ) {
            super.bindData(data, position)
            getBinding()?.apply {
                val loader = ImageLoader.getInstance()
                loader.displayImage(data?.pic, ivAvatar)
                tvName.text = data?.nickname

                // Both branches set visibility, so a recycled row cannot keep the previous user's
                // intro; GONE also frees its space.
                val userIntro = data?.userIntro
                if (!userIntro.isNullOrEmpty()) {
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = data?.userIntro
                } else {
                    tvDesc.visibility = View.GONE
                }

                tvLabel.text = data?.label
                // Same rule as the intro: the label is hidden when null or empty.
                tvLabel.isVisible = !data?.label.isNullOrEmpty()
                ivCert.isVisible = ValueChecks.isAuthenticated(data)
            }
        }
    }
}
