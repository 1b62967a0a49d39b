/*
 * Keeps a process-wide record of live activities once init registers lifecycle callbacks, and
 * builds on that record to find the foreground activity, finish groups of activities, and launch
 * new ones. Each created activity is appended to a list in creation order and removed when
 * destroyed. A weak reference tracks the most recently resumed activity and is cleared when that
 * same activity pauses. The many start methods all funnel into startIntentInternal or
 * startActivitiesInternal, which add the new-task flag for non-activity contexts and pass an
 * optional options bundle; the finish methods walk the list from its newest end, and init must run
 * before anything that calls getApp.
 */
package app.util2

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.AnimRes
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import cn.bratetia.android.logger.Logger
import app.ui2.removeWhitespace
import java.io.File
import java.lang.ref.WeakReference
import java.util.LinkedList

object ActivityUtils {
    /**
     * Oldest first: the last element is the newest created activity not yet destroyed. It holds
     * strong references until onActivityDestroyed removes an entry, and every lookup and finish
     * method reads it.
     */
    private val activityStack = LinkedList<Activity>()
    /**
     * Set on each resume and cleared only by the pause of that same activity, so it is null
     * between one activity's pause and the next one's resume.
     */
    private var topActivityRef: WeakReference<Activity>? = null
    /**
     * Null until init runs; getApp throws while it is null.
     */
    private var app: Application? = null

    /** The application given to init. */
    @JvmStatic
    fun app(): Application = app!!

    /**
     * Activities created before this call are never recorded. A second call registers the same
     * callbacks again, so each later activity would be appended once per registration.
     */
    @JvmStatic
    fun init(app: Application) {
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        this.app = app
    }

    /**
     * Only creation, resume, pause and destruction change state here; the other callbacks just log
     * the activity's simple class name.
     */
    private val lifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?,
            ) {
                // Appending keeps the tail of the list as the newest activity, which
                // getTopActivity and the finish loops rely on.
                activityStack.add(activity)
                Logger.log("onActivityCreated, ${activity.javaClass.simpleName}")
            }

            override fun onActivityStarted(activity: Activity) {
                Logger.log("onActivityStarted, ${activity.javaClass.simpleName}")
            }

            override fun onActivityResumed(activity: Activity) {
                // The resumed activity becomes the preferred answer for getTopActivity and
                // getTopContext.
                topActivityRef = WeakReference(activity)
                Logger.log("onActivityResumed, ${activity.javaClass.simpleName}")
            }

            override fun onActivityPaused(activity: Activity) {
                Logger.log("onActivityPaused, ${activity.javaClass.simpleName}")
                // Only the tracked activity's own pause clears the reference: if it already points
                // at B, a pause reported for A leaves B in place.
                if (topActivityRef?.get() != activity) {
                    return
                }
                topActivityRef = null
            }

            override fun onActivityStopped(activity: Activity) {
                Logger.log("onActivityStopped, ${activity.javaClass.simpleName}")
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle,
            ) {
                Logger.log("onActivitySaveInstanceState, ${activity.javaClass.simpleName}")
            }

            override fun onActivityDestroyed(activity: Activity) {
                Logger.log("onActivityDestroyed, ${activity.javaClass.simpleName}")
                // Removes the first entry equal to the destroyed activity.
                activityStack.remove(activity)
            }
        }

    /**
     * Returns the list object itself, so a caller that edits it changes what every other method
     * here sees.
     */
    @JvmStatic
    fun getActivityStack(): LinkedList<Activity> = activityStack

    @JvmStatic
    fun exitApp() {
        // Walks from the end so that removeAt(i) never shifts the indices still to be visited.
        // finish only requests destruction, so the later destroy callbacks find these entries
        // already gone, and System.exit then ends the process.
        for (i in activityStack.size - 1 downTo 0) {
            activityStack[i].finish()
            activityStack.removeAt(i)
        }
        System.exit(0)
    }

    @JvmStatic
    fun getTopActivity(): Activity? {
        topActivityRef?.get()?.let {
            return it
        }
        if (activityStack.isNotEmpty()) {
            return activityStack[activityStack.size - 1]
        }
        return null
    }

    /** The activity the context belongs to, found through its wrappers; null when there is none. */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        // Unwraps one layer per pass; for example, a theme wrapper around an activity yields the
        // activity on the second pass. A null context or a base context that is not a wrapper ends
        // the loop with null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** The context's activity, else the top activity. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? = findActivity(context) ?: getTopActivity()

    /**
     * Null both when no activity is found and when the activity found is not a FragmentActivity.
     */
    @JvmStatic
    fun findFragmentActivity(context: Context?): FragmentActivity? = findActivity(context) as? FragmentActivity

    /**
     * Unlike getTopActivity, this does not consult the list; without a resumed activity it returns
     * the application, and it throws if init has not run.
     */
    @JvmStatic
    fun getTopContext(): Context {
        return topActivityRef?.get() ?: getApp()
    }

    @JvmStatic
    fun startTopActivity(intent: Intent) {
        // With no resumed activity the context is the application, so startIntentInternal adds the
        // new-task flag to the intent.
        startIntentInternal(intent, getTopContext(), null)
    }

    /**
     * Matches the exact runtime class, so subclass instances do not count, and the oldest matching
     * instance is returned.
     */
    fun getActivityByClass(clz: Class<*>): Activity? {
        activityStack.forEach {
            if (clz == it.javaClass) {
                return it
            }
        }
        return null
    }

    /**
     * 结束所有Activity
     */
    @JvmStatic
    fun finishAllActivities() {
        // Finishes without a transition animation, from newest to oldest.
        finishAllActivitiesMaybeAnim(false)
    }

    /**
     * 结束指定的Activity
     *
     * @param activity 指定的Activity
     */
    fun finishActivity(activity: Activity) {
        // Finishes with the transition animation suppressed.
        finishActivityMaybeAnim(activity, false)
    }

    /**
     * 判断是否存在Activity
     *
     * @param clz 指定的Activity
     */
    fun isActivityClassInStack(clz: Class<*>): Boolean {
        // Exact class match, as in getActivityByClass.
        activityStack.forEach {
            if (clz == it.javaClass) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否存在Activity
     *
     * @param activity 指定的Activity
     */
    fun isActivityInStack(activity: Activity): Boolean {
        // Compares with ==, which calls equals on each recorded activity.
        activityStack.forEach {
            if (activity == it) {
                return true
            }
        }
        return false
    }

    /**
     * 获取Application
     */
    @JvmStatic
    fun getApp(): Application {
        // Fails with a NullPointerException carrying a message when init has not been called.
        return app ?: throw NullPointerException("u should init first")
    }

    /**
     * Always the application context, never an activity.
     */
    @JvmStatic
    fun getContext(): Context = getApp()

    /**
     * 安装Apk
     *
     * @param file      apk文件
     */
    @JvmStatic
    fun installApk(
        file: File?,
        authority: String?,
    ) {
        // Does nothing when FileUtils reports no file. The start uses the application context
        // directly rather than startIntentInternal, so no new-task flag is added here.
        if (!FileUtils.isFileExists(file)) return
        getApp().startActivity(IntentUtils.getInstallAppIntent(file, authority))
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 包名
     * @return `true`: 是`false`: 否
     */
    @JvmStatic
    fun isPackageInstalled(packageName: String?): Boolean {
        // A null or blank name returns false before IntentUtils is queried.
        return !packageName.isNullOrBlank() && IntentUtils.queryInstalledApp(packageName) != null
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageNames 包名
     * @return `true`: 是`false`: 否
     */
    @JvmStatic
    fun isAnyPackageInstalled(vararg packageNames: String): Boolean {
        // Stops at the first installed name; an empty argument list returns false.
        packageNames.forEach {
            if (isPackageInstalled(it)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns -1 for a blank name or a package the package manager does not know, and reads only
     * the int versionCode.
     */
    @JvmStatic
    fun getPackageVersionCode(packageName: String?): Int {
        if (packageName.isNullOrBlank()) return -1
        try {
            val pm = getApp().packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            return pi?.versionCode ?: -1
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return -1
    }

    fun getPackageVersionName(packageName: String?): String {
        // The blank check uses the name after removeWhitespace, while the lookup below uses the
        // name as given; the result is empty for a missing name or package.
        if (removeWhitespace(packageName).isNullOrBlank()) return ""
        try {
            val pm = getApp().packageManager
            val pi = pm.getPackageInfo(packageName!!, 0)
            return pi?.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    fun getAppName(): String? = getPackageLabel(getApp().packageName)

    /**
     * Returns the manifest label loaded through the package manager, or null for a blank name or
     * an unknown package.
     */
    fun getPackageLabel(packageName: String?): String? {
        if (packageName.isNullOrBlank()) return null
        try {
            val pm = getApp().packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            return pi?.applicationInfo?.loadLabel(pm)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    fun getPackageLongVersionCode(packageName: String?): Long {
        if (packageName.isNullOrBlank()) return -1L
        try {
            val pm = getApp().packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            // From API 28 the long code is read; before that the int code is widened, so
            // versionCode 42 becomes 42L.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return pi?.longVersionCode ?: -1L
            } else {
                if (pi?.versionCode != null) {
                    return pi.versionCode.toLong()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return -1L
    }

    /**
     * The empty-string fallback only matters if the platform returns a null package name.
     */
    @JvmStatic
    fun getAppPackageName(): String = getApp().packageName ?: ""

    /**
     * Delegates to the lookup by name using this app's own package.
     */
    @JvmStatic
    fun getAppVersionCode(): Int = getPackageVersionCode(getApp().packageName)

    @JvmStatic
    fun getAppLongVersionCode(): Long = getPackageLongVersionCode(getApp().packageName)

    @JvmStatic
    fun getAppVersionName(): String = getPackageVersionName(getApp().packageName)

    @JvmStatic
    fun launchApp(packageName: String?) {
        if (packageName.isNullOrBlank()) return
        getApp().startActivity(IntentUtils.getLaunchAppIntent(packageName))
    }

    fun launchCurrentApp() {
        // Starts this app's launch intent from the application context.
        launchApp(getApp().packageName)
    }

    /**
     * Returns the launcher activity of the given package, or "no <package>" if it has none.
     */
    fun getLauncherActivityName(
        context: Context,
        packageName: String,
    ): String? {
        // Lists every launcher activity on the device and returns the first one whose package
        // matches. When none matches, it returns the text "no " plus the package name rather than
        // null, for example "no a.b" for package a.b.
        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pm = context.packageManager
        val infos = pm.queryIntentActivities(intent, 0)
        for (info in infos) {
            if (info.activityInfo.packageName == packageName) {
                return info.activityInfo.name
            }
        }
        return "no $packageName"
    }

    /**
     * Every single-intent start in this object ends here. The flag is added to the caller's intent
     * object itself, so a reused intent keeps it.
     */
    fun startIntentInternal(
        intent: Intent,
        context: Context,
        options: Bundle?,
    ) {
        // Starting from a non-activity context requires a new task
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // A null options bundle takes the plain startActivity overload, so no animation or
        // transition data is passed.
        if (options != null) {
            context.startActivity(intent, options)
        } else {
            context.startActivity(intent)
        }
    }

    fun startIntent(
        context: Context,
        intent: Intent,
    ) {
        startIntentInternal(intent, context, null)
    }

    fun startIntentAnim(
        context: Context,
        intent: Intent,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        // The animation pair travels as an options bundle rather than through
        // overridePendingTransition.
        startIntentInternal(intent, context, makeCustomAnimBundle(context, enterAnim, exitAnim))
    }

    fun startIntentOptions(
        context: Context,
        intent: Intent,
        options: Bundle,
    ) {
        startIntentInternal(intent, context, options)
    }

    /**
     * Opens the device home screen; a non-activity context gets the new-task flag through
     * startIntentInternal.
     */
    fun startHomeActivity(context: Context) {
        val homeIntent = Intent(Intent.ACTION_MAIN)
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        startIntent(context, homeIntent)
    }

    fun isIntentResolvable(
        action: String?,
        category: String?,
    ): Boolean {
        val intent = Intent(action)
        // A null category returns false before any lookup; a null action is still allowed.
        intent.addCategory(category ?: return false)
        val pm = getApp().packageManager
        // Resolution uses the application's package manager, whatever context the caller holds.
        val resInfo = pm.resolveActivity(intent, 0)
        return resInfo != null
    }

    fun isActivityResolvable(
        context: Context,
        packageName: String,
        className: String,
    ): Boolean {
        val intent = Intent()
        intent.setClassName(packageName, className)
        // All three lookups must find the target activity; if any one reports nothing, the result
        // is false.
        return if (context.packageManager.resolveActivity(intent, 0) == null ||
            intent.resolveActivity(context.packageManager) == null ||
            context.packageManager.queryIntentActivities(intent, 0).isEmpty()
        ) {
            false
        } else {
            true
        }
    }

    fun startActivityFromActivity(
        activity: Activity,
        intent: Intent,
    ) {
        startIntentInternal(intent, activity, null)
    }

    fun startActivityWithAnim(
        activity: Activity,
        intent: Intent,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startIntentInternal(intent, activity, makeCustomAnimBundle(activity, enterAnim, exitAnim))
    }

    fun startActivityWithOptions(
        activity: Activity,
        intent: Intent,
        options: Bundle,
    ) {
        startIntentInternal(intent, activity, options)
    }

    fun startActivityWithShared(
        activity: Activity,
        intent: Intent,
        vararg sharedElements: View,
    ) {
        // Each shared view is passed under its own transitionName.
        startIntentInternal(intent, activity, makeSharedElementsBundle(activity, sharedElements))
    }

    fun startActivityForClass(
        activity: Activity,
        clz: Class<*>,
    ) {
        // Targets the calling activity's own package and the class's full name.
        startActivityInternal(activity, null, activity.packageName, clz.name, null)
    }

    fun startActivityForClassAnim(
        activity: Activity,
        clz: Class<*>,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivityInternal(
            activity,
            null,
            activity.packageName,
            clz.name,
            makeCustomAnimBundle(activity, enterAnim, exitAnim),
        )
    }

    fun startActivityForClassOptions(
        activity: Activity,
        clz: Class<*>,
        options: Bundle,
    ) {
        startActivityInternal(activity, null, activity.packageName, clz.name, options)
    }

    fun startActivityForClassShared(
        activity: Activity,
        clz: Class<*>,
        vararg sharedElements: View,
    ) {
        startActivityInternal(
            activity,
            null,
            activity.packageName,
            clz.name,
            makeSharedElementsBundle(activity, sharedElements),
        )
    }

    fun startActivityForName(
        activity: Activity,
        packageName: String,
        className: String,
    ) {
        startActivityInternal(activity, null, packageName, className, null)
    }

    fun startActivityForNameAnim(
        activity: Activity,
        packageName: String,
        className: String,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivityInternal(
            activity,
            null,
            packageName,
            className,
            makeCustomAnimBundle(activity, enterAnim, exitAnim),
        )
    }

    fun startActivityForNameOptions(
        activity: Activity,
        packageName: String,
        className: String,
        options: Bundle,
    ) {
        startActivityInternal(activity, null, packageName, className, options)
    }

    fun startActivityForNameShared(
        activity: Activity,
        packageName: String,
        className: String,
        vararg sharedElements: View,
    ) {
        startActivityInternal(
            activity,
            null,
            packageName,
            className,
            makeSharedElementsBundle(activity, sharedElements),
        )
    }

    fun startActivityForClassWithExtras(
        extras: Bundle,
        activity: Activity,
        clz: Class<*>,
    ) {
        startActivityInternal(activity, extras, activity.packageName, clz.name, null)
    }

    fun startActivityForClassWithExtrasAnim(
        extras: Bundle,
        activity: Activity,
        clz: Class<*>,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivityInternal(
            activity,
            extras,
            activity.packageName,
            clz.name,
            makeCustomAnimBundle(activity, enterAnim, exitAnim),
        )
    }

    fun startActivityForClassWithExtrasOptions(
        extras: Bundle,
        activity: Activity,
        clz: Class<*>,
        options: Bundle,
    ) {
        startActivityInternal(activity, extras, activity.packageName, clz.name, options)
    }

    fun startActivityForClassWithExtrasShared(
        extras: Bundle,
        activity: Activity,
        clz: Class<*>,
        vararg sharedElements: View,
    ) {
        startActivityInternal(
            activity,
            extras,
            activity.packageName,
            clz.name,
            makeSharedElementsBundle(activity, sharedElements),
        )
    }

    fun startActivityForNameWithExtras(
        extras: Bundle,
        activity: Activity,
        packageName: String,
        className: String,
    ) {
        startActivityInternal(activity, extras, packageName, className, null)
    }

    fun startActivityForNameWithExtrasAnim(
        extras: Bundle,
        activity: Activity,
        packageName: String,
        className: String,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivityInternal(
            activity,
            extras,
            packageName,
            className,
            makeCustomAnimBundle(activity, enterAnim, exitAnim),
        )
    }

    fun startActivityForNameWithExtrasOptions(
        extras: Bundle,
        activity: Activity,
        packageName: String,
        className: String,
        options: Bundle,
    ) {
        startActivityInternal(activity, extras, packageName, className, options)
    }

    fun startActivityForNameWithExtrasShared(
        extras: Bundle,
        activity: Activity,
        packageName: String,
        className: String,
        vararg sharedElements: View,
    ) {
        startActivityInternal(
            activity,
            extras,
            packageName,
            className,
            makeSharedElementsBundle(activity, sharedElements),
        )
    }

    fun finishActivityWithAnim(
        activity: Activity,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        activity.finish()
        // Set right after finish, so the two animation resources apply to the closing transition.
        activity.overridePendingTransition(enterAnim, exitAnim)
    }

    /**
     * Finishes without animation; see finishToActivityMaybeAnim for the walk and the return value.
     */
    fun finishToActivity(
        activity: Activity,
        isIncludeSelf: Boolean,
    ) = finishToActivityMaybeAnim(activity, isIncludeSelf, false)

    fun finishToActivityAnim(
        activity: Activity,
        isIncludeSelf: Boolean,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ): Boolean {
        // From the newest entry downward, every activity above the target is finished. For
        // example, with [A, B, C, D] and target B, D and C are finished, B is also finished when
        // isIncludeSelf is true, and the result is true. An absent target finishes every entry and
        // returns false; entries stay in the list until destroyed, so indices remain valid.
        for (i in activityStack.size - 1 downTo 0) {
            val it = activityStack[i]
            if (it == activity) {
                if (isIncludeSelf) {
                    finishActivityWithAnim(it, enterAnim, exitAnim)
                }
                return true
            }
            finishActivityWithAnim(it, enterAnim, exitAnim)
        }
        return false
    }

    fun startActivityByName(
        context: Context,
        extras: Bundle,
        packageName: String,
        className: String,
    ) {
        // Same as the name-based overloads but accepts any context, so a non-activity context
        // starts the target in a new task.
        startActivityInternal(context, extras, packageName, className, null)
    }

    fun startActivityByNameAnim(
        context: Context,
        extras: Bundle,
        packageName: String,
        className: String,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivityInternal(
            context,
            extras,
            packageName,
            className,
            makeCustomAnimBundle(context, enterAnim, exitAnim),
        )
    }

    fun startActivityInternal(
        context: Context,
        extras: Bundle?,
        packageName: String,
        className: String,
        options: Bundle?,
    ) {
        // The explicit component decides the target; ACTION_VIEW and the extras are only carried
        // along to it.
        val intent = Intent(Intent.ACTION_VIEW)
        // A null extras bundle leaves the intent without extras.
        extras?.let { intent.putExtras(it) }
        intent.component = ComponentName(packageName, className)
        startIntentInternal(intent, context, options)
    }

    /**
     * Launch Activity
     */
    fun startActivityWithExtras(
        context: Context,
        extras: Bundle,
        clz: Class<*>,
    ) {
        startActivityInternal(context, extras, context.packageName, clz.name, null)
    }

    fun startActivityWithExtrasAnim(
        context: Context,
        extras: Bundle,
        clz: Class<*>,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivityInternal(
            context,
            extras,
            context.packageName,
            clz.name,
            makeCustomAnimBundle(context, enterAnim, exitAnim),
        )
    }

    fun startActivityWithExtrasOptions(
        context: Context,
        extras: Bundle,
        clz: Class<*>,
        options: Bundle,
    ) {
        startActivityInternal(context, extras, context.packageName, clz.name, options)
    }

    fun startContextActivityForClass(
        context: Context,
        clz: Class<*>,
    ) {
        // The package comes from the context, so an application context targets this app's own
        // class.
        startActivityInternal(context, null, context.packageName, clz.name, null)
    }

    fun startContextActivityForClassAnim(
        context: Context,
        clz: Class<*>,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivityInternal(
            context,
            null,
            context.packageName,
            clz.name,
            makeCustomAnimBundle(context, enterAnim, exitAnim),
        )
    }

    fun startContextActivityForClassOptions(
        context: Context,
        clz: Class<*>,
        options: Bundle,
    ) {
        startActivityInternal(context, null, context.packageName, clz.name, options)
    }

    fun startContextActivityForName(
        context: Context,
        packageName: String,
        className: String,
    ) {
        startActivityInternal(context, null, packageName, className, null)
    }

    fun startContextActivityForNameAnim(
        context: Context,
        packageName: String,
        className: String,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivityInternal(
            context,
            null,
            packageName,
            className,
            makeCustomAnimBundle(context, enterAnim, exitAnim),
        )
    }

    fun startContextActivityForNameOptions(
        context: Context,
        packageName: String,
        className: String,
        options: Bundle,
    ) {
        startActivityInternal(context, null, packageName, className, options)
    }

    /**
     * Launches the whole array in one call through startActivitiesInternal.
     */
    fun startContextActivities(
        context: Context,
        intents: Array<Intent>,
    ) {
        startActivitiesInternal(intents, context, null)
    }

    fun startContextActivitiesAnim(
        context: Context,
        intents: Array<Intent>,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivitiesInternal(intents, context, makeCustomAnimBundle(context, enterAnim, exitAnim))
    }

    fun startContextActivitiesOptions(
        context: Context,
        intents: Array<Intent>,
        options: Bundle,
    ) {
        startActivitiesInternal(intents, context, options)
    }

    fun startActivities(
        activity: Activity,
        intents: Array<Intent>,
    ) {
        startActivitiesInternal(intents, activity, null)
    }

    fun startActivitiesAnim(
        activity: Activity,
        intents: Array<Intent>,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        startActivitiesInternal(intents, activity, makeCustomAnimBundle(activity, enterAnim, exitAnim))
    }

    fun startActivitiesOptions(
        activity: Activity,
        intents: Array<Intent>,
        options: Bundle,
    ) {
        startActivitiesInternal(intents, activity, options)
    }

    fun startActivitiesInternal(
        intents: Array<Intent>,
        context: Context,
        options: Bundle?,
    ) {
        // Every intent in the array gets the new-task flag when the context is not an activity,
        // not only the first one.
        if (context !is Activity) {
            intents.forEach {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        if (options != null) {
            context.startActivities(intents, options)
        } else {
            context.startActivities(intents)
        }
    }

    fun finishAllActivitiesAnim(
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        // Every recorded activity is closed with the same animation pair, newest first.
        for (i in activityStack.size - 1 downTo 0) {
            finishActivityWithAnim(activityStack[i], enterAnim, exitAnim)
        }
    }

    /**
     * Finish Activity
     */
    fun finishToActivityMaybeAnim(
        activity: Activity,
        isIncludeSelf: Boolean,
        isAnimated: Boolean,
    ): Boolean {
        // Same walk as finishToActivityAnim, but each finish either keeps the default transition
        // or suppresses it.
        for (i in activityStack.size - 1 downTo 0) {
            val it = activityStack[i]
            if (it == activity) {
                if (isIncludeSelf) {
                    finishActivityMaybeAnim(it, isAnimated)
                }
                return true
            }
            finishActivityMaybeAnim(it, isAnimated)
        }
        return false
    }

    fun finishToClassMaybeAnim(
        clz: Class<*>,
        isIncludeSelf: Boolean,
        isAnimated: Boolean,
    ): Boolean {
        for (i in activityStack.size - 1 downTo 0) {
            val it = activityStack[i]
            // Stops at the newest instance of exactly this class; newer activities of other
            // classes are finished first.
            if (it.javaClass == clz) {
                if (isIncludeSelf) {
                    finishActivityMaybeAnim(it, isAnimated)
                }
                return true
            }
            finishActivityMaybeAnim(it, isAnimated)
        }
        return false
    }

    /**
     * Finishes without animation and returns whether an instance of the class was found.
     */
    fun finishToClass(
        clz: Class<*>,
        isIncludeSelf: Boolean,
    ) = finishToClassMaybeAnim(clz, isIncludeSelf, false)

    fun finishToClassAnim(
        clz: Class<*>,
        isIncludeSelf: Boolean,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ): Boolean {
        // Same walk as finishToClassMaybeAnim, but applies the given animation pair to each
        // finish.
        for (i in activityStack.size - 1 downTo 0) {
            val it = activityStack[i]
            if (it.javaClass == clz) {
                if (isIncludeSelf) {
                    finishActivityWithAnim(it, enterAnim, exitAnim)
                }
                return true
            }
            finishActivityWithAnim(it, enterAnim, exitAnim)
        }
        return false
    }

    /**
     * Finishes every recorded activity; isAnimated false suppresses each closing transition.
     */
    fun finishAllActivitiesMaybeAnim(isAnimated: Boolean) {
        for (i in activityStack.size - 1 downTo 0) {
            finishActivityMaybeAnim(activityStack[i], isAnimated)
        }
    }

    /**
     * Finishes every instance of [clz] except the topmost one.
     */
    fun finishOtherClassActivitiesMaybeAnim(
        clz: Class<*>,
        isAnimated: Boolean,
    ) {
        var hasFound = false
        for (i in activityStack.size - 1 downTo 0) {
            val it = activityStack[i]
            // The first match met from the end is the newest and is kept; older ones are finished.
            // With [X1, Y, X2] where X is the class, X1 is finished, while X2 and Y stay.
            if (it.javaClass == clz) {
                if (hasFound) {
                    finishActivityMaybeAnim(it, isAnimated)
                } else {
                    hasFound = true
                }
            }
        }
    }

    /**
     * Finishes without animation.
     */
    fun finishOtherClassActivities(clz: Class<*>) {
        finishOtherClassActivitiesMaybeAnim(clz, false)
    }

    fun finishOtherClassActivitiesAnim(
        clz: Class<*>,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        var hasFound = false
        for (i in activityStack.size - 1 downTo 0) {
            val it = activityStack[i]
            if (it.javaClass == clz) {
                // Same keep-the-newest rule as finishOtherClassActivitiesMaybeAnim, but with the
                // given animation pair.
                if (hasFound) {
                    finishActivityWithAnim(it, enterAnim, exitAnim)
                } else {
                    hasFound = true
                }
            }
        }
    }

    fun finishActivityMaybeAnim(
        activity: Activity,
        isAnimated: Boolean,
    ) {
        activity.finish()
        if (!isAnimated) {
            // Passing 0 for both resources suppresses the closing animation; when animated, the
            // default transition is left alone.
            activity.overridePendingTransition(0, 0)
        }
    }

    fun finishActivityByClassMaybeAnim(
        clz: Class<*>,
        isAnimated: Boolean,
    ) {
        // Finishes every instance of the exact class, the newest included. finish does not remove
        // entries from the list, so this iteration is not disturbed.
        for (it in activityStack) {
            if (it.javaClass == clz) {
                it.finish()
                if (!isAnimated) {
                    it.overridePendingTransition(0, 0)
                }
            }
        }
    }

    /**
     * Finishes without animation.
     */
    fun finishActivityByClass(clz: Class<*>) {
        finishActivityByClassMaybeAnim(clz, false)
    }

    fun finishActivityByClassAnim(
        clz: Class<*>,
        @AnimRes enterAnim: Int,
        @AnimRes exitAnim: Int,
    ) {
        // Same as finishActivityByClassMaybeAnim, but applies the given animation pair to each
        // closing instance.
        for (it in activityStack) {
            if (it.javaClass == clz) {
                it.finish()
                it.overridePendingTransition(enterAnim, exitAnim)
            }
        }
    }

    /**
     * Every Anim start variant builds its options here, and a null bundle makes
     * startIntentInternal use the plain start.
     */
    fun makeCustomAnimBundle(
        context: Context,
        enterAnim: Int,
        exitAnim: Int,
    ): Bundle? = ActivityOptionsCompat.makeCustomAnimation(context, enterAnim, exitAnim).toBundle()

    /**
     * Builds scene transition options that share each view under its transition name.
     */
    fun makeSharedElementsBundle(
        activity: Activity,
        views: Array<out View>,
    ): Bundle? {
        // Pairs each view with its own transition name, so the started activity must use matching
        // names for the views to be shared.
        val pairs = views.map { Pair.create(it, it.transitionName) }.toTypedArray()
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *pairs).toBundle()
    }
}
