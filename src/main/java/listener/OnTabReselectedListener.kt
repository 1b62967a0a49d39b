package listener

import refresh.Refreshable

/** A page that scrolls up and reloads when its tab is tapped again; the host passes that on as a refresh. */
interface OnTabReselectedListener : Refreshable {
    fun onTabReselected(key: String)

    override fun onRefresh(key: String) = onTabReselected(key)
}
