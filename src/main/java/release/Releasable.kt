package release

/** A page that frees its player and timers when its host goes away (LiveFragment's current page). */
interface Releasable {
    fun release()
}
