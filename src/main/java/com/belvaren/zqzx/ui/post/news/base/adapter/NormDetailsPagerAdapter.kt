/*
 * Gives a fragment pager exactly one page, whose fragment the subclass builds once from the
 * arguments during construction. setPrimaryItem keeps the current page when it is a
 * LifecycleCallback, so refreshCurrent can send it onPrepare.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SafeFragmentStatePagerAdapter
import app.lifecycle2.LifecycleCallback
import com.belvaren.zqzx.ui.post.news.base.NormDetailsFragment

abstract class NormDetailsPagerAdapter<F : NormDetailsFragment<*>>(
    fm: FragmentManager?,
    args: Bundle
) : SafeFragmentStatePagerAdapter(
    fm
) {
    private val fragment: F?
    private var currentListener: LifecycleCallback? = null

    init {
        fragment = createFragment(args)
        // Comment-only copy of the arguments; it is built but not used
        val commentOnlyArgs = args.clone() as Bundle
        commentOnlyArgs.putBoolean("key_only_comment", true)
    }

    /**
     * Called from the base init, before any subclass properties are initialized, so it must not
     * depend on them.
     */
    protected abstract fun createFragment(args: Bundle?): F?

    override fun getCount(): Int {
        return 1
    }

    override fun getItem(position: Int): Fragment {
        // Throws NullPointerException if createFragment returned null.
        return fragment!!
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        // Until a primary item has been set, or if it is not a LifecycleCallback, refreshCurrent
        // does nothing.
        if (item is LifecycleCallback) currentListener = item
    }

    fun refreshCurrent() {
        currentListener?.onPrepare()
    }

    fun getFragment(): NormDetailsFragment<*> {
        return fragment!!
    }
}
