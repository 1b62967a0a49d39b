package app.util2

import java.util.regex.Pattern

/**
 * Formats accepted by the login, binding and password screens: a mainland mobile number (11
 * digits from 13x to 19x), a landline number with its area code, and an e-mail address.
 */
object PhoneValidator {
    private val MOBILE = Pattern.compile("^1[3-9]\\d{9}$")
    private val LANDLINE = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$")
    private val EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")

    @JvmStatic
    fun isMobile(text: String?): Boolean = text != null && MOBILE.matcher(text.trim()).matches()

    @JvmStatic
    fun isLandlineNumber(text: String?): Boolean = text != null && LANDLINE.matcher(text.trim()).matches()

    @JvmStatic
    fun isEmail(text: String?): Boolean = text != null && EMAIL.matcher(text.trim()).matches()
}
