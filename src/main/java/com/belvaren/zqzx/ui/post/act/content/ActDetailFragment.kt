/*
 * Shows an activity's detail text in a web view and opens an image preview when an image in that
 * text is tapped. The node body in the arguments feeds an ActContentController, whose loadDetail
 * reports back through onDetailLoaded or onDetailError, moving the state layout from loading to
 * content or error. The loaded body is kept in detail so later taps can find its images. Taps
 * arrive over EventBus while the fragment is resumed.
 */
package com.belvaren.zqzx.ui.post.act.content

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.ext.setupStateListeners
import app.ext.showErrorState
import app.constants.RouterUtils
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.body.ActDetailBody
import com.belvaren.zqzx.body.ActNodeDetailBody
import com.belvaren.zqzx.databinding.FragmentActDetailBinding
import com.belvaren.zqzx.ui.post.news.base.data.NewsClickedBean
import com.belvaren.zqzx.util.BundleUtils
import com.bribetec.stateswitchlayout.StateSwitchLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ActDetailFragment : LazyXCompatFragment<FragmentActDetailBinding>() {

  private var detail: ActDetailBody? = null
  lateinit var controller: ActContentController

  override fun initView(view: View, bundle: Bundle?) {
    val nodeBody = BundleUtils.getParcelableCompat(arguments, "key_cont_data", ActNodeDetailBody::class.java)
    controller = ActContentController(nodeBody, lifecycle)
    // 再试一次
    getBinding()?.stateSwitchLayout?.setupStateListeners({ loadData() })
    // 获取数据
    loadData()
  }

  private fun loadData() {
    getBinding()?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_LOADING)
    controller.loadDetail({ onDetailLoaded(it) }, { onDetailError(it) })
  }

  companion object {

    fun newInstance(nodBody: ActNodeDetailBody): ActDetailFragment {
      val args = Bundle()
      args.putParcelable("key_cont_data", nodBody)
      val fragment = ActDetailFragment()
      fragment.arguments = args
      return fragment
    }

    private fun ActDetailFragment.onDetailLoaded(it: ActDetailBody) {
      getBinding()?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_CONTENT)
      showDetail(it)
    }

    private fun ActDetailFragment.onDetailError(it: ApiException) {
      getBinding()?.stateSwitchLayout?.showErrorState(2, it)
    }
  }

  override fun getLayoutResId(): Int = R.layout.j1

  override fun getGenericClass(): Class<FragmentActDetailBinding> = FragmentActDetailBinding::class.java

  @Subscribe
  fun handleNewsClickedBean(clickedBean: NewsClickedBean) {
    Logger.d("handleNewsClickedBean ," + clickedBean)
    // Only type 3 clicks are handled; until a detail has loaded, detail is null and nothing opens.
    if (clickedBean.type == 3) {
      val images = detail?.textInfo?.images
      // Index of the tapped image; it stays 0 when no id matches, and if ids repeat the last match
      // wins because the loop never stops early.
      var pos = 0
      images?.let { list ->
        list.indices.forEach { i ->
          if (TextUtils.equals(images[i].id, clickedBean.imageId.toString())) {
            pos = i
          }
        }
        // Runs before the preview opens, so the list handed to it already carries the tapped
        // image's geometry.
        updateImagePositions(images, clickedBean)
        if (list.isNotEmpty()) {
          RouterUtils.openImagePreviewPage(pos, list)
        }
      }
    }
  }

  private fun updateImagePositions(
      images: java.util.ArrayList<ImageObject>?,
      clickedBean: NewsClickedBean) {
    images?.let { listIm ->
      listIm.indices.forEach { i ->
        val imageObject = images[i]
        if (!TextUtils.equals(imageObject.id, clickedBean.imageId.toString())) {
          // Every non-matching image gets originW 0, which clears a width left on it by an earlier
          // tap.
          imageObject.originW = 0
        } else {
          imageObject.originW = clickedBean.pos_w //图片原始宽度
          imageObject.originH = clickedBean.pos_h //图片原始高度
          imageObject.originX = clickedBean.pos_x //图片左上角x坐标值
          //in webView view is Y
          getBinding()?.let { layoutBinding ->
            val webViewYTop = layoutBinding.webView.top + clickedBean.pos_y - layoutBinding.scrollView.scrollY
            imageObject.originY = webViewYTop//图片左上角y坐标值
          }
        }
      }
    }
  }

  override fun onPause() {
    super.onPause()
    EventBus.getDefault().unregister(this)
  }

  override fun onResume() {
    super.onResume()
    // The isRegistered check avoids a second register call, which EventBus rejects by throwing.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  fun logState(key: String, z: Boolean, i: Int) {
    Logger.d("HomePagerAdapter, key:$key, logo:$z")
  }

  private fun showDetail(detail: ActDetailBody) {
    this.detail = detail
    getBinding()?.webView?.loadData(detail.textInfo)
  }
}
