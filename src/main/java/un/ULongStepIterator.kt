package un

/**
 * Iterator for a progression of values of type `ULong`.
 */
@SinceKotlin("1.3")
class ULongStepIterator(first: ULong, last: ULong, step: Long) : Iterator<Any> {
    private val finalElement: ULong
    private var nextValue: ULong
    private var hasNext: kotlin.Boolean
    /**
     * A negative step wraps to a large ULong, so adding it subtracts: -1 wraps to 2^64-1, making nextValue
     * + step equal nextValue - 1.
     */
    private val step: ULong = step.toULong()

    init {
        if (step > 0L) {
            hasNext = first.compareTo(last) <= 0
        } else {
            hasNext = first.compareTo(last) >= 0
        }
        this.finalElement = last
        this.nextValue = if (hasNext) first else last
    }

    override fun hasNext(): kotlin.Boolean = hasNext

    override fun next(): Any = nextULong()

    fun nextULong(): ULong {
        val value = nextValue
        // Reaching finalElement returns last once and clears hasNext; a further call throws.
        if (value == finalElement) {
            if (!hasNext) {
                throw NoSuchElementException()
            }
            hasNext = false
        } else {
            nextValue = nextValue + step
        }
        return value
    }
}
