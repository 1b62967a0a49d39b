package com.belvaren.zqzx.util

import java.io.File

/**
 * 用于在 Android 10 以下回传实际写入的文件
 */
class OutputFileHolder(var file: File? = null)
