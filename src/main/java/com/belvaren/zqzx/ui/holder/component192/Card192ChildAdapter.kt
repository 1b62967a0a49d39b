/*
 * Serves a nested RecyclerView whose rows come from the public items list of CardBody entries. The
 * row count follows that list's size, and nothing here calls notify, so code that changes items
 * must notify the adapter itself. Every row is inflated from one layout and wrapped in a holder
 * whose view binding type is ItemCard192ChildBinding.
 */
package com.belvaren.zqzx.ui.holder.component192

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard192ChildBinding

class Card192ChildAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable and public; adding or removing entries changes getItemCount at once, so a notify
     * call must follow or RecyclerView falls out of step with the data.
     */
    val items: ArrayList<CardBody> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Passing parent with attachToRoot false lets the inflater take layout params from the
        // parent while leaving RecyclerView to attach the view itself.
        val viewChild = LayoutInflater.from(parent.context)
            .inflate(R.layout.H4, parent, false)
        return Card191ChildViewHolder(viewChild)
    }

    class Card191ChildViewHolder(itemView: View) :

        ViewHolderViewBindingWrapper<ItemCard192ChildBinding, CardBody>(itemView) {

        /**
         * Supplies the binding type that the wrapper base class is parameterised with for this
         * row.
         */
        override fun getBindingClass(): Class<ItemCard192ChildBinding> {
            return ItemCard192ChildBinding::class.java
        }

    }
}
