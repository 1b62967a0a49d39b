package cn.daltefen.paper.ui.web.smartmedia

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.belvaren.zqzx.base.PresenterContract
import com.belvaren.zqzx.base.StatefulView
import media.MediaItem

/** The smart-media page: the view learns how an upload goes, the presenter takes the picked media. */
interface SmartMediaContract {

    interface View : StatefulView {
        fun onUploadStateChanged(mediaItem: MediaItem)
    }

    interface Presenter : PresenterContract {
        fun onMediaUri(uri: Uri?, lifecycleOwner: LifecycleOwner)
    }
}
