package liveitem

import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.bean.ListContObject
import com.belvaren.zqzx.bean.LiveCont
import com.belvaren.zqzx.bean.LivingRoomInfo
import com.belvaren.zqzx.bean.VideoObject

// The rows of a live hall's list, as LiveHallAdapter builds them and its holders bind them.

/** The day heading; cont carries only pubDate. */
class DateItem(val cont: LiveCont)

/** One block of html text. */
class TextItem(val text: String?)

/** One image of an html block, with the cont that owns it. */
class ImageItem(val image: ImageObject, val cont: LiveCont)

/** A video with its "www_video" cover image. */
class VideoItem(val video: VideoObject, val image: ImageObject)

/** The content a live entry links to. */
class RelateItem(val cont: ListContObject)

/** The trailer row at the top of a live room's first page. */
class ForecastBean(val livingRoomInfo: LivingRoomInfo?)
