/*
 * Wraps plain calls in RxJava Observables and shapes them for the rest of the app.
 * callToObservable and callToCachedObservable turn a call into one item or an error, and null is
 * always an error. The transformers move work to the io scheduler with results on the main thread,
 * turn errors into empty completion, or write each passing item to DiskCache. The fromCache flag
 * on BaseInfo links both sides: it is set while an item is written and checked when an item is
 * read back.
 */
package crash;

import android.util.Log;

import com.belvaren.zqzx.bean.BaseInfo;
import com.belvaren.zqzx.util.ValueChecks;

import app.util2.CacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unused") public class RxUtils {
  public static final String TAG = "c0";

  /**
   * 函数式调用，主要是为了避免将某个函数封装成一个Observable的时候，由于该函数返回null而产生异常。
   *
   * @param callable 要调用的函数。
   * @param <T> 函数返回类型。
   * @return 返回一个T类型的Observable
   */
  public static <T> Observable<T> callToObservable(final Callable2<T> callable) {
    return Observable.create(emitter -> {
      try {
        T result = callable.call();
        if (result == null) {
          emitter.onError(new Exception(callable + " return null"));
        } else {
          emitter.onNext(result);
        }
      } catch (Exception e) {
        emitter.onError(e);
      }
      // After onError this onComplete is ignored by the emitter, so subscribers get one terminal
      // event either way.
      emitter.onComplete();
    });
  }

  public static Disposable runDelayedMillis(long delay, Runnable runnable) {
    return runDelayed(delay, TimeUnit.MILLISECONDS, runnable);
  }

  public static Disposable runDelayed(long delay, TimeUnit unit, Runnable runnable) {
    // Single.timer waits on RxJava's computation scheduler and observeOn moves the Runnable to the
    // main thread; disposing the returned handle before the delay ends keeps it from running.
    return Single.timer(delay, unit).observeOn(AndroidSchedulers.mainThread())
        .subscribe(aLong -> {
          runnable.run();
        });
  }

  public static Disposable runDelayedSeconds(long delay, Runnable runnable) {
    return runDelayed(delay, TimeUnit.SECONDS, runnable);
  }

  /**
   * 将错误发生时实例化一个新的observable返回。
   */
  public static <T> ObservableTransformer<T, T> errorToEmpty() {
    // Downstream sees normal completion with no item, so the error is only logged.
    return observable -> observable.onErrorResumeNext(e -> {
      Log.e(TAG, "errToEmpty, " + e.getMessage());
      return Observable.empty();
    });
  }

  /**
   * 方法耗时在io线程，回调在UI线程
   */
  public static <T> ObservableTransformer<T, T> ioToMainThread() {
    return ioToMainThreadScheduler();
  }

  /**
   * 方法耗时在io线程，回调在UI线程
   */
  public static <T> ObservableTransformer<T, T> ioToMainThreadScheduler() {
    // subscribeOn makes the create lambda run on an io thread; observeOn delivers items and
    // completion on the main thread.
    return observable -> observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * 将返回值可能为null的函数封装成Observable，如果返回值为null，或是来自缓存且不成功的BaseInfo，则发射错误。
   */
  public static <T> Observable<T> callToCachedObservable(final Callable2<T> callable) {
    return Observable.create(emitter -> {
      try {
        T result = callable.call();
        // A BaseInfo with fromCache true and a failing code errors like null, while the same
        // object with fromCache false passes.
        if (result == null ||
            (result instanceof BaseInfo
                && ((BaseInfo) result).isFromCache()
                && !ValueChecks.isSuccessCode((BaseInfo) result))) {
          emitter.onError(new Exception(callable + " return null"));
        } else {
          emitter.onNext(result);
        }
      } catch (Exception e) {
        emitter.onError(e);
      }
      emitter.onComplete();
    });
  }

  public static void setFromCache(Object object, boolean fromCache) {
    if (object instanceof BaseInfo) {
      ((BaseInfo) object).setFromCache(fromCache);
    }
  }

  public static <T> ObservableTransformer<T, T> cacheToManager(CacheManager cacheUtils,
      String key, boolean needCache) {
    return observable -> observable.doOnNext(t -> {
      // A BaseInfo is saved only with a success code; any other type is always saved when
      // needCache is true.
      if (needCache && (!(t instanceof BaseInfo) || ValueChecks.isSuccessCode((BaseInfo) t))) {
        // The flag is true only while DiskCache.put runs, so the item passed downstream reads as
        // not from cache.
        setFromCache(t, true);
        DiskCache.put(cacheUtils, key, t);
        Log.d(TAG, "saveCache success");
        setFromCache(t, false);
      }
    });
  }

  public static <T> ObservableTransformer<T, T> cacheToFile(File file, boolean needCache) {
    return observable -> observable.doOnNext(t -> {
      if (needCache && (!(t instanceof BaseInfo) || ValueChecks.isSuccessCode((BaseInfo) t))) {
        setFromCache(t, true);
        DiskCache.put(file, t);
        Log.d(TAG, "saveCache success");
        setFromCache(t, false);
      }
    });
  }

  public interface Callable2<T> {
    T call();
  }
}
