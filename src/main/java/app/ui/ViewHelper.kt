/*
 * Builds and shows modal dialogs from one shared style and a few layouts, and also provides small
 * view helpers for layout params, ancestor lookup, outlines and margin animation. Each show method
 * creates a CompatDialog, sets a layout, turns off closing by outside touch, fills text views and
 * wires click listeners. Each listener runs its action, dismisses the dialog and then reports the
 * click to CdpAutoTrackHelper. setDimensionRatio writes ratios in the "h,w:h" form, which
 * applyAspectRatio parses back into a concrete height. The animate methods pass ValueAnimator
 * integers through the margin-update helpers into setLeftMargin or setRightMargin, and a new
 * dialog or animator is made on every call.
 */
package app.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.lib.audio.global.permission.FloatWindowPermission
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.smartrefresh.header.PaperClassicsHeader
import com.belvaren.zqzx.util.ClipboardUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import kotlin.jvm.JvmStatic

object ViewHelper
{
    // Uses layout n0 with title x7 and body B7. The Zf view calls ClipboardUtils.onDialogConfirm
    // before dismissing, and the Z0 view only dismisses.
    @JvmStatic
    fun showFirstDialog(context: Context?)
    {
        // R.style.u is shared by every dialog in this object, so changing it restyles all of them
        // at once.
        var dialog: Dialog? = CompatDialog(context, R.style.u)
        dialog?.setContentView(R.layout.n0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.findViewById<TextView>(R.id.Dg)?.setText(R.string.x7)
        dialog?.findViewById<TextView>(R.id.Cg)?.setText(R.string.B7)

        // The listener captures the dialog variable, so it dismisses the same instance that is
        // shown below. Tracking runs after the dismiss and receives the clicked view.
        val OK: Pair<Int, View.OnClickListener>? = Pair(R.id.Zf, View.OnClickListener {
            ClipboardUtils.onDialogConfirm()
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        val Cancel: Pair<Int, View.OnClickListener>? = Pair(R.id.Z0, View.OnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        // findViewById returns null when the layout lacks the id, and the safe call then skips
        // wiring that listener without any error.
        dialog?.findViewById<View>(OK?.first ?: 0)?.setOnClickListener(OK?.second)
        dialog?.findViewById<View>(Cancel?.first ?: 0)?.setOnClickListener(Cancel?.second)

        dialog?.show()
    }

    // Same as showFirstDialog, except that the body text is C7.
    @JvmStatic
    fun showSecondDialog(context: Context?)
    {
        var dialog: Dialog? = CompatDialog(context, R.style.u)
        dialog?.setContentView(R.layout.n0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.findViewById<TextView>(R.id.Dg)?.setText(R.string.x7)
        dialog?.findViewById<TextView>(R.id.Cg)?.setText(R.string.C7)

        val OK: Pair<Int, View.OnClickListener>? = Pair(R.id.Zf, View.OnClickListener {
            ClipboardUtils.onDialogConfirm()
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        val Cancel: Pair<Int, View.OnClickListener>? = Pair(R.id.Z0, View.OnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        dialog?.findViewById<View>(OK?.first ?: 0)?.setOnClickListener(OK?.second)
        dialog?.findViewById<View>(Cancel?.first ?: 0)?.setOnClickListener(Cancel?.second)

        dialog?.show()
    }

    // Same as showFirstDialog, except that the body text is D7.
    @JvmStatic
    fun showThirdDialog(context: Context?)
    {
        var dialog: Dialog? = CompatDialog(context, R.style.u)
        dialog?.setContentView(R.layout.n0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.findViewById<TextView>(R.id.Dg)?.setText(R.string.x7)
        dialog?.findViewById<TextView>(R.id.Cg)?.setText(R.string.D7)

        val OK: Pair<Int, View.OnClickListener>? = Pair(R.id.Zf, View.OnClickListener {
            ClipboardUtils.onDialogConfirm()
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        val Cancel: Pair<Int, View.OnClickListener>? = Pair(R.id.Z0, View.OnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        dialog?.findViewById<View>(OK?.first ?: 0)?.setOnClickListener(OK?.second)
        dialog?.findViewById<View>(Cancel?.first ?: 0)?.setOnClickListener(Cancel?.second)

        dialog?.show()
    }

    /**
     * 请求悬浮窗权限的对话框
     */
    @JvmStatic
    fun showPermissionDialog(activity: Activity?)
    {
        // Uses layout m0 and sets no text, so the layout's own labels show. The Zf view passes the
        // activity to FloatWindowPermission.applyPermission before dismissing.
        var dialog = CompatDialog(activity, R.style.u)
        dialog.setContentView(R.layout.m0)
        dialog.setCanceledOnTouchOutside(false)

        val OK: Pair<Int, View.OnClickListener>? = Pair(R.id.Zf, View.OnClickListener {
            FloatWindowPermission.applyPermission(activity)
            dialog.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        val Cancel: Pair<Int, View.OnClickListener>? = Pair(R.id.Z0, View.OnClickListener {
            dialog.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        dialog.findViewById<View>(OK?.first ?: 0)?.setOnClickListener(OK?.second)
        dialog.findViewById<View>(Cancel?.first ?: 0)?.setOnClickListener(Cancel?.second)
        dialog.show()
    }

    // Same m0 layout and Zf action as showPermissionDialog, but it overrides three texts: title
    // goes to Dg, refrescarin to Zf and punctuate to Z0. All three must be valid string resource
    // ids, because TextView.setText(Int) resolves them at once.
    @JvmStatic
    fun showResourceDialog(activity: Activity?, @StringRes title: Int, @StringRes refrescarin: Int, @StringRes punctuate: Int)
    {
        var dialog = CompatDialog(activity, R.style.u)
        dialog.setContentView(R.layout.m0)
        dialog.setCanceledOnTouchOutside(false)

        val OK = dialog.findViewById<TextView>(R.id.Zf)
        val Cancel = dialog.findViewById<TextView>(R.id.Z0)
        val TITLE = dialog.findViewById<TextView>(R.id.Dg)
        TITLE?.setText(title)

        OK?.setText(refrescarin)
        OK?.setOnClickListener {
            FloatWindowPermission.applyPermission(activity)
            dialog.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        Cancel?.setText(punctuate)
        Cancel?.setOnClickListener {
            dialog.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        dialog.show()
    }

    // Delegates to showLayoutDialogWithListener with layout n0. Unlike showFirstDialog, it keeps
    // the layout's own texts.
    @JvmStatic
    fun showLayoutDialog(context: Context?)
    {
        showLayoutDialogWithListener(context, R.layout.n0) {
            ClipboardUtils.onDialogConfirm()
        }
    }

    // Generic form of the dialogs above: any layout that contains Zf and Z0 views works.
    // okListener runs on Zf before dismissal, receiving the clicked view rather than the dialog.
    // There is no @JvmStatic, so Java reaches it through INSTANCE.
    fun showLayoutDialogWithListener(context: Context?, @LayoutRes layoutId: Int, okListener: View.OnClickListener)
    {
        var dialog: Dialog? = CompatDialog(context, R.style.u)
        dialog?.setContentView(layoutId)
        dialog?.setCanceledOnTouchOutside(false)

        val OK: Pair<Int, View.OnClickListener>? = Pair(R.id.Zf, View.OnClickListener {
            okListener.onClick(it)
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        val Cancel: Pair<Int, View.OnClickListener>? = Pair(R.id.Z0, View.OnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        dialog?.findViewById<View>(OK?.first ?: 0)?.setOnClickListener(OK?.second)
        dialog?.findViewById<View>(Cancel?.first ?: 0)?.setOnClickListener(Cancel?.second)

        dialog?.show()
    }

    // Uses layout o0 with a title and message passed as plain strings rather than resource ids. A
    // null title leaves the title view empty.
    @JvmStatic
    fun showMessageDialog(activity: Activity, title: String?, message: String?)
    {
        // A null or empty message shows nothing, so callers need not check it first.
        if (message.isNullOrEmpty())
            return

        var dialog: Dialog? = CompatDialog(activity, R.style.u)
        dialog?.setContentView(R.layout.o0)
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.findViewById<TextView>(R.id.Dg)?.text = title
        dialog?.findViewById<TextView>(R.id.Cg)?.text = message

        val OK: Pair<Int, View.OnClickListener>? = Pair(R.id.Zf, View.OnClickListener {
            ClipboardUtils.onDialogConfirm()
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)

        })
        val Cancel: Pair<Int, View.OnClickListener>? = Pair(R.id.Z0, View.OnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        dialog?.findViewById<View>(OK?.first ?: 0)?.setOnClickListener(OK?.second)
        dialog?.findViewById<View>(Cancel?.first ?: 0)?.setOnClickListener(Cancel?.second)
        // Sizes the window to its content, which none of the other dialogs here do.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    // Same structure as showFirstDialog, but with title y7 and body E7.
    @JvmStatic
    fun showFourthDialog(context: Context?)
    {
        var dialog: Dialog? = CompatDialog(context, R.style.u)
        dialog?.setContentView(R.layout.n0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.findViewById<TextView>(R.id.Dg)?.setText(R.string.y7)
        dialog?.findViewById<TextView>(R.id.Cg)?.setText(R.string.E7)

        val OK: Pair<Int, View.OnClickListener>? = Pair(R.id.Zf, View.OnClickListener {
            ClipboardUtils.onDialogConfirm()
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        val Cancel: Pair<Int, View.OnClickListener>? = Pair(R.id.Z0, View.OnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        dialog?.findViewById<View>(OK?.first ?: 0)?.setOnClickListener(OK?.second)
        dialog?.findViewById<View>(Cancel?.first ?: 0)?.setOnClickListener(Cancel?.second)
        dialog?.show()
    }

    /**
     * 确认后执行task的对话框,文字按网络状态切换
     */
    @JvmStatic
    fun showTaskDialog(activity: Activity?, name: String, task: Runnable)
    {
        var dialog: Dialog? = CompatDialog(activity, R.style.u)
        dialog?.setContentView(R.layout.k0)
        dialog?.setCanceledOnTouchOutside(false)
        // Text view E is only set when the layout also contains view ic. On a mobile network it
        // shows string Dc, and otherwise it shows name.
        dialog?.findViewById<View>(R.id.ic)?.let {
            if (NetUtils.isMobileNetwork())
                dialog?.findViewById<TextView>(R.id.E)?.setText(R.string.Dc)
            else
                dialog?.findViewById<TextView>(R.id.E)?.text = name
        }

        // task runs on the click's main thread before dismissal. If it throws, the dismiss and the
        // tracking call are skipped.
        val OK: Pair<Int, View.OnClickListener>? = Pair(R.id.Zf, View.OnClickListener {
            task.run()
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })
        val Cancel: Pair<Int, View.OnClickListener>? = Pair(R.id.Z0, View.OnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        })

        dialog?.findViewById<View>(OK?.first!!)?.setOnClickListener(OK?.second)
        dialog?.findViewById<View>(Cancel?.first!!)?.setOnClickListener(Cancel?.second)
        dialog?.show()
    }

    // The cast to Int holds only for animators created with ValueAnimator.ofInt, as both animate
    // methods here do.
    @JvmStatic
    fun onLeftMarginUpdate(view: View, animation: ValueAnimator)
    {
        val animatedValue = animation.animatedValue as Int
        setLeftMargin(view, animatedValue)
    }

    @JvmStatic
    fun onRightMarginUpdate(view: View, animation: ValueAnimator)
    {
        val animatedValue = animation.animatedValue as Int
        setRightMargin(view, animatedValue)
    }

    // Standalone form of the inline listeners: it dismisses the given dialog and then tracks the
    // click. Like onFourthDialogOk, it calls ClipboardUtils.onDialogConfirm first.
    @JvmStatic
    fun onMessageDialogOk(view: CompatDialog, it: View)
    {
        ClipboardUtils.onDialogConfirm()
        view.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(it)

    }

    @JvmStatic
    fun onMessageDialogCancel(view: CompatDialog, it: View)
    {
        view.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    @JvmStatic
    fun onFourthDialogOk(view: Dialog, it: View)
    {
        ClipboardUtils.onDialogConfirm()
        view.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    @JvmStatic
    fun onFourthDialogCancel(view: Dialog, it: View)
    {
        view.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    // Runs before ahead of the dismissal, in the same order as the inline task listeners.
    @JvmStatic
    fun onRunnableConfirm(before: Runnable, view: Dialog, it: View)
    {
        before.run()
        view.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    @JvmStatic
    fun onRunnableCancel(view: Dialog, it: View)
    {
        view.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    // onSimpleConfirm and onSimpleCancel have identical bodies.
    @JvmStatic
    fun onSimpleConfirm(view: Dialog, it: View)
    {
        view.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    @JvmStatic
    fun onSimpleCancel(view: Dialog, it: View)
    {
        view.dismiss()
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    // Dismisses nothing; it only confirms through ClipboardUtils and tracks the click.
    @JvmStatic
    fun onLayoutDialogClick(it: View)
    {
        ClipboardUtils.onDialogConfirm()
        CdpAutoTrackHelper.trackViewOnClick(it)
    }

    // Uses layout l0 and sets no title, so only the label of the Zf view changes.
    fun showRunnableDialog(activity: Activity?, complete: Boolean, task: Runnable)
    {
        var dialog: Dialog? = CompatDialog(activity, R.style.u)
        dialog?.setContentView(R.layout.l0)
        dialog?.setCanceledOnTouchOutside(false)

        val OK = dialog?.findViewById<TextView>(R.id.Zf)
        // complete true gives label x3 and false gives D3. The click runs task in both cases.
        OK?.setText(if (complete) R.string.x3 else R.string.D3)
        OK?.setOnClickListener {
            task.run()
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        dialog?.findViewById<View>(R.id.Z0)?.setOnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        dialog?.show()
    }

    // Uses layout q0, where both Zf and Z0 only dismiss and track.
    fun showSimpleDialog(activity: Activity?)
    {
        var dialog: Dialog? = CompatDialog(activity, R.style.u)
        dialog?.setContentView(R.layout.q0)
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.findViewById<View>(R.id.Zf)?.setOnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        dialog?.findViewById<View>(R.id.Z0)?.setOnClickListener {
            dialog?.dismiss()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        dialog?.show()
    }

    /**
     * 按dimensionRatio和容器宽度计算view的宽高
     */
    @JvmStatic
    inline fun applyAspectRatio(pattern: String?, params: ConstraintLayout.LayoutParams, display_rt: ConstraintLayout, view: View)
    {
        // The ratio is read from params, but the computed size is written to view's own layout
        // params.
        val value = params.dimensionRatio
        val display_width = display_rt.width
        // Does nothing when the ratio equals pattern (TextUtils.equals treats two nulls as equal)
        // or when display_rt has width 0 because it has not been laid out yet.
        if (!TextUtils.equals(pattern, value) && display_width != 0)
        {
            // A null ratio turns this block into a no-op. The accepted forms are "W,a:b", "H,a:b"
            // (letter case ignored) and plain "a:b".
            value?.apply {
                val length = value.length
                var start = 0
                var coordinate = -1
                val index1 = value.indexOf(',', 0 /*开始*/, false /*Ignore*/)
                // A comma counts only when it is neither the first nor the last character. Parsing
                // then starts after it, and the prefix sets coordinate: W gives 0, H gives 1, and
                // any other prefix keeps -1.
                if (index1 > 0 && index1 < length - 1)
                {
                    val dimension = value.substring(0 /*开始*/, index1)
                    if (dimension.startsWith("W", true))
                        coordinate = 0
                    else if (dimension.startsWith("H", true))
                        coordinate = 1
                    start = index1 + 1
                }

                // The colon is searched for in the whole string, so "16:9" splits into side1 "16"
                // and side2 "9".
                val index2 = value.indexOf(':', 0, false)
                if (index2 >= 0 && index2 < length - 1)
                {
                    val side1: String = value.substring(start, index2)
                    val side2: String = value.substring(index2 + 1)
                    if (side1.isNotEmpty() && side2.isNotEmpty())
                    {
                        try
                        {
                            val digit1 = side1.toFloat()
                            val digit2 = side2.toFloat()
                            var lp = view.layoutParams

                            // Zero or negative sides leave the view unchanged. Non-numeric sides
                            // throw NumberFormatException, which is caught and printed, and the
                            // view also stays unchanged.
                            if (digit1 > 0 && digit2 > 0)//只允许正数的比率
                            {
                                // Example: "H,16:9" at width 1080 gives coordinate 1, so the
                                // height is 1080 * 9 / 16 = 607.5, truncated to 607. With
                                // coordinate 0 or -1 the ratio flips, so "16:9" gives 1080 * 16 /
                                // 9 = 1920.
                                if (coordinate == 1)
                                    lp.height = (display_width * Math.abs(digit2 / digit1)).toInt()
                                else
                                    lp.height = (display_width * Math.abs(digit1 / digit2)).toInt()
                                lp.width = display_width
                                view.layoutParams = lp
                            }

                        } catch (e: NumberFormatException)
                        {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    // For example, 16 and 9 give "h,16:9", which applyAspectRatio reads as coordinate 1. Views
    // without ConstraintLayout.LayoutParams are left unchanged.
    @JvmStatic
    inline fun setDimensionRatio(view: View, width: Int, height: Int)
    {
        val lp = view.layoutParams
        if (lp is ConstraintLayout.LayoutParams)
        {
            // A zero on either side clears the ratio instead of writing something like "h,16:0".
            if (width == 0 || height == 0)
                lp.dimensionRatio = null
            else
                lp.dimensionRatio = "h,${width}:${height}"
            view.layoutParams = lp
        }
    }

    // Copies the view's position, size and the given scale type into image. The position is
    // relative to the window, not the screen, and the size is 0 before layout.
    @JvmStatic
    inline fun recordImageOrigin(imageView: ImageView, image: ImageObject, scaleType: ImageView.ScaleType?)
    {
        val global_shift = IntArray(2)
        imageView.getLocationInWindow(global_shift)
        image.originX = global_shift[0]
        image.originY = global_shift[1]
        image.originW = imageView.width
        image.originH = imageView.height
        image.scaleType = scaleType
    }

    // Walks up from parent itself and returns the first AppBarLayout, or null at the root. tailrec
    // turns the recursion into a loop, so deep hierarchies do not grow the stack.
    @JvmStatic
    tailrec fun findAppBarLayout(parent: ViewParent?): AppBarLayout? //尾递归
    {
        if (parent == null)
            return null
        if (parent is AppBarLayout)
            return parent
        return if (parent.parent == null) null
        else
            findAppBarLayout(parent.parent)
    }

    // Same walk as findAppBarLayout, but matching SmartRefreshLayout.
    @JvmStatic
    tailrec fun findSmartRefreshLayout(parent: ViewParent?): SmartRefreshLayout?
    {
        if (parent == null)
            return null
        if (parent is SmartRefreshLayout)//已经找到
            return parent
        return if (parent.parent == null) null
        else
            findSmartRefreshLayout(parent.parent)
    }

    // Same walk as findAppBarLayout, but matching RecyclerView.
    @JvmStatic
    tailrec fun findRecyclerView(parent: ViewParent?): RecyclerView?
    {
        if (parent == null)
            return null
        if (parent is RecyclerView)
            return parent
        return if (parent.parent == null) null
        else
            findRecyclerView(parent.parent)
    }

    // Searches only the direct children of the RecyclerView's parent, which are its siblings and
    // itself, without going deeper. A null view returns null.
    inline fun findPaperHeader(view: RecyclerView?): PaperClassicsHeader?
    {
        // The cast requires an attached view whose parent is a ViewGroup.
        val parent = (view ?: return null).parent as ViewGroup
        (0 until parent.childCount).forEach {
            parent.getChildAt(it).let {
                if (it is PaperClassicsHeader)
                    // This is a non-local return out of the inlined forEach, so the first match in
                    // child order wins.
                    return it
            }
        }
        return null
    }

    // Gives the same result as findRecyclerView. A null parent ends the walk with null.
    tailrec fun findRecyclerViewAncestor(parent: ViewParent?): RecyclerView?
    {
        return when (parent)
        {
            null -> null
            is RecyclerView -> parent //找到RecyclerView
            else -> findRecyclerViewAncestor(parent.parent)
        }
    }

    // Disabling also halves the alpha, so enableView is needed to restore full opacity.
    inline fun disableView(view: View)
    {
        view.isEnabled = false
        view.alpha = .5f
    }

    inline fun enableView(view: View)
    {
        view.isEnabled = true
        view.alpha = 1f
    }

    class RoundOutlineProvider constructor(private val radius: Int) : ViewOutlineProvider()
    {
        override fun getOutline(view: View, outline: Outline)
        {
            // The rectangle extends radius * 2 below the view, so the lower rounded corners fall
            // outside it. Once clipped, only the top two corners look rounded.
            outline.setRoundRect(0, 0, view.width, view.height + radius * 2, radius.toFloat())
        }
    }

    // clipToOutline makes the view clip its drawing to this outline. A null view is ignored.
    fun setRoundedOutline(view: View?, radius: Int)
    {
        view?.apply {
            clipToOutline = true
            outlineProvider = RoundOutlineProvider(radius)
        }
    }

    // Animates from leftMargin to rightMargin over 300 ms and writes each value to the right
    // margin. The view needs MarginLayoutParams, or the first update throws.
    fun animateRightMargin(view: View, leftMargin: Int, rightMargin: Int)
    {
        // 创建 ValueAnimator
        val animator = ValueAnimator.ofInt(leftMargin, rightMargin)
        animator.addUpdateListener { onRightMarginUpdate(view, it) }
        animator.duration = 300
        animator.start()
    }

    // Same as animateRightMargin, but each value goes to the left margin.
    fun animateLeftMargin(view: View, leftMargin: Int, rightMargin: Int)
    {
        // 创建 ValueAnimator
        val animator = ValueAnimator.ofInt(leftMargin, rightMargin)
        animator.addUpdateListener { onLeftMarginUpdate(view, it) }
        animator.duration = 300
        animator.start()
    }

    @JvmStatic
    fun setTopMargin(view: View, topMargin: Int)
    {
        // Assigning layoutParams back requests a new layout. This cast, like those in the other
        // margin setters, throws when the params are not MarginLayoutParams.
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { this.topMargin = topMargin }
    }

    fun setBottomMargin(view: View, bottomMargin: Int)
    {
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { this.bottomMargin = bottomMargin }
    }

    fun setLeftMargin(view: View, leftMargin: Int)
    {
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { this.leftMargin = leftMargin }
    }

    fun setRightMargin(view: View, rightMargin: Int)
    {
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { this.rightMargin = rightMargin }
    }

    // Replaces one side of the padding and keeps the other three.
    fun setTopPadding(view: View, paddingTop: Int)
    {
        view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setBottomPadding(view: View, paddingBottom: Int)
    {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, paddingBottom)
    }

    fun measureTextWidth(textView: TextView): Int
    {
        // 获取 TextView 中的文本内容
        val text = textView.text.toString()
        // 使用 TextPaint 对象测量文本宽度
        val textPaint = textView.paint
        // Measures the text as one unbroken run with the view's paint, without padding or
        // wrapping. The result is truncated, so 120.8 becomes 120.
        val textWidth = textPaint.measureText(text)
        return textWidth.toInt()
    }
}
