package vi

import com.belvaren.zqzx.ui.web.WebFragment

/**
 * The "appJs" script object of a WebFragment's page. Page calls go to the "cyol" bridge
 * (WebJsBridge); this object names the page's host fragment and offers no calls of its own.
 */
class AppJsInterface(val fragment: WebFragment)
