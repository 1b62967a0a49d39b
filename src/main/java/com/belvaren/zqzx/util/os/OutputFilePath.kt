package com.belvaren.zqzx.util.os

/**
 * Hands back where a saved file goes: the path relative to the shared folder from Android 10 on,
 * the absolute path before.
 */
class OutputFilePath(var path: String? = null)
