/*
 * Finds ad images and videos in local caches and shows confirm dialogs for the ad flow. Each
 * lookup goes through RxUtils: the work is wrapped in an Observable, runs on the io scheduler and
 * is delivered on the main thread, and any error becomes an empty completion, so a subscriber gets
 * one File or nothing. The disk cache from DiskCache is checked first and is filled from the
 * ImageLoader cache on a miss, while preloadImages only checks the ImageLoader cache.
 */
package crash;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.base.dialog.CompatDialog;
import com.belvaren.zqzx.bean.AdInfo;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.image.ImageLoader;
import app.util2.CacheManager;
import app.util2.FileUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess") public class AdCache {
  public static File getCachedFile(String url) {
    // A null or empty url returns null without touching the disk cache.
    if (TextUtils.isEmpty(url)) return null;
    return DiskCache.getCacheManager().getFile(url);
  }

  public static Observable<File> downloadFile(String url) {
    // Looks only in caches: first the disk cache, then the ImageLoader cache. A hit in the
    // ImageLoader cache is copied into the disk cache. When nothing is found, a placeholder File
    // is emitted instead of null, because null would become an error. Callers must check that the
    // file is valid.
    return RxUtils.callToObservable(() -> {
      CacheManager diskLruCache = DiskCache.getCacheManager();
      // 1 先尝试从文件缓存中获取
      File file = diskLruCache.getFile(url);
      // 2 如果没有有效的文件缓存，那么需要从ImageLoader缓存中查看
      if (!FileUtils.isFileValid(file)) {
        file = ImageLoader.getInstance().getCachedFile(url);
        if (file != null) {
          // Storing the hit under the same url lets the next call find it in step 1.
          diskLruCache.putFile(url, file);
        }
      }
      // 3 都没有则返回空文件
      return file != null ? file : new File("");
    }).compose(RxUtils.ioToMainThread()).compose(RxUtils.errorToEmpty());
  }

  public static Observable<File> downloadCreative(AdInfo adInfo) {
    return downloadFile(adInfo.getCreative());
  }

  /**
   * 预下载广告信息，会将所有的广告url加入下载队列，只要有一个下载失败则不会回调
   */
  public static Disposable preloadImages(ArrayList<String> imgUrls, Consumer<List<Boolean>> consumer) {
    // Each url is only checked against the ImageLoader cache, on the io scheduler.
    ArrayList<Observable<Boolean>> toQueue = new ArrayList<>(imgUrls.size());
    for (String p : imgUrls) {
      // false is a normal value here, so a url that is not cached gives false, not an error.
      Observable<Boolean> result = RxUtils.callToObservable(
          () -> FileUtils.isFileValid(ImageLoader.getInstance().getCachedFile(p)));
      toQueue.add(result);
    }
    return Observable.mergeDelayError(toQueue)
        .compose(RxUtils.ioToMainThreadScheduler())
        .compose(RxUtils.errorToEmpty())
        .toList()
        .filter(booleans -> {
          for (Boolean b : booleans) {
            if (!b) return false;
          }
          return true;
        })
        .subscribe(consumer);
  }

  public static Observable<File> downloadVideo(AdInfo adInfo) {
    return downloadFile(adInfo.getVideoURL());
  }

  public static void showConfirmDialog(Context context, Runnable runnableOk, Runnable runnableCancel,
      Runnable runnableOnCancel) {
    final Dialog dialog = new CompatDialog(context, R.style.compat_dialog);
    dialog.setContentView(R.layout.dialog_confirm);
    dialog.setCanceledOnTouchOutside(false);
    // Each button runs the caller's Runnable before dismissing, and dismiss does not fire the
    // cancel listener.
    dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
      runnableOk.run();
      dialog.dismiss();
      CdpAutoTrackHelper.trackViewOnClick(v);
    });
    dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
      runnableCancel.run();
      dialog.dismiss();
      CdpAutoTrackHelper.trackViewOnClick(v);
    });
    // Fires only on a real cancel, such as the back key, because touches outside the dialog are
    // ignored.
    dialog.setOnCancelListener(dialog1 -> runnableOnCancel.run());
    dialog.show();
  }

  public static void showAlertDialog(Context context, Runnable runnableOk, Runnable runnableCancel,
      Runnable runnableOnCancel) {
    AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(context);
    mAlertDialog.setMessage(context.getString(R.string.alert_message));
    mAlertDialog.setPositiveButton(context.getString(R.string.confirm),
        (dialog, which) -> {
          runnableOk.run();
          dialog.dismiss();
        });
    mAlertDialog.setNegativeButton(context.getString(R.string.cancel),
        (dialog, which) -> {
          runnableCancel.run();
          dialog.dismiss();
        });
    mAlertDialog.setCancelable(false);
    mAlertDialog.setOnCancelListener(dialog -> runnableOnCancel.run());
    mAlertDialog.show();
  }
}
