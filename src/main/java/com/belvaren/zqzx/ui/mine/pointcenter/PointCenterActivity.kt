/*
 * Shows a points-center screen: it reads from the launching intent whether the user has already
 * signed in, wires the back and sign buttons, and asks PointCenterController to load the point
 * data. Results come back through successCallback, which fills the level widgets and passes the
 * category list to PointCenterAdapter. errorCallback shows API errors as a toast. A sign tap while
 * not yet signed calls controller.signIn; on success the screen sets hasSign, greys the button and
 * reloads the point data.
 */
package com.belvaren.zqzx.ui.mine.pointcenter

import android.os.Bundle
import android.os.PersistableBundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.widget.recyclerview.decoration.LinearDecoration
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.PointCategoryBody
import com.belvaren.zqzx.body.PointCenterBody
import com.belvaren.zqzx.databinding.ActivityPointCenterBinding
import com.belvaren.zqzx.ui.mine.pointcenter.adapter.PointCenterAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.lifecycle.ToastUtils

/**
 * 积分中心Activity
 */
class PointCenterActivity : BaseCompatActivity<ActivityPointCenterBinding>() {

    /**
     * Holds the last body given to successCallback; it stays null until a load succeeds.
     */
    var pointCenterBody: PointCenterBody? = null

    val controller: PointCenterController by lazy {
        PointCenterController(lifecycle)
    }

    val adapter: PointCenterAdapter by lazy {
        PointCenterAdapter()
    }

    /**
     * successCallback clears and refills this same list on every response, then hands it to the
     * adapter.
     */
    val categories: ArrayList<PointCategoryBody> = arrayListOf()

    /**
     * Starts from the "key_has_sign" extra and becomes true after a successful signIn. It decides
     * both how the button looks and what a tap does.
     */
    var hasSign: Boolean = false

    override fun getGenericClass(): Class<ActivityPointCenterBinding> {
        return ActivityPointCenterBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.E
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // A missing intent or extra falls back to false, so the button stays active.
        hasSign = intent?.extras?.getBoolean("key_has_sign") ?: false

        binding?.let {
            it.ivBack.setOnClickListener { view ->
                finish()
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
            it.recyclerView.layoutManager = LinearLayoutManager(this)
            it.recyclerView.addItemDecoration(LinearDecoration(1f, getColor(R.color.z1), false))
            it.recyclerView.adapter = adapter

            if (hasSign){
                updateSignButton()
            }

            it.llSign.setOnClickListener { view ->
                if (hasSign) {
                    ToastUtils.showToastRes(R.string.Ob)
                } else {
                    // The flag is set before the reload, so a tap during the reload shows the
                    // toast instead of signing in again.
                    controller.signIn({
                        hasSign = true
                        updateSignButton()
                        controller.loadPointCenter(successCallback, errorCallback)
                    }, errorCallback)
                }
                CdpAutoTrackHelper.trackViewOnClick(view)
            }

            //设置沉浸式状态栏
            ImmersionBar.with(this, false).apply {
                statusBarDarkFont(false)
                titleBar(it.llStatus)
                init()
            }
        }
        //加载积分中心信息
        controller.loadPointCenter(successCallback, errorCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    private fun updateSignButton() {
        binding?.tvSign?.let {
            // 更新签到按钮文案并置灰按钮
            it.text = getString(R.string.La)
            // Half alpha only dims the button; the view stays clickable.
            it.alpha = 0.5f
        }
    }

    /**
     * Shared by the first load and the reload after sign-in.
     */
    val successCallback: (PointCenterBody) -> Unit = {
        pointCenterBody = it
        categories.clear()
        binding?.let { binding ->
            // 更新等级信息
            it.levelInfo?.let { levelInfo ->
                binding.tvLevelTips.text = levelInfo.levelUpgradeDesc
                // The max is set before the progress so the value is measured against the new
                // range. For example, levelPoints 500 and currentPoints 120 fill about 24% of the
                // bar, with animation.
                binding.levelProgress.max = levelInfo.levelPoints
                binding.levelProgress.setProgress(levelInfo.currentPoints, true)
                ImageLoader.getInstance().displayImage(levelInfo.levelIconUrl, binding.ivLevel)
            }
            // 更新类别列表
            categories.addAll(it.categoryList)
            adapter.setCategories(categories)
        }
    }

    /**
     * Shared by both loads and by sign-in.
     */
    val errorCallback: (ApiException) -> Unit = {
        ToastUtils.showToast(it.message)
    }
}
