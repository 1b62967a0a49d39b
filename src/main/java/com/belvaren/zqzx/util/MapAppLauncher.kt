/*
 * Reports whether particular map apps are installed and opens one on a keyword search by firing an
 * Intent whose data is a URI in that app's own scheme. The has... methods ask ActivityUtils about
 * the package names below. The open methods do no install check of their own and call
 * startActivity directly on the given context. Each URI is built by plain concatenation, so
 * keyword and location enter the query as passed. The app string R.string.l0 is added as the
 * source or referer field.
 */
package com.belvaren.zqzx.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import com.belvaren.zqzx.R
import app.util2.ActivityUtils

object MapAppLauncher {
    private const val BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap"
    private const val AMAP_PACKAGE = "com.autonavi.minimap"
    private const val TENCENT_MAP_PACKAGE = "com.tencent.map"

    /**
     * True if any one of the three map packages is installed.
     */
    fun hasAnyMapApp(): Boolean {
        return ActivityUtils.isAnyPackageInstalled(
            BAIDU_MAP_PACKAGE,
            AMAP_PACKAGE,
            TENCENT_MAP_PACKAGE
        )
    }

    fun hasBaiduMap(): Boolean {
        return ActivityUtils.isPackageInstalled(BAIDU_MAP_PACKAGE)
    }

    fun hasAmapApp(): Boolean {
        return ActivityUtils.isPackageInstalled(AMAP_PACKAGE)
    }

    fun hasTencentMap(): Boolean {
        return ActivityUtils.isPackageInstalled(TENCENT_MAP_PACKAGE)
    }

    /**
     * The region parameter is fixed to shanghai. Unlike openAmap, this intent gets only a data
     * URI, with no action or category.
     */
    fun openBaiduMap(context: Context, keyword: String, location: String) {
        val intent = Intent()
        val str = StringBuffer("baidumap://map/place/search?")
            .append("query=").append(keyword)
            .append("&region=shanghai")
            .append("&location=").append(location)
            .append("&src=" + context.getString(R.string.l0))
            .toString()
        cn.bratetia.android.logger.Logger.log("jumpBaiDu ,str:$str")
        intent.setData(Uri.parse(str))
        context.startActivity(intent)
    }

    /**
     * Uses ACTION_VIEW with the default category, and appends dev=0 as a fixed parameter.
     */
    fun openAmap(context: Context, keyword: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        val data = SpannableStringBuilder("androidamap://poi?")
        data.append("sourceApplication=" + context.getString(R.string.l0))
        data.append("&keywords=")
        data.append(keyword)
        data.append("&dev=0")
        intent.data = Uri.parse(data.toString())
        context.startActivity(intent)
    }

    /**
     * coord_type=1 is fixed. The built URI is logged before launch, and no action is set on the
     * intent.
     */
    fun openTencentMap(context: Context, keyword: String) {
        val intent = Intent()
        val data = SpannableStringBuilder("qqmap://map/search?")
        data.append("keyword=")
        data.append(keyword)
        data.append("&coord_type=1")
        data.append("&referer=" + context.getString(R.string.l0))
        val str = data.toString()
        cn.bratetia.android.logger.Logger.log("jumpTencent str:$str")
        intent.setData(Uri.parse(str))
        context.startActivity(intent)
    }
}
