package refresh

/** A page that reloads its content when its host passes on a refresh, with the key that asked for it. */
interface KeyRefreshable {
    fun refreshWithKey(key: String)
}
