/*
 * Wraps a WeakReference given at construction and serves as the receiver scope for tasks run by
 * submitWeakTask.
 */
package com.syvonix.lib.applet.modules.ext

import java.lang.ref.WeakReference

internal class WeakRefHolder<T>(weakRef: WeakReference<T>)
