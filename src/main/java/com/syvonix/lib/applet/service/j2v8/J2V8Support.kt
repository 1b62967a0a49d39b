package com.syvonix.lib.applet.service.j2v8

import android.content.Context
import com.syvonix.lib.applet.utils.CpuUtils
import com.syvonix.lib.applet.utils.StorageUtil
import java.io.File

/** Whether the service can run on J2V8: the applet asks for it and its native library is on disk. */
internal object J2V8Support {
    const val ENGINE_TYPE_J2V8 = "j2v8"

    fun isSupported(context: Context, jsEngineType: String?): Boolean =
        jsEngineType == ENGINE_TYPE_J2V8 &&
            File(StorageUtil.getJ2V8SoPath(context.applicationContext, CpuUtils.getCPUArch())).exists()
}
