package crash;

import android.content.Context;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import app.util.ChannelUtil;

import okhttp3.OkHttpClient;

/**
 * A very simple wrapper for Stetho.
 * <p>
 * Call Stetho.initializeWithDefaults or add StethoInterceptor only when ChannelUtil.isPreview() is true.
 */
@SuppressWarnings({ "WeakerAccess", "unused" }) public class StethoSupport {
  /**
   * 添加 Stetho 拦截器
   *
   * @param builder an OKHTTP client builder instance.
   */
  public static OkHttpClient.Builder addInterceptor(OkHttpClient.Builder builder) {
    // The network interceptor is added only on preview channels. The builder is returned either
    // way, so calls can be chained.
    if (ChannelUtil.isPreview()) {
      builder.addNetworkInterceptor(new StethoInterceptor());
    }
    return builder;
  }

  public static void initialize(Context context) {
    // Stetho is started only on preview channels. Otherwise this does nothing.
    if (ChannelUtil.isPreview()) {
      Stetho.initializeWithDefaults(context);
    }
  }
}
