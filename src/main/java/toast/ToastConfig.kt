package toast

/** One toast to show: its text and the style that makes its view (the app's tip style when null). */
class ToastConfig {
    var message: CharSequence? = null
    var style: ToastViewStyle<*>? = null
}
