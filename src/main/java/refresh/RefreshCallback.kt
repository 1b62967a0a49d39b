package refresh

/** What a pull at either end of a refresh layout asks its owner for. */
interface RefreshCallback {
    fun onRefresh()

    fun onLoadMore()
}
