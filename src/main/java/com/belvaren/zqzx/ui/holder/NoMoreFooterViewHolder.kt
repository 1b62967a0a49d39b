/*
 * Builds the end-of-list footer and pads it so its content sits above the activity's bottom bar.
 * create inflates the binding, and only when the context is a MainActivity does it ask for the
 * bottom bar height; the padding is applied in that callback. In any other context the padding
 * from the layout is left unchanged.
 */
package com.belvaren.zqzx.ui.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemNoMoreFooterBinding
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.util.DimensionCache

class NoMoreFooterViewHolder(binding: ItemNoMoreFooterBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object NoMoreFooterCompanion {

        fun create(parent: ViewGroup, source: String? = null) =
            NoMoreFooterViewHolder(
                ItemNoMoreFooterBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ).also {binding ->
                    (binding.root.context as? MainActivity)?.let{ activity ->
                        activity.getBottomBarHeight {
                            // The height arrives as a number and is truncated to Int, so any
                            // fractional part is dropped.
                            applyBottomPadding(source, binding, it.toInt())
                        }
                    }
                }
            )

        private fun applyBottomPadding(source: String?, binding: ItemNoMoreFooterBinding, bottomBarHeight: Int) {
            DimensionCache.instance.let { dc ->
                val horiz = dc.dp16
                val bottom24 = dc.dp24
                val bottom44 = dc.dp44

                // For example, a bar height of 100 px with source "CYLC" gives a bottom padding of
                // 100 + dp44; any other source, including null, gives 100 + dp24. The top padding
                // is dp44 in both cases.
                val finalBottom = if ("CYLC" == source) bottom44 else bottom24

                binding.llNoMore.setPadding(horiz, bottom44, horiz, bottomBarHeight + finalBottom)
            }
        }
    }
}
