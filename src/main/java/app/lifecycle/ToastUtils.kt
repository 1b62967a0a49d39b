/*
 * Every show variant funnels into post, which drops the call if init has not run or the text is
 * blank, then runs display on the main thread. display cancels the previous toast and builds a
 * fresh view from the chosen style for the new one. current and the default style are shared by
 * all calls.
 */
package app.lifecycle

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import toast.ToastConfig
import toast.ToastViewStyle
import ui.toast.TipViewFactory

/**
 * Short messages for the user: [init] once with the Application, then any show call, from any
 * thread, shows the text (or string resource) in the app's tip style. Blank texts show nothing.
 */
object ToastUtils {

    /**
     * Stays null until init; before then post returns at once, and text(resId) also yields null,
     * so resource calls show nothing either.
     */
    private var application: Application? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val style = TipViewFactory()
    /**
     * Read and written only inside display, which always runs on the main thread, so it needs no
     * locking.
     */
    private var current: Toast? = null

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun show(text: CharSequence?) = post(text, Toast.LENGTH_SHORT)

    /** Shows the config's message in the config's style. */
    @JvmStatic
    fun show(config: ToastConfig) = post(config.message, Toast.LENGTH_SHORT, config.style ?: style)

    @JvmStatic
    fun show(@StringRes resId: Int) = post(text(resId), Toast.LENGTH_SHORT)

    @JvmStatic fun showToast(text: CharSequence?) = show(text)
    @JvmStatic fun showToast(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showText(text: CharSequence?) = show(text)
    @JvmStatic fun showToastText(text: CharSequence?) = show(text)
    @JvmStatic fun showTextToast(text: CharSequence?) = show(text)
    @JvmStatic fun showToastMessage(text: CharSequence?) = show(text)
    @JvmStatic fun showMessage(text: CharSequence?) = show(text)
    @JvmStatic fun showMessage(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showTip(text: CharSequence?) = show(text)
    @JvmStatic fun showError(text: CharSequence?) = show(text)
    @JvmStatic fun showRes(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showResId(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showById(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showToastById(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showToastRes(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showTextRes(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showResToast(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showMessageRes(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showToastResource(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showWarningResource(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showSuccess(@StringRes resId: Int) = show(resId)
    @JvmStatic fun showShort(@StringRes resId: Int) = show(resId)
    /**
     * The only alias using LENGTH_LONG; every other alias above goes through show and so uses
     * LENGTH_SHORT.
     */
    @JvmStatic fun showLong(@StringRes resId: Int) = post(text(resId), Toast.LENGTH_LONG)

    private fun text(resId: Int): CharSequence? = application?.getText(resId)

    /**
     * viewStyle is the shared style unless show(config) passes a non-null config.style.
     */
    private fun post(text: CharSequence?, duration: Int, viewStyle: ToastViewStyle<*> = style) {
        val app = application ?: return
        if (text.isNullOrBlank()) return
        // On the main thread the toast shows at once; from any other thread it is posted to the
        // main looper, with the text and style captured as they are now.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display(app, text, duration, viewStyle)
        } else {
            mainHandler.post { display(app, text, duration, viewStyle) }
        }
    }

    @Suppress("DEPRECATION")
    private fun display(app: Application, text: CharSequence, duration: Int, viewStyle: ToastViewStyle<*>) {
        // Cancelling the last toast makes a new message replace it instead of queueing behind it,
        // so three quick calls leave only the third on screen.
        current?.cancel()
        val view = viewStyle.createView(app)
        // The style's view must contain a TextView with id android.R.id.message to receive the
        // text.
        view.findViewById<TextView>(android.R.id.message).text = text
        current = Toast(app).apply {
            this.duration = duration
            this.view = view
            show()
        }
    }
}
