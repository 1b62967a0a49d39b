package com.syvonix.lib.applet.lifecycle

/** A LifecycleObserver that takes every step as it comes; subclasses override the ones they need. */
open class LifecycleObserverAdapter : LifecycleObserver
