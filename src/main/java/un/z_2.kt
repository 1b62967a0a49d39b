/*
 * Yields an unsigned progression from first toward last, adding step each time. The constructor
 * sets f when the range is non-empty. a() returns h, then either advances it or clears f once it
 * returns e.
 */
package un

/**
 * Iterator for a progression of values of type `ULong`.
 */
@SinceKotlin("1.3")
class z_2(first: ULong, last: ULong, step: Long) : Iterator<Any> {
    private val e: ULong
    private var h: ULong
    private var f: kotlin.Boolean
    /**
     * A negative step converts to a large ULong, and unsigned addition wraps modulo 2^64, so
     * adding it moves h down: step -1 gives 2^64-1, and 5 plus that is 4.
     */
    private val g: ULong = step.toULong()

    init {
        if (step > 0L) {
            f = first.compareTo(last) <= 0
        } else {
            f = first.compareTo(last) >= 0
        }
        this.e = last
        this.h = if (f) first else last
    }

    override fun hasNext(): kotlin.Boolean = f

    override fun next(): Any = a()

    fun a(): ULong {
        val value = h
        if (value == e) {
            if (!f) {
                throw NoSuchElementException()
            }
            f = false
        } else {
            h = h + g
        }
        return value
    }
}
