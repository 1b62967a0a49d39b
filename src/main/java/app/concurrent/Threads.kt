package app.concurrent

/**
 * Returns the value of this [ThreadLocal], or stores and returns the result of [default] if the value is `null`.
 */
inline fun <T> ThreadLocal<T>.getOrSet(default: () -> T): T {
    // A stored null counts as absent. If default returns null, it runs again on the next call.
    val value = get()
    return if (value == null) {
        val answer = default()
        set(answer)
        answer
    } else {
        value
    }
}

/**
 * Executes given function [block] in a new thread created with optionally given [contextClassLoader], [name] and [priority].
 *
 * @param start if `true` then the thread will be immediately started, by default it is `true`.
 * @param isDaemon if `true` then the thread will be marked as a daemon thread, by default it is `false`.
 * @param contextClassLoader if provided then will be set as [Thread.contextClassLoader].
 * @param name if provided then will be set as a [Thread.name].
 * @param priority if provided then will be set as a [Thread.priority].
 */
fun thread(start: Boolean = true, isDaemon: Boolean = false, contextClassLoader: ClassLoader? = null, name: String? = null, priority: Int = -1, block: () -> Unit): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (isDaemon)
        thread.isDaemon = true
    // A priority of 0 or less keeps the inherited priority. Values above Thread.MAX_PRIORITY make
    // setPriority throw.
    if (priority > 0)
        thread.priority = priority
    if (name != null)
        thread.name = name
    if (contextClassLoader != null)
        thread.contextClassLoader = contextClassLoader
    // All settings are applied before start because setDaemon throws once the thread is running.
    // With start = false the caller must start the thread.
    if (start)
        thread.start()
    return thread
}
