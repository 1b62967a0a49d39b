/*
 * Wraps article body HTML in a complete page for a WebView. It picks a font-size class from the
 * saved preference, a network class from the connection type and the folder that the CSS and
 * scripts load from. fillHtml applies that wrapping to a content page in place, and
 * buildSettingsJson produces a small JSON string of reader settings.
 */
package app.webhtml;

import android.webkit.WebView;

import crash.CacheDirs;
import app.dist.DistUpdater;
import app.prefs.AppPrefs;

import com.google.gson.Gson;
import com.belvaren.zqzx.App;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.bean.ContDetailPageData;
import com.belvaren.zqzx.bean.ContentObject;

import java.util.HashMap;
import java.util.Map;

public class ContentHtmlBuilder {

  public static String buildSettingsJson(boolean isSize, boolean isFont,
      boolean isNight, boolean isNet) {

    // Only the text size is ever written; with isSize false the result is the empty object {}, and
    // with a saved size of 3 it is {"text_size":"3"}.
    Map map = new HashMap(1);
    if (isSize) {
      int preferSize = AppPrefs.getFontSize();
      map.put("text_size", String.valueOf(preferSize));
    }
    Gson gson = new Gson();
    return gson.toJson(map);
  }


  public static float getScale(WebView mWebView) {
    return mWebView.getScale();
  }

  public static String buildHtml(String strHtml) {
    int fontSize = AppPrefs.getFontSize();
    // Sizes 1, 3, 4 and 5 map to their own classes; 2 and any other value fall back to fontml.
    String font = "fontml";
    if (fontSize == 1) font = "fontsm";
    else if (fontSize == 3) font = "fontbig";
    else if (fontSize == 4) font = "fontexbig";
    else if (fontSize == 5) font = "fontlabig";

    String modelbai = "modelbai";

    boolean isNet = App.is4GConnected();
    String net = isNet ? "netfourg" : "netwifi";

    // Assets bundled with the app are the default; a ready downloaded dist folder takes over, and
    // debug web mode overrides both.
    String basePath = "file:///android_asset";
    DistUpdater d = DistUpdater.getInstance();
    if (d.isDistReady()) {
      basePath = "file://" + d.getDistDir();
    }
    // debug
    if (AppPrefs.isDebugWebMode()) {
      basePath = "file://" + CacheDirs.getRootDir() + "/android_dist";
    }

    String imageFix = "hasimgs";

    // The first six placeholders take the base path, the next five take the body classes and the
    // last takes the content, so the arguments must keep this order; the content is an argument,
    // not part of the pattern, so a % inside it needs no escaping.
    return String.format("<!DOCTYPE html>\n"
            + "<html lang=\"cn\">\n"
            + "    <head>\n"
            + "        <meta charset=\"UTF-8\">\n"
            + "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n"
            + "        <link rel=\"stylesheet\" href=\"%s/dist/css/font.css\">\n"
            + "        <link rel=\"stylesheet\" href=\"%s/dist/css/app_new_detail.min.css\">\n"
            + "        <script src=\"%s/dist/js/jquery-1.8.3.min.js\"></script>\n"
            + "        <script src=\"%s/dist/js/audioplayer.min.js\"></script>\n"
            + "        <script src=\"%s/dist/js/app_new_detail.min.js\"></script>\n"
            + "        <script src=\"%s/dist/js/lazyload.min.js\"></script>\n"
            + "   </head>\n"
            + "   <body>\n"
            + "        <div class=\"app_new_detail %s %s %s %s %s\">%s</div>\n"
            + "   </body>\n"
            + "</html>",
        basePath, basePath, basePath, basePath, basePath, basePath,
        font, "defultft", modelbai, net, imageFix, strHtml);
  }

  public static void fillHtml(ContDetailPage newsData) {
    ContDetailPageData data = newsData.getData();
    if (null != data) {
      ContentObject content = data.getContent();
      if (null != content) {
        // Replaces the content's HTML in place; a page with no data or no content is left
        // unchanged, and calling this again wraps the already wrapped page a second time.
        newsData.getData().getContent().setHtml(ContentHtmlBuilder.buildHtml(content.getHtml()));
      }
    }
  }
}
