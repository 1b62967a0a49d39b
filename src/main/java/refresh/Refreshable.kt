package refresh

/** A page that reloads when its host passes on a refresh; a host that knows only [KeyRefreshable] reaches it too. */
interface Refreshable : KeyRefreshable {
    fun onRefresh(key: String)

    override fun refreshWithKey(key: String) = onRefresh(key)
}
