package com.syvonix.lib.applet.canvas.v8.binding

import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Object

interface Bindable {

    /**
     * Bindables with equal hash codes share one binding id.
     */
    val bindingId: String
        get() = hashCode().toString()

    val careForFieldKeys: Array<String>
        get() = arrayOf<String>()

    // Reuses the runtime's binding for this id if one exists, otherwise creates it.
    fun createBinding(v8: V8): V8Object {
        val registry = BindingRegistry.obtain(v8)
        // The registry is obtained per runtime, so each runtime holds its own binding.
        if (!registry.hasBinding(bindingId)) {
            return registry.createBinding(this)
        }
        return registry.getBinding(bindingId)
    }

    companion object
}
