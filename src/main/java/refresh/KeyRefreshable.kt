package refresh

/**
 * A page of the home pager that reloads when its tab is tapped again: HomeFragment hands the key
 * to the page that shows, a page with child pages hands it on to the child that shows.
 */
interface KeyRefreshable {
    fun refreshWithKey(key: String)
}
