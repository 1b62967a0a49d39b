package com.syvonix.lib.applet.utils

import java.io.File

/** The text's MD5 in hex. */
fun String.md5(): String = MD5Utils.md5(this)

/** The file's MD5 in hex. */
fun File.md5(): String = FileUtils.md5(this)

/** The file's SHA-256 in hex. */
fun File.sha256(): String = FileUtils.sha256(this)
