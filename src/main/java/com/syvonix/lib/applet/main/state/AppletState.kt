/*
 * Turns a state object into a fixed label string and declares the `name` property that every state
 * exposes. `describe` tests the concrete type in a fixed order and returns the label of the first
 * branch that matches. A subtype of several listed types therefore gets the earliest label. Any
 * state type with no branch throws, so a new state class needs a branch here before it is passed
 * in.
 */
package com.syvonix.lib.applet.main.state

import com.syvonix.lib.applet.main.coldstart.AppLaunchController
import com.syvonix.lib.applet.main.coldstart.ColdStartState
import com.syvonix.lib.applet.main.loader2.AppletUpdater
import com.syvonix.lib.applet.main.loader2.CryptDownloadState
import com.syvonix.lib.applet.main.loader2.DirectDownloadState
import com.syvonix.lib.applet.main.loader2.DownloadAppletState
import com.syvonix.lib.applet.main.loader2.DownloadFrameworkState
import com.syvonix.lib.applet.main.loader2.DownloadPackageState
import com.syvonix.lib.applet.main.loader2.GetAppletInfoState
import com.syvonix.lib.applet.main.loader2.GetFrameworkInfoState
import com.syvonix.lib.applet.main.loader2.NormalDownloadState
import com.syvonix.lib.applet.main.loader2.UnzipAppletState
import com.syvonix.lib.applet.main.loader2.UnzipFrameworkState
import com.syvonix.lib.applet.main.loader2.UnzipPackageState
import com.syvonix.lib.applet.main.state2.ErrorState
import com.syvonix.lib.applet.main.state2.FailureState
import com.syvonix.lib.applet.main.state2.LaunchState
import com.syvonix.lib.applet.main.stage.AppInfoStage
import com.syvonix.lib.applet.main.stage.AppLaunchStage
import com.syvonix.lib.applet.main.stage.ColdStartStage
import com.syvonix.lib.applet.main.stage.ServiceLoadStage
import com.syvonix.lib.applet.main.stage.ServiceReadyStage
import com.syvonix.lib.applet.main.stage.ServiceStartStage
import com.syvonix.lib.applet.main.startup.StartupStage

/**
 * Common type for every loader stage, launch stage and error state that `FinAppletStateManager`
 * stores as its current and previous state.
 */
interface AppletState {
    companion object AppletStateNames {
        /**
         * Branch order decides the result, because `when` stops at the first `is` check that
         * holds. For example, `StartupStage` always yields "FinAppletIdleState", and
         * `ColdStartStage` yields "FinGameServiceLoadState".
         */
        fun describe(state: AppletState): String = when (state) {
            is AppletUpdater -> {
                "FinAppletCheckUpdateState"
            }
            is CryptDownloadState -> {
                "FinAppletCryptDownloadState"
            }
            is DirectDownloadState -> {
                "FinAppletDirectDownloadState"
            }
            is GetAppletInfoState -> {
                "FinAppletGetAppletInfoState"
            }
            is GetFrameworkInfoState -> {
                "FinAppletGetFrameworkInfoState"
            }
            is DownloadFrameworkState -> {
                "FinAppletDownloadFrameworkState"
            }
            is UnzipFrameworkState -> {
                "FinAppletUnzipFrameworkState"
            }
            is DownloadAppletState -> {
                "FinAppletDownloadAppletState"
            }
            is UnzipAppletState -> {
                "FinAppletUnzipAppletState"
            }
            is DownloadPackageState -> {
                "FinAppletDownloadPackageState"
            }
            is UnzipPackageState -> {
                "FinAppletUnzipPackageState"
            }
            is NormalDownloadState -> {
                "FinAppletNormalDownloadState"
            }
            is StartupStage -> {
                "FinAppletIdleState"
            }
            is AppInfoStage -> {
                "FinAppletHasCacheLaunchState"
            }
            is AppLaunchStage -> {
                "FinAppletPageLoadState"
            }
            is ServiceLoadStage -> {
                "FinAppletServiceLoadState"
            }
            is ServiceReadyStage -> {
                "FinAppletServiceReadyState"
            }
            is ServiceStartStage -> {
                "FinAppletServiceStartState"
            }
            is ColdStartStage -> {
                "FinGameServiceLoadState"
            }
            is FailureState -> {
                "FinAppletFailureState"
            }
            is ErrorState -> {
                "FinAppletPageFailureState"
            }
            is LaunchState -> {
                "FinAppletSuccessState"
            }
            is ColdStartState -> {
                "FinAppletColdStartState"
            }
            is AppLaunchController -> {
                "FinAppletHotStartState"
            }
            else -> {
                // Types not listed fail loudly with `ClassCastException` rather than getting a
                // default label; the message carries the runtime class name to show which type is
                // missing.
                throw ClassCastException("请补全 when (state) 条件判断，state is " + state.javaClass.name)
            }
        }
    }

    /**
     * The state manager reads this in its log line on every `setState` call and once in its
     * `init`.
     */
    val name: String
}
