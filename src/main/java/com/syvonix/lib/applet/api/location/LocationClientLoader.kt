/*
 * Reaches an optional location module only through reflection, so this code needs no compile-time
 * link to it. isLocationClientPresent and canUseLocationClient probe for the module and answer
 * false when the class or method is absent. The create functions build an ILocationClient either
 * through a static factory method or through a constructor, and lookup failures reach the caller
 * as exceptions. The Activity overloads fix high accuracy and address lookup to false, map
 * autoStopWhenHadLocation onto one-shot mode, and set allowBackground on the returned client.
 */
package com.syvonix.lib.applet.api.location

import android.app.Activity
import android.content.Context
import com.syvonix.lib.applet.sdk.location.CoordType
import com.syvonix.lib.applet.sdk.location.ILocationClient
import com.syvonix.lib.applet.sdk.location.LocationCallback

/**
 * Looks up the optional location plugin classes by reflection.
 */
object LocationClientLoader {

    @JvmStatic
    fun isLocationClientPresent(): Boolean {
        // Only ClassNotFoundException counts as absent. Class.forName also initialises the class,
        // so an error thrown by its static initialiser is not caught here.
        return try {
            Class.forName("com.syvonix.mop.plugins.modules.location.LocationClient")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun createClientFromUtils(
        context: Context,
        isHighAccuracy: Boolean,
        isOnceLocation: Boolean,
        isNeedAddress: Boolean,
        coordType: CoordType?,
        callback: LocationCallback
    ): ILocationClient {
        // Boolean::class.java is the primitive boolean class, so the lookup matches a method
        // declared with primitive boolean parameters. invoke gets a null receiver, which works
        // only for a static method. A null or wrongly typed result fails the cast with an
        // exception.
        return Class.forName("com.syvonix.mop.plugins.maps.location.LocationUtils").run {
            getDeclaredMethod(
                "createLocationClient",
                Context::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                CoordType::class.java,
                LocationCallback::class.java
            ).invoke(
                null,
                context,
                isHighAccuracy,
                isOnceLocation,
                isNeedAddress,
                coordType,
                callback
            )
        } as ILocationClient
    }

    @JvmStatic
    fun createLocationClient(
        context: Context,
        isHighAccuracy: Boolean,
        isOnceLocation: Boolean,
        isNeedAddress: Boolean,
        coordType: CoordType?,
        callback: LocationCallback
    ): ILocationClient {
        // This takes the same parameter list as the factory path, but builds the client from the
        // class's declared constructor. A missing class or constructor throws to the caller.
        return Class.forName("com.syvonix.mop.plugins.modules.location.LocationClient").run {
            getDeclaredConstructor(
                Context::class.java,
                Boolean::class.java,
                Boolean::class.java,
                Boolean::class.java,
                CoordType::class.java,
                LocationCallback::class.java
            ).newInstance(context, isHighAccuracy, isOnceLocation, isNeedAddress, coordType, callback)
        } as ILocationClient
    }

    @JvmStatic
    fun canUseLocationClient(context: Context): Boolean {
        // Only a missing class or method yields false. An exception thrown inside
        // hasLocationClientCanUse, or a non-Boolean result, still reaches the caller.
        return try {
            Class.forName("com.syvonix.mop.plugins.maps.location.LocationUtils").run {
                getDeclaredMethod("hasLocationClientCanUse", Context::class.java).invoke(null, context)
            } as Boolean
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: NoSuchMethodException) {
            false
        }
    }

    /**
     * The map plug-in's client for a location call of the applet: one fix when
     * autoStopWhenHadLocation, going on in the background when allowBackground. No Play-services
     * provider is bundled, so useGms chooses nothing.
     */
    @JvmStatic
    fun createClientFromUtils(
        activity: Activity,
        useGms: Boolean,
        allowBackground: Boolean,
        autoStopWhenHadLocation: Boolean,
        coordType: CoordType?,
        callback: LocationCallback
    ): ILocationClient = createClientFromUtils(
        context = activity, isHighAccuracy = false, isOnceLocation = autoStopWhenHadLocation,
        isNeedAddress = false, coordType = coordType, callback = callback
    )
        .also { it.allowBackground = allowBackground }

    /** The platform client for a location call of the applet, as [createClientFromUtils] gives the plug-in's. */
    @JvmStatic
    fun createLocationClient(
        activity: Activity,
        useGms: Boolean,
        allowBackground: Boolean,
        autoStopWhenHadLocation: Boolean,
        coordType: CoordType?,
        callback: LocationCallback
    ): ILocationClient = createLocationClient(
        context = activity, isHighAccuracy = false, isOnceLocation = autoStopWhenHadLocation,
        isNeedAddress = false, coordType = coordType, callback = callback
    )
        .also { it.allowBackground = allowBackground }
}
