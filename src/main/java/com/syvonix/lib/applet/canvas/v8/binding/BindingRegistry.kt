package com.syvonix.lib.applet.canvas.v8.binding

import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Object
import java.util.WeakHashMap

/** The JS objects bound to Bindables in one V8 runtime, by binding id. */
class BindingRegistry private constructor(private val v8: V8) {

    private val bindings = HashMap<String, V8Object>()

    /** A binding that was released with its runtime counts as absent. */
    fun hasBinding(bindingId: String): Boolean = bindings[bindingId]?.isReleased == false

    fun getBinding(bindingId: String): V8Object = bindings.getValue(bindingId)

    fun createBinding(bindable: Bindable): V8Object {
        val binding = V8Object(v8)
        bindings.put(bindable.bindingId, binding)?.takeIf { !it.isReleased }?.close()
        return binding
    }

    companion object {
        private val registries = WeakHashMap<V8, BindingRegistry>()

        @JvmStatic
        fun obtain(v8: V8): BindingRegistry = synchronized(registries) {
            registries.getOrPut(v8) {
                v8.addReleaseHandler { runtime -> synchronized(registries) { registries.remove(runtime) } }
                BindingRegistry(v8)
            }
        }
    }
}
