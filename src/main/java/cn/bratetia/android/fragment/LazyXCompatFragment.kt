package cn.bratetia.android.fragment

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * CompatFragment that loads its data the first time it is resumed while shown (a ViewPager page
 * becomes resumed only when it is the current page), not when its view is created.
 *
 * View hooks, in this order once the view is bound: [initView], [onLazyViewCreated],
 * [onViewCreatedExt], [afterViewCreated], [onAfterViewCreated].
 * First visible resume: [onLazyInit], [onLazyLoad], [lazyLoad]; every later one: [onUserVisible].
 * Every visible resume ends with [onResumeExt]; a pause after loading calls [onLazyInvisible].
 */
abstract class LazyXCompatFragment<T : ViewBinding> : CompatFragment<T>() {

    /** True once the lazy load ran for the current view. */
    var isLazyLoaded = false
        private set

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        isLazyLoaded = false
        super.onViewReady(view, savedInstanceState)
        onLazyViewCreated(view, savedInstanceState)
        onViewCreatedExt(view, savedInstanceState)
        afterViewCreated(view, savedInstanceState)
        onAfterViewCreated(view, savedInstanceState)
    }

    open fun onLazyViewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun onViewCreatedExt(view: View, savedInstanceState: Bundle?) {}

    open fun afterViewCreated(view: View, savedInstanceState: Bundle?) {}

    open fun onAfterViewCreated(view: View, savedInstanceState: Bundle?) {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) dispatchVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) dispatchVisible() else if (hidden && isLazyLoaded) onLazyInvisible()
    }

    override fun onPause() {
        super.onPause()
        if (isLazyLoaded && !isHidden) onLazyInvisible()
    }

    override fun onDestroyView() {
        isLazyLoaded = false
        super.onDestroyView()
    }

    private fun dispatchVisible() {
        if (binding == null) return
        if (!isLazyLoaded) {
            isLazyLoaded = true
            onLazyInit()
            onLazyLoad()
            lazyLoad()
        } else {
            onUserVisible()
        }
        onResumeExt()
    }

    open fun onLazyInit() {}

    open fun onLazyLoad() {}

    open fun lazyLoad() {}

    open fun onUserVisible() {}

    open fun onResumeExt() {}

    open fun onLazyInvisible() {}
}
