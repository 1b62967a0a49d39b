/*
 * The two outcomes a load can publish: Success carrying data of any type, or Error carrying the
 * ApiException.
 */
package com.belvaren.zqzx.ui.live

import cn.bratetia.http.exception.ApiException

sealed class ResultState {
    data class Success<out T>(val data: T) : ResultState()
    data class Error(val data: ApiException) : ResultState()
}
