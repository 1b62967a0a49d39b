package app.ui;

import android.text.TextUtils;

import crash.CacheDirs;

import app.util2.CacheManager;

import app.util2.FileUtils;

import app.image.ImageLoader;

import crash.RxUtils;

import io.reactivex.Observable;

import java.io.File;

public class HtmlCacheLoader {
    /**
     * 获取Html缓存文件
     */
    public static File getHtmlCacheFile(String htmlUrl) {
        File htmlFile = null;
        // A null or empty URL gives null. A non-null result may point at a file that does not
        // exist yet.
        if (!TextUtils.isEmpty(htmlUrl)) {
            CacheManager cacheManager = CacheDirs.getCacheManager();
            htmlFile = cacheManager.cacheFile(htmlUrl, ".html");
        }
        return htmlFile;
    }

    /**
     * 获取页面的HTML缓存文件，缓存中没有时从ImageLoader中获取并存入缓存
     */
    public static Observable<File> loadHtmlFile(String htmlUrl) {
        return RxUtils.callToObservable(() -> {
            CacheManager cacheManager = CacheDirs.getCacheManager();
            File htmlFile = cacheManager.cacheFile(htmlUrl, ".html");
            // The .html cache is checked first. If it has nothing, ImageLoader's cached copy is
            // used and registered under the .html key, so the next call finds it there.
            if (!FileUtils.isFileExists(htmlFile)) {
                htmlFile = ImageLoader.getInstance().getCachedFile(htmlUrl);
                if (htmlFile != null) {
                    cacheManager.putFile(htmlUrl, ".html", htmlFile);
                }
            }
            // An RxJava 2 Observable cannot emit null, so a File with an empty path is returned
            // when nothing is found. Callers must check whether the file exists.
            return (htmlFile != null) ? htmlFile : new File("");
        }).compose(RxUtils.ioToMainThread()).compose(RxUtils.errorToEmpty());
    }

    /**
     * 同 {@link #loadHtmlFile(String)}
     */
    public static Observable<File> loadHtml(String htmlUrl) {
        return loadHtmlFile(htmlUrl);
    }
}
