// Payment stand-in: no payment service is rebuilt here; it answers unpaid unless a test sets it.
package payment

import androidx.annotation.VisibleForTesting

/**
 * The reward and pay views of the article detail hold one of these. Nothing is ever paid through
 * it: [isPaid] answers false, and only a test may set [paidForTest].
 */
class PayHelper {

    fun isPaid(): Boolean = paidForTest

    companion object {
        @VisibleForTesting
        @JvmStatic
        var paidForTest = false
    }
}
