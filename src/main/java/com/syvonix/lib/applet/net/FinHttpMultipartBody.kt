package com.syvonix.lib.applet.net

import java.io.File

/**
 * 文件数据类型
 */
class FinHttpMultipartBody(
    val name: String,
    val fileName: String?,
    val file: File)
