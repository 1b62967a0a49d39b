package app.model2

import java.io.File

/** Outcome of a download or of drawing a poster: the file (or its path) or the error. */
sealed class DownloadResult {
    class DownloadSuccess(val value: Any?) : DownloadResult() {
        val data: Any? get() = value
        val file: File?
            get() = when (value) {
                is File -> value
                is String -> File(value)
                else -> null
            }
    }

    class DownloadError(val value: Throwable?) : DownloadResult() {
        val throwable: Throwable? get() = value
    }
}
