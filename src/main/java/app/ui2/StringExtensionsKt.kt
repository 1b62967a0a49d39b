/*
 * Top-level string helpers that change first-letter case, map between ASCII and full-width
 * characters, and strip whitespace. Null input gives an empty string, except in removeWhitespace,
 * which returns null.
 */
package app.ui2

fun capitalize(string: String?): String {
    if (string == null) return ""
    if (string.isBlank()) return string
    val char = string[0]
    // Only a lowercase first character changes; other input comes back unchanged.
    return  if (char.isLowerCase()) {
        Character.toUpperCase(char) + string.substring(1)
    } else {
        string
    }
}

fun toHalfWidth(string: String?): String {
    // Blank input, even full-width spaces, returns empty here, while capitalize returns it
    // unchanged.
    if (string == null || string.isBlank()) return ""
    /**
     * 全角空格为12288，半角空格为32
     * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
     */
    val chars = string.toCharArray()
    for (i in chars.indices) {
        if (chars[i] == '　') {
            chars[i] = ' '
        } else if (chars[i] >= '！' && chars[i] < '｟') {
            // The exclusive bound '｟' keeps the range at 65281–65374, so 'Ａ' (65313) becomes 'A'
            // (65).
            chars[i] = chars[i] - 65248
        } else {
            chars[i] = chars[i]
        }
    }
    return String(chars)
}

fun toFullWidth(string: String?): String {
    if (string == null || string.isBlank()) return ""
    /**
     * 全角空格为12288，半角空格为32
     * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
     */
    val chars = string.toCharArray()
    for (i in chars.indices) {
        if (chars[i] == ' ') {
            chars[i] = '　'
        } else if (chars[i] >= '!' && chars[i] < '\u007F') {
            // Only printable ASCII 33–126 shifts, so 'a' (97) becomes 65345.
            chars[i] = (chars[i] + 65248)
        } else {
            chars[i] = chars[i]
        }
    }
    return String(chars)
}

// 去除所有空格
fun removeWhitespace(origin: String?): String? = origin?.replace("""\s""".toRegex(), "")

fun decapitalize(string: String?): String {
    if (string == null) return ""
    if (string.isBlank()) return string
    val char = string[0]
    return if (char.isUpperCase()) {
        Character.toLowerCase(char) + string.substring(1)
    } else {
        string
    }
}
