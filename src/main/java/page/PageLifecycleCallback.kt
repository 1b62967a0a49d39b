package page

/** A pager page told when it becomes the selected page and when it stops being it. */
interface PageLifecycleCallback {
    fun onPageSelected()

    fun onPageUnselected()
}
