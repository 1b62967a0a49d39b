package scroll

/** A list screen that scrolls back to its top and refreshes there (the news-flash list). */
interface ScrollTopRefresher {
    fun scrollTopAndRefresh(key: String)
}
