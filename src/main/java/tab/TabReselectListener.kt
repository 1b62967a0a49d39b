package tab

import listener.OnTabReselectedListener

/** The same reselect hook as [OnTabReselectedListener], under the name the circle page uses. */
typealias TabReselectListener = OnTabReselectedListener
