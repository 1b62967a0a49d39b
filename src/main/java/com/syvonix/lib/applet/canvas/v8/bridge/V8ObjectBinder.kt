/*
 * Copies a Bindable's annotated fields onto a V8Object by reflection, scanning its class and each
 * superclass below Object; a Bindable-valued field gets a child object from createBinding, filled
 * by the same walk before being attached.
 */
package com.syvonix.lib.applet.canvas.v8.bridge

import com.eclipsesource.v8.V8Object
import com.syvonix.lib.applet.canvas.v8.binding.Bindable
import com.syvonix.lib.applet.canvas.v8.binding.annotations.BindingAnnotation

/**
 * Puts a Bindable's annotated fields on a JS object: strings, numbers and booleans as values, a
 * Bindable field as its own bound object.
 */
object V8ObjectBinder {

    fun bind(target: V8Object, bindable: Bindable) {
        var type: Class<*>? = bindable.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (field.getAnnotation(BindingAnnotation::class.java)?.binding != true) continue
                field.isAccessible = true
                // Int is tested before Number so ints stay JS integers; other numbers, Long
                // included, become doubles, and null or any other type adds nothing.
                when (val value = field.get(bindable)) {
                    is String -> target.add(field.name, value)
                    is Int -> target.add(field.name, value)
                    is Number -> target.add(field.name, value.toDouble())
                    is Boolean -> target.add(field.name, value)
                    is Bindable -> {
                        val child = value.createBinding(target.runtime)
                        bind(child, value)
                        target.add(field.name, child)
                    }
                }
            }
            type = type.superclass
        }
    }
}
