/*
 * Shows and hides a permission explanation banner by adding an inflated layout directly into the
 * activity's content view, below the status bar with 15 dp side margins. The banner animates in
 * when added and animates out before it is removed. Title and description come either from the
 * string keys "1" to "5" or straight from the caller. dismissPermissionDialog finds the banner by
 * view id and removes it once the exit animation ends.
 */
package com.belvaren.zqzx.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.collection.ArrayMap
import app.device.DisplayUtils
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.DialogPermissionBinding

object PermissionDialogs {
  /**
   * Keys match those in getPermissionTitle. descriptions returns this same map, so changes made
   * through it show up here.
   */
  private val DESCRIPTIONS: ArrayMap<String, String> = ArrayMap()
  @JvmStatic
  val descriptions: ArrayMap<String, String> get() = DESCRIPTIONS

  init {
    DESCRIPTIONS["1"] = "用于推荐本地新闻、展示本地天气、发表信息时展示位置信息等场景"
    DESCRIPTIONS["2"] = "用于拍照、拍摄视频等场景"
    DESCRIPTIONS["4"] = "用于拍摄视频时录制声音等场景"
    DESCRIPTIONS["3"] = "用于保存图片、上传图片或视频等场景"
    DESCRIPTIONS["5"] = "用于为您推送新闻或互动新息、确保服务运行的稳定性等"
  }

  @JvmStatic
  fun showPermissionByType(activity: Activity?, @PermissionType type: String) {
    if (activity == null) {
      return
    }

    val root = activity.findViewById<ViewGroup>(android.R.id.content)
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The margins are set on these
    // params before the view is attached.
    val params = ViewGroup.MarginLayoutParams(-1, -2)
    val topMargin = ImmersionBar.getStatusBarHeight(activity)
    params.topMargin = topMargin
    params.leftMargin = DisplayUtils.dpToPx(15f, activity)
    params.rightMargin = DisplayUtils.dpToPx(15f, activity)
    // Inflating with attachToRoot false lets the params above take effect when addView runs. Each
    // call adds a new banner without removing an earlier one.
    val binding = DialogPermissionBinding.inflate(LayoutInflater.from(activity), root, false)
    binding.root.layoutParams = params
    // For a key missing from the map, both the description and the title end up empty.
    binding.permissionDesc.text = DESCRIPTIONS[type]
    binding.permissionTitle.text = getPermissionTitle(type)
    root.addView(binding.root)

    val animation = AnimationUtils.loadAnimation(activity, R.anim.s)
    binding.root.startAnimation(animation)
  }

  @JvmStatic
  fun getPermissionTitle(@PermissionType type: String): String {
    // Any key outside "1" to "5" gives an empty title.
    return when (type) {
      "1" -> "位置权限使用说明"
      "2" -> "相机权限使用说明"
      "3" -> "存储空间使用说明"
      "4" -> "麦克风权限使用说明"
      "5" -> "手机状态使用说明"
      else -> ""
    }
  }

  @JvmStatic
  fun showPermissionDialog(activity: Activity?, desc: String, title: String) {
    if (activity == null) {
      return
    }

    val root = activity.findViewById<ViewGroup>(android.R.id.content)
    val params = ViewGroup.MarginLayoutParams(-1, -2)
    val topMargin = ImmersionBar.getStatusBarHeight(activity)
    params.topMargin = topMargin
    params.leftMargin = DisplayUtils.dpToPx(15f, activity)
    params.rightMargin = DisplayUtils.dpToPx(15f, activity)
    val binding = DialogPermissionBinding.inflate(LayoutInflater.from(activity), root, false)
    binding.root.layoutParams = params
    binding.permissionDesc.text = desc
    binding.permissionTitle.text = title
    root.addView(binding.root)
    val animation = AnimationUtils.loadAnimation(activity, R.anim.s)
    binding.root.startAnimation(animation)
  }

  @JvmStatic
  fun dismissPermissionDialog(activity: Activity?) {
    if (activity == null) {
      return
    }
    val root = activity.findViewById<ViewGroup>(android.R.id.content)
    if (root == null) {
      return
    }
    // Returns quietly when no view with this id exists. If several banners were added, each call
    // removes only the first one found.
    val tipsView = root.findViewById<ViewGroup>(R.id.qg) ?: return
    val dismissAnimation = AnimationUtils.loadAnimation(activity, R.anim.t)
    tipsView.startAnimation(dismissAnimation)
    // Removal waits for onAnimationEnd so the exit animation plays before the view leaves the
    // hierarchy.
    dismissAnimation.setAnimationListener(object : EmptyAnimationListener() {
      override fun onAnimationEnd(animation: Animation?) {
        super.onAnimationEnd(animation)
        root.removeView(tipsView)
      }
    })
  }
}
