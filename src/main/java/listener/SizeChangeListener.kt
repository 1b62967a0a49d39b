package listener

/** Told a view's new size after the view has applied it. */
fun interface SizeChangeListener {
    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
}
