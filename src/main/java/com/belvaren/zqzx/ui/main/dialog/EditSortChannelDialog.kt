/*
 * Shows a full-screen dialog with two four-column grids of channel nodes: a shown list that can be
 * reordered by dragging, and a hidden list. Clicking a node in one grid moves it to the other.
 * Each click or drag step sets changed and saves both lists through the presenter. On close, a
 * RefreshChannelEvent with the current nodeId is posted if anything changed, and a clicked node
 * other than the current one is posted as the new selection.
 */
package com.belvaren.zqzx.ui.main.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import app.device.DisplayUtils
import cn.bratetia.android.fragment.CompatDialog
import cn.bratetia.android.widget.recyclerview.decoration.GridDecoration
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.DialogEditSortChannelBinding
import com.belvaren.zqzx.event.RefreshChannelEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 频道页
 */
class EditSortChannelDialog : CompatDialog<DialogEditSortChannelBinding>() {
    /**
     * Stays 0 until onAttach reads it. showAdapter copies it when first built in onViewReady,
     * which runs after onAttach.
     */
    private var nodeId = 0L
    /**
     * Any click or drag step sets this. It decides whether closing posts a refresh.
     */
    private var changed = false

    /**
     * The close button calls this with null, and showAdapter also receives it. Clearing changed
     * here stops onDestroyView, which runs after the dismiss below, from posting the same refresh
     * again. A node equal to the current nodeId is not posted, so picking the open channel just
     * closes the dialog.
     */
    private val onClose: (NodeBody?) -> Unit = { node ->
        if (changed) {
            // 通知刷新列表
            EventBus.getDefault().post(RefreshChannelEvent(nodeId))
            // 只需要刷新一次
            changed = false
            itemTouchCallBack.isDragEnabled = false
        }
        if (node != null && node.nodeId != nodeId) {
            // 切换选中项
            EventBus.getDefault().post(node)
        }
        // 关闭弹窗
        dismissAllowingStateLoss()
    }

    private val itemTouchCallBack = ItemTouchCallBack(object : ItemTouchCallBack.OnMoveListener {
        override fun onMove(posFrom: Int, posTo: Int) {
            // Each drag step reorders the shown list first, then saves both lists before the next
            // step, so the stored order matches the grid.
            changed = true
            showAdapter.moveItem(posFrom, posTo)
            saveChannels()
        }
    })
    /**
     * This helper is attached only to showRecyclerView, so only the shown grid can be dragged, and
     * only while isDragEnabled is true.
     */
    private val itemTouchHelper = ItemTouchHelper(itemTouchCallBack)

    /**
     * Lazy because requireContext throws before the fragment is attached.
     */
    private val sortRepository by lazy {
        EditSortChannelPresenter(requireContext(), lifecycleScope)
    }

    /**
     * 展示列表
     */
    private val showAdapter: ShowChannelAdapter by lazy {
        ShowChannelAdapter(
            requireContext(),
            nodeId,
            lifecycle,
            lifecycleScope,
            onShowItemClick@{ node ->
                changed = true
                hideAdapter.addNode(node)
                // The node has just been added to the hidden list, so the hidden section is shown;
                // it is GONE only while that list is empty.
                binding?.mGroup?.visibility = if (hideAdapter.itemCount == 0) View.GONE else View.VISIBLE
                saveChannels()
            },
            onClose
        )
    }

    /**
     * 未选择列表
     */
    private val hideAdapter: HideChannelAdapter by lazy {
        HideChannelAdapter(
            requireContext(),
            lifecycle,
            lifecycleScope,
            onHideItemClick@{ node ->
                changed = true
                showAdapter.addNode(node)
                binding?.mGroup?.visibility = if (hideAdapter.itemCount == 0) View.GONE else View.VISIBLE
                saveChannels()
            }
        )
    }

    /** Saves both lists before returning, so no two saves overlap and no list changes while one reads it. */
    private fun saveChannels() = runBlocking(Dispatchers.IO) {
        sortRepository.updateChannelList(showAdapter.showList, hideAdapter.hideList)
    }

    override fun getGenericClass(): Class<DialogEditSortChannelBinding> {
        return DialogEditSortChannelBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_edit_sort_channel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If there are no arguments, nodeId falls back to 0.
        nodeId = arguments?.getLong(KEY_NODE_ID) ?: 0
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            // 先禁止系统窗口，让布局铺满整个屏幕
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // 设置全透明
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // 设置状态区域为浅色
            WindowInsetsControllerCompat(window, window.decorView)
                .isAppearanceLightStatusBars = true
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the Dialog is created, because DialogFragment applies the style at
        // that point.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onDestroyView() {
        // If onClose already ran, changed is false here. This covers other ways the dialog is
        // dismissed.
        if (changed) {
            // 触发刷新
            EventBus.getDefault().post(RefreshChannelEvent(nodeId))
        }
        super.onDestroyView()
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            // 状态栏高度为为单独的View
            val parent = stateBar.layoutParams
            // The decor no longer fits system windows, so this spacer takes the status bar height
            // and content starts below the bar.
            parent.height = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(requireActivity())
            showRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
            val itemGap: Int = DisplayUtils.dpToPx(7f, requireContext())
            val spanGap: Int = DisplayUtils.dpToPx(16f, requireContext())
            // Both grids use four columns and the same 7 dp and 16 dp gaps.
            showRecyclerView.addItemDecoration(GridDecoration(requireContext(), 4, itemGap, spanGap))
            showRecyclerView.adapter = showAdapter
            hideRecyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
            hideRecyclerView.addItemDecoration(GridDecoration(requireContext(), 4, itemGap, spanGap))
            hideRecyclerView.adapter = hideAdapter
            close.setOnClickListener {
                onClose(null)
            }
            // 绑定ItemTouchHelper
            itemTouchHelper.attachToRecyclerView(showRecyclerView)

            btnSave.setOnClickListener {
                // Saves again on leaving edit mode, but only if something changed. changed is not
                // cleared, so closing still posts a refresh.
                if (changed) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        async {
                            sortRepository.updateChannelList(showAdapter.showList, hideAdapter.hideList)
                        }.await()
                    }
                }
                myDesc.text = "点击进入频道"
                btnSave.visibility = View.GONE
                itemTouchCallBack.isDragEnabled = false
                showAdapter.setEditable(false)
            }
            btnEdit.setOnClickListener {
                btnSave.visibility = View.VISIBLE
                itemTouchCallBack.isDragEnabled = true
                myDesc.text = "长按拖动进行排序"
                showAdapter.setEditable(true)
            }
            // The dialog opens straight in edit mode, with drag on and both buttons hidden.
            btnSave.visibility = View.GONE
            // 隐藏编辑
            btnEdit.visibility = View.GONE
            itemTouchCallBack.isDragEnabled = true
            showAdapter.setEditable(true)
            mGroup.visibility = if (hideAdapter.itemCount == 0) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private const val KEY_NODE_ID = "key_node_id"

        /**
         * Stores nodeId in the arguments Bundle, which the fragment keeps across recreation, so
         * onAttach can read it again.
         */
        fun create(nodeId: Long): EditSortChannelDialog {
            val dialog = EditSortChannelDialog()
            val args = Bundle()
            args.putLong(KEY_NODE_ID, nodeId)
            dialog.arguments = args
            return dialog
        }
    }
}
