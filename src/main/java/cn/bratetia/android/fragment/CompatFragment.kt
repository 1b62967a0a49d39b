/*
 * Base fragment that inflates layoutResId, binds it as T through genericClass and reports
 * lifecycle events to FragmentTrackHelper, logging some of them. It also keeps an ordered list of
 * CompatProvider objects, seeded with a DefaultCompatProvider, that receive every configuration
 * change the fragment gets. The binding exists from onCreateView to onDestroyView. onViewCreated
 * validates it, then runs onViewBound, the framework's onViewCreated and onViewReady, and
 * onViewReady ends in initView.
 */
package cn.bratetia.android.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.ui2.ViewBindingUtils
import cn.bratetia.android.logger.Logger
import com.tencent.cdp.autotrack.aop.FragmentTrackHelper
import compat.CompatProvider
import compat.DefaultCompatProvider
import viewbinding.ViewBindingOwner

abstract class CompatFragment<T : ViewBinding> : Fragment(), ViewBindingOwner<T> {
    /**
     * Non-null only while the view exists, from onCreateView until onDestroyView.
     */
    var binding: T? = null

    /** The binding, as the subclasses ask for it. */
    @JvmName("bindingOrNull")
    fun getBinding(): T? = binding

    /**
     * Built on first access, by the first add, remove or configuration change, and starts with
     * exactly one DefaultCompatProvider.
     */
    private val providers: ArrayList<CompatProvider> by lazy {
        arrayListOf<CompatProvider>(DefaultCompatProvider())
    }

    override fun onViewBound(view: View, savedInstanceState: Bundle?) {
        super.onViewBound(view, savedInstanceState)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    /** Sets the views up once the binding exists. */
    open fun initView(view: View, savedInstanceState: Bundle?) {}

    /**
     * Returns the live list rather than a copy, so changes through it alter which providers are
     * dispatched to.
     */
    fun getProviderList(): ArrayList<CompatProvider> = providers

    fun addProvider(provider: CompatProvider) {
        providers.add(provider)
    }

    fun removeProvider(provider: CompatProvider) {
        // Removes the first equal element; a provider that is not in the list leaves it unchanged.
        providers.remove(provider)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Providers are called in insertion order. A provider must not add or remove providers
        // from inside this callback, or the ArrayList iterator throws
        // ConcurrentModificationException.
        providers.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the framework attaches the returned root.
        val v = inflater.inflate(layoutResId, container, false)
        binding = ViewBindingUtils.bindViewOf(v, genericClass)
            ?: throw RuntimeException("ViewBinding initialization failure, class name: ${javaClass.simpleName}")
        return binding?.root
    }

    @CallSuper
    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the view lifecycle.
        binding = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.v("${javaClass.simpleName}, onHiddenChanged:$hidden")
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        Logger.v(javaClass.simpleName, "${javaClass.simpleName}, onResume")
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.v(javaClass.simpleName, "${javaClass.simpleName}, onViewCreated")
        // onCreateView sets binding or throws, so null means a subclass's onCreateView skipped the
        // assignment; tracking still runs before the throw.
        if (binding == null) {
            val ex = IllegalArgumentException(
                "ViewBinding initialization failure, class name: ${javaClass.simpleName}"
            )
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
            throw ex
        }
        onViewBound(view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so initView sees a framework-initialized view.
        onViewReady(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
