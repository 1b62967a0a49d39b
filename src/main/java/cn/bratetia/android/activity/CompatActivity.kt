/*
 * Base activity that inflates a view binding of its type parameter in onCreate and shows it as
 * content, falling back to a layout resource id when no binding is produced. A list of compat
 * providers is applied to every Resources lookup and is told of configuration changes, and callers
 * may add or remove providers at runtime. The base context is wrapped by ViewPump, and a debug
 * overlay is added once creation finishes.
 */
package cn.bratetia.android.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import compat.CompatProvider
import compat.DefaultCompatProvider
import compat.PreCreateHook
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import app.click.DebugOverlay
import app.ui2.ViewBindingUtils

abstract class CompatActivity<T : ViewBinding> : AppCompatActivity(), PreCreateHook<T> {

    /**
     * Built on first access, holding one default provider; providers run in list order.
     */
    val compatProvider: ArrayList<CompatProvider> by lazy {
        arrayListOf<CompatProvider>(
                DefaultCompatProvider()
        )
    }

    var onDispatchTouchListener: View.OnTouchListener? = null

    var binding: T? = null

    private val helper by lazy { DebugOverlay() }

    @CallSuper
    override fun attachBaseContext(newBase: Context?) {
        // Only a non-null context is wrapped and passed to super.
        newBase?.let {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The listener sees every touch before normal dispatch, but its return value is ignored,
        // so it cannot consume events; the view is null before inflation and after onDestroy.
        onDispatchTouchListener?.onTouch(binding?.root, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun getResources(): Resources {
        val res = super.getResources()

        // Providers change the same Resources object on every call, not a copy made here.
        for (provider in compatProvider) {
            provider.applyResources(res)
        }
        return res
    }

    /**
     * Adding the same provider twice makes it run twice; remove drops only the first match.
     */
    fun registerCompatProvider(compatProvider: CompatProvider) {
        this.compatProvider.add(compatProvider)
    }

    fun unregisterCompatProvider(compatProvider: CompatProvider) {
        this.compatProvider.remove(compatProvider)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        for (provider in compatProvider) {
            provider.onConfigurationChanged(newConfig)
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: the pre-create hook runs before super.onCreate, the binding is inflated
        // after it, then content is set, then onAfterCreated.
        onPreCreate(savedInstanceState)
        super.onCreate(savedInstanceState)

        binding = ViewBindingUtils.inflateBindingOf(layoutInflater, getGenericClass())
        setLayoutView()

        onAfterCreated(savedInstanceState)
    }

    /** 有[SwipeCompatActivity]这个特殊的子类，所以需要把xml的内容指定为Activity的contentView加到该Activity上. */
    open fun setLayoutView() {
        binding?.let {
            setContentView(it.root)
        } ?: let {
            setContentView(getLayoutResId())
        }
    }

    @CallSuper
    override fun onDestroy() {
        // Cleared before super so the destroyed view tree is not kept by this field.
        binding = null
        super.onDestroy()
    }


    @CallSuper
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The overlay is added only after onCreate has set the content.
        helper.addOverlay(this)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
    }
}
