/*
 * Exception carrying an integer API code and a mutable isApi flag.
 */
package cn.bratetia.http.exception

class ApiException @JvmOverloads constructor(
    @ApiCode val code: Int = 0,
    message: String? = null,
    cause: Throwable? = null,
    var isApi: Boolean = false,
) : Exception(message, cause)
