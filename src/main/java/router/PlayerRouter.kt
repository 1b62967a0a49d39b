package router

import app.constants.RouterUtils
import com.belvaren.zqzx.body.CardBody

/** Opens a video card's detail page, the way every other card opens (RouterUtils.openCard). */
fun gotoPlayerDetailPage(body: CardBody?) = RouterUtils.openCard(body)

fun CardBody.openTarget() = RouterUtils.openCard(this)
