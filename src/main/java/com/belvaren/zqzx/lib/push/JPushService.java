/*
 * Empty subclass of the push SDK's common service; all behaviour is inherited.
 */
package com.belvaren.zqzx.lib.push;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
