package com.syvonix.lib.applet.modules.shortcut

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

/**
 * Function: 自定义快捷方式的处理者接口
 * 请继承本类, 并在finAppConfig.shortcutHandlerClass中输入全局继承类名, 你可以重写改类并自定义快捷方式相关逻辑
 */
open class ShortcutHandler {

    /**
     * Function: 添加到快捷方式
     * @param [context]
     * @param [appInfo]
     * @param [appletCurrentPath]
     */
    open fun addToDesktop(context: Context, appInfo: FinAppInfo, appletCurrentPath: String) {
        // Do nothing, leave the open the implement for extending
    }
}
