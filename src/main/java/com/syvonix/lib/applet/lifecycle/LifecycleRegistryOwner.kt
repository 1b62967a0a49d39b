/*
 * Exposes the LifecycleRegistry that observers of an owner's lifecycle join.
 */
package com.syvonix.lib.applet.lifecycle

interface LifecycleRegistryOwner {
    val lifecycleRegistry: LifecycleRegistry
}
