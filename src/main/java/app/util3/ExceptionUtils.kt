package app.util3

/**
 * Small exception helpers.
 */
object ExceptionUtils {
    @JvmStatic
    fun isProcessCanceled(throwable: Throwable): Boolean {
        // Walks the class hierarchy looking for IntelliJ's ProcessCanceledException by name.
        var clazz: Class<in Throwable>? = throwable.javaClass
        while (clazz != null) {
            // Matching by name needs no compile-time dependency on that class, and a subclass
            // matches because each superclass is checked in turn.
            if (clazz.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") return true
            clazz = clazz.superclass as Class<in Throwable>?
        }
        return false
    }

    // Throws the given throwable unchecked; the return type lets callers write `throw rethrow(t)`.
    @JvmStatic
    fun rethrow(t: Throwable): RuntimeException = throw t
}
