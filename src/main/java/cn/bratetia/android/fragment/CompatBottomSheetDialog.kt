/*
 * Base bottom-sheet dialog fragment that inflates layoutResId, binds the view as T through
 * genericClass and reports lifecycle events to FragmentTrackHelper. The binding lives from
 * onCreateView to onDestroyView. onViewCreated checks the binding, then calls onViewBound, the
 * framework's onViewCreated and onViewReady, and onViewReady ends in initView, so subclass setup
 * placed in initView can rely on a non-null binding.
 */
package cn.bratetia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import app.ui2.ViewBindingUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.cdp.autotrack.aop.FragmentTrackHelper
import viewbinding.ViewBindingOwner

abstract class CompatBottomSheetDialog<T : ViewBinding> :
    BottomSheetDialogFragment(), ViewBindingOwner<T> {

    /**
     * Non-null only between onCreateView and onDestroyView; reads outside that window give null.
     */
    var binding: T? = null

    override fun onViewBound(view: View, savedInstanceState: Bundle?) =
        super.onViewBound(view, savedInstanceState)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        val v = inflater.inflate(layoutResId, container, false)
        binding = ViewBindingUtils.bindViewOf(v, genericClass)
            ?: throw RuntimeException(
                "ViewBinding initialization failure, class name: " +
                    javaClass.simpleName
            )
        return binding?.root
    }

    @CallSuper
    override fun onDestroyView() {
        // Cleared before super so the fragment, which can outlive its view, holds no reference to
        // the dead view tree.
        binding = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView either sets binding or throws, so null here means a subclass replaced
        // onCreateView without setting it; the tracker still hears of the view before the
        // exception leaves.
        if (binding == null) {
            val ex = IllegalArgumentException(
                "ViewBinding initialization failure, class name: " +
                    javaClass.simpleName
            )
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
            throw ex
        }
        onViewBound(view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        onViewReady(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Runs after super.onViewCreated, so initView sees a bound and framework-initialized view.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    /** Sets the views up once the binding exists. */
    open fun initView(view: View, savedInstanceState: Bundle?) {}

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
