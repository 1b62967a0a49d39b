/*
 * Shows a full-screen list of strings taken from the arguments and forwards the tapped row to the
 * dialog's listener. newInstance packs the list into the arguments. onViewCreated binds the view,
 * loads the list into the lazily created IosSelectAdapter and bridges the adapter's clicks to
 * listener. A tap on the container dismisses the dialog.
 */
package com.belvaren.zqzx.ui.dialog.select

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import listener.ItemClickListener
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialogFragment
import com.belvaren.zqzx.databinding.DialogIosSelectBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import kotlin.jvm.JvmStatic

/**
 * Ios select dialog.
 */
class IosSelectDialog : CompatDialogFragment() {
    /**
     * Created on first access, so callers can reach it before the view exists, but items are
     * loaded into it only in onViewCreated.
     */
    val adapter by lazy {
        IosSelectAdapter()
    }
    private var binding: DialogIosSelectBinding? = null
    var listener: ItemClickListener? = null

    fun showDialog(manager: FragmentManager) {
        super.show(manager, IosSelectDialog::class.simpleName)
    }

    override fun getLayoutResId(): Int {
        return R.layout.N0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.t)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            with(it) {
                setWindowAnimations(R.style.a0)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // -1 is MATCH_PARENT, so the transparent window spans the screen and the layout
                // supplies the visible part.
                setLayout(-1, -1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items: ArrayList<String>? = arguments?.getStringArrayList(ARG_SELECT_LIST)
        binding = DialogIosSelectBinding.bind(view)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.updateItems(items)
        adapter.listener = object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // onItemClick returns Unit, so the elvis branch runs only when listener is null.
                // With no listener a row tap just closes the dialog; with one, closing is left to
                // the listener.
                listener?.onItemClick(view, position) ?: dismiss()
            }
        }
        binding?.container?.setOnClickListener {
            dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    companion object Factory {
        const val ARG_SELECT_LIST = "selectList"

        @JvmStatic
        fun newInstance(selectList: ArrayList<String>?): IosSelectDialog {
            val args = Bundle()
            args.putStringArrayList(ARG_SELECT_LIST, selectList)
            val fragment = IosSelectDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
