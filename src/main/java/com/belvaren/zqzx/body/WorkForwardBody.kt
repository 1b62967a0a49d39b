/*
 * Carries a forward type code, an optional link and a non-null wechatAppId.
 */
package com.belvaren.zqzx.body

class WorkForwardBody(val forwardType:Int,val link:String?, val wechatAppId:String): Body() {
}
