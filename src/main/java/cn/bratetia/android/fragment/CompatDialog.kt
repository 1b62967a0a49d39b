/*
 * Base AppCompat dialog fragment with the same binding and tracking flow as the bottom-sheet base.
 * onCreateView inflates layoutResId and binds it as T or throws, and onViewCreated runs
 * onViewBound, the framework's onViewCreated, then onViewReady. onDestroyView drops the binding.
 * There is no initView hook here, so subclasses do their setup by overriding onViewBound or
 * onViewReady.
 */
package cn.bratetia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding
import app.ui2.ViewBindingUtils
import com.tencent.cdp.autotrack.aop.FragmentTrackHelper
import viewbinding.ViewBindingOwner

abstract class CompatDialog<T : ViewBinding> : AppCompatDialogFragment(), ViewBindingOwner<T> {
    /**
     * Set in onCreateView and reset to null in onDestroyView; null whenever no view exists.
     */
    var binding: T? = null

    override fun onViewBound(view: View, savedInstanceState: Bundle?) {
        super.onViewBound(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false since the framework adds the returned root to the container.
        val v = inflater.inflate(layoutResId, container, false)
        binding = ViewBindingUtils.bindViewOf(v, genericClass)
            ?: throw RuntimeException("ViewBinding initialization failure, class name: ${javaClass.simpleName}")
        return binding?.root
    }

    @CallSuper
    override fun onDestroyView() {
        // Dropped before super so no reference to the destroyed views survives while the fragment
        // object lives on.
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
        // Only reachable as null if a subclass overrode onCreateView without assigning binding;
        // the tracker is notified first, then the exception is thrown.
        if (binding == null) {
            val ex = IllegalArgumentException(
                "ViewBinding initialization failure, class name: ${javaClass.simpleName}"
            )
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
            throw ex
        }
        onViewBound(view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        // Called after the framework's onViewCreated, so overrides see a fully created view.
        onViewReady(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
