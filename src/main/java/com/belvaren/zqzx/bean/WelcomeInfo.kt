/*
 * A Parcelable Body that gathers startup settings. These are agreement and page URLs, the boot ad,
 * Android version info, upload limits for petition media, a colour mode flag and AI options.
 * Fields declared with var can be reassigned after construction.
 */
package com.belvaren.zqzx.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.belvaren.zqzx.body.Body
import com.belvaren.zqzx.body.BootAdBody
import com.belvaren.zqzx.body.VersionBody
import kotlinx.parcelize.Parcelize

/**
 * Only blackAndWhiteMode has no default, so it must be passed. Every other field may be left out,
 * and all of them are nullable.
 */
@Keep
@Parcelize
@Suppress("unused", "SpellCheckingInspection")
class WelcomeInfo(
    /*APP关于界面地址*/
    var aboutUs: String? = null,
    /*App是否是全局黑白屏   0彩色 1黑白*/
    val blackAndWhiteMode: Int,
    /*APP开机广告*/
    var bootAd: BootAdBody? = null,
    /*app的隐私政策地址*/
    var privacyPolicyUrl: String? = null,
    /*用户协议地址*/
    val userAgreementUrl: String? = null,
    /*个人信息永久注销协议地址*/
    val permanentLogoutAgreementUrl: String? = null,
    /*问政用户服务协议地址*/
    val cyolUserServerAgreementUrl: String? = null,
    /*客户端Android版本信息*/
    var androidVersion: VersionBody? = null,
    /*客户端Android的下载地址*/
    val distUrlAndroid: String? = null,
    /*政务微信认证地址*/
    val govWechatUrl: String? = null,
    /*电子报地址*/
    var newsletterUrl: String? = "",
    /*群众信访上传的视频大小*/
    var activityVideoSize: Int? = 4096,
    /*群众信访上传的图片最大数量，单位为个*/
    var activityImageNum: Int? = 10,
    /*群众信访上传的图片大小*/
    var activityImageSize: Int? = 20,
    val hqUrl:String? = null,
    val cyolEnH5Url: String? = null,

    val  aiAskH5Url: String? = null,
    val aiEnable: Boolean? = null,
    val epaper: String? = null,
    val token: String? = null,
) : Body(), Parcelable
