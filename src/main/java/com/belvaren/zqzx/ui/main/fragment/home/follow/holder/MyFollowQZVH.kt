/*
 * Binds a followed-circle card in a list row. The circle name is rendered from HTML, the member
 * and post counts are joined into one tag line, and the avatar loads with list image options.
 * Tapping the row opens the circle home for the bound circleId and records the click. The
 * join/follow control appears only when the holder was built with source "my_follow".
 */
package com.belvaren.zqzx.ui.main.fragment.home.follow.holder

import android.text.Html
import android.view.View
import androidx.core.view.isVisible
import app.constants.RouterUtils
import app.image.ImageLoader
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemCardMyFollowQzBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class MyFollowQZVH(
    val source: String? = null,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCardMyFollowQzBinding, CardBody>(itemView) {

    init {
        itemView.setOnClickListener {
            RouterUtils.openCircleHome(getItemData()?.circleId)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getBindingClass() = ItemCardMyFollowQzBinding::class.java

    override fun bind(data: CardBody?, position: Int) {
        super.bind(data, position)
        if (data == null) return
        val binding = binding ?: return
        // The name may contain HTML markup. A null name becomes an empty string, so fromHtml
        // always gets a non-null input.
        binding.tvName.text = Html.fromHtml(data.circleName ?: "", Html.FROM_HTML_MODE_COMPACT)
        val member = if (data.memberCount != null) "${data.memberCount}成员" else ""
        val dt = if (data.postCount != null) "${data.postCount}动态" else ""
        // With memberCount 12 and postCount 3 this gives "12成员 ·3动态". When only one count is
        // present, that part is shown alone, and when neither is present the tag is empty.
        binding.tvTag.text = if (member.isNotEmpty() && dt.isNotEmpty()) {
            "$member ·$dt"
        } else if (member.isNotEmpty()) {
            member
        } else if (dt.isNotEmpty()) {
            dt
        } else {
            ""
        }
        ImageLoader.getInstance().displayImage(data.avatarUrl, binding.ivUserPic, ImageLoader.listOptions())

        // Any other source, including the null default, hides the control. Both branches set
        // visibility because recycled rows keep their last state.
        if (source == "my_follow") {
            binding.followView.isVisible = true
            val userBody = UserBody()
            // The circleId goes in the userId field with type 4, and isCircle plus circleJoinType
            // tell the follow view this row is a circle.
            userBody.userId = data.circleId
            userBody.localUserType(4)
            userBody.isFollow = data.isFollow
            binding.followView.isCircle = true
            binding.followView.circleJoinType = data.joinType
            binding.followView.userBody = userBody
        } else {
            binding.followView.isVisible = false
        }
    }
}
