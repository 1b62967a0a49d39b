package com.syvonix.lib.applet.utils

import android.app.Activity

/** What a piece of work started by [execute] is handed: the runner that runs it. */
typealias TaskContext = AsyncTaskRunner<Unit, *>

/** Runs [work] off the main thread through an [AsyncTaskRunner], whose callbacks are set on the result. */
fun <R> execute(work: (TaskContext) -> R): AsyncTaskRunner<Unit, R> =
    AsyncTaskRunner.withParam(Unit) { runner, _ -> work(runner) }

/** What an applet screen does before its task goes to the back: its soft keyboard is put away. */
fun beforeMoveTaskToBack(activity: Activity) {
    KeyboardUtils.hideSoftInput(activity)
}
