package com.syvonix.lib.applet.utils

import android.os.Build
import java.io.File

/** The device's processor: its ABI as the runtime's native libraries are named, and its type. */
object CpuUtils {

    private val KNOWN_ABIS = listOf("arm64-v8a", "armeabi-v7a", "x86_64", "x86")

    /** The first ABI the device supports that the runtime ships libraries for, else the first one. */
    @JvmStatic
    fun getCPUArch(): String {
        val abis = Build.SUPPORTED_ABIS.orEmpty()
        return abis.firstOrNull { it in KNOWN_ABIS } ?: abis.firstOrNull().orEmpty()
    }

    @JvmStatic
    fun getDeviceAbi(): String = Build.SUPPORTED_ABIS.orEmpty().firstOrNull().orEmpty()

    /** The processor named by /proc/cpuinfo (its Hardware or model name line), else the board. */
    @JvmStatic
    fun getCpuType(): String {
        val info = try {
            File("/proc/cpuinfo").readLines()
        } catch (e: Exception) {
            emptyList()
        }
        val line = info.firstOrNull { it.startsWith("Hardware") } ?: info.firstOrNull { it.startsWith("model name") }
        return line?.substringAfter(':')?.trim()?.takeIf { it.isNotEmpty() } ?: Build.HARDWARE
    }
}
