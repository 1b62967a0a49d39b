package com.syvonix.lib.applet.canvas.v8.binding.annotations

/** Marks a field of a Bindable that V8ObjectBinder puts on the bound JS object. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindingAnnotation(val binding: Boolean = true)
