package reload

/**
 * A page that reloads its content when asked with a key.
 */
interface Reloadable {
    fun onReloadKey(key: String)
}
