/*
 * Shows search results as user cards followed, when more may load, by one footer item, and keeps
 * the list and the RecyclerView in step. Each item's cardMode doubles as its view type, so
 * getItemViewType and onCreateViewHolder must agree that -113 builds the footer holder and any
 * other value builds a CardUserVH. setUsers replaces the whole list with a full refresh, while
 * addUsers appends a page and reports only the inserted range.
 */
package com.belvaren.zqzx.ui.search.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.ui.holder.CardUserVH
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder

class SearchUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val users = ArrayList<UserBody>()
    private var pageNumber: Int? = null
    override fun getItemCount(): Int {
        return users.size
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is a UserBody whose only meaningful field is cardMode, so it shares the list
        // with real users.
        return users[position].cardMode
    }

    fun addUsers(noMore: Boolean, userBodies: ArrayList<UserBody>?) {
        // A null page becomes an empty list, so with noMore false only a footer is appended.
        val bodies: ArrayList<UserBody> = userBodies ?: Lists.newArrayList()
        if (!noMore) {
            // card mode -113 is the "no more" footer item
            val createStatusInfo = UserBody()
            createStatusInfo.cardMode = -113
            bodies.add(createStatusInfo)
        }
        val bodySize: Int = bodies.size
        // The insert position is the size before appending: 10 items plus 5 users and a footer
        // report 6 inserted at position 10.
        val end = getItemCount()
        users.addAll(bodies)
        notifyItemRangeInserted(end, bodySize)
    }

    fun isAdapterEmpty(): Boolean {
        // The footer counts as an item, so after a page with only a footer this returns false.
        return getItemCount() == 0
    }

    fun hasUsers(): Boolean {
        return !users.isEmpty()
    }

    fun isUserListEmpty(): Boolean {
        return users.isEmpty()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUsers(noMore: Boolean, userBodies: ArrayList<UserBody>?, pageNumber: Int?) {
        this.pageNumber = pageNumber
        // A null or empty page clears everything and adds no footer, whatever noMore says;
        // pageNumber is stored first even on this path.
        if (userBodies == null || userBodies.isEmpty()) {
            users.clear()
            notifyDataSetChanged()
            return
        }
        if (!users.isEmpty()) {
            users.clear()
        }
        if (userBodies.isNotEmpty() && !noMore) {
            val createStatusInfo = UserBody()
            createStatusInfo.cardMode = -113
            // The footer is added to the caller's list before it is copied in.
            userBodies.add(createStatusInfo)
        }
        users.addAll(userBodies)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Footer holders are created but never bound here; only user cards receive their item and
        // position.
        if (holder is CardUserVH) {
            holder.bind(users[i], i)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.getContext())
        if (i == -113) {
            return NoMoreFooterViewHolder.create(viewGroup)
        }
        return CardUserVH("SEARCH", inflater.inflate(R.layout.k5, viewGroup, false))
    }
}
