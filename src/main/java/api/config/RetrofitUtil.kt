/*
 * Builds Retrofit service proxies for API interfaces and caches them per interface name in two
 * flavours. The short-timeout flavour, returned by getService, uses an RxJava2 call adapter on the
 * io scheduler, 30-second timeouts and a limit of 32 concurrent requests. The long-timeout flavour
 * uses SyncCallAdapterFactory, 60-second timeouts and a limit of 64. Each newly built proxy gets
 * its own OkHttpClient, but all of them share one persistent cookie jar and use the base URL as it
 * stands when they are built. The single instance is created lazily under a lock.
 */
package api.config

import android.content.pm.ApplicationInfo
import android.util.Log
import androidx.collection.ArrayMap
import app.header.RequestInterceptor
import app.util2.ActivityUtils
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import crash.StethoSupport
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as RxCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory as JsonConverterFactory
import io.reactivex.schedulers.Schedulers as AppSchedulers
import syncadapter.SyncCallAdapterFactory
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode

class RetrofitUtil {

    //应用接口请求地址
    var baseUrl = ApiBaseUrlProvider.getBaseUrl()
    /**
     * Cookies are persisted in the application context's SharedPreferences and shared by every
     * client this object builds, so a cookie set by one service's response is sent by the others.
     */
    private val cookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(ActivityUtils.getApp()))
    /**
     * Each cache holds one proxy per fully qualified interface name, built on the first request for that
     * name.
     */
    private val longTimeoutServices: ArrayMap<String, Any> = ArrayMap()
    private val shortTimeoutServices: ArrayMap<String, Any> = ArrayMap()

    companion object {
        private val instanceLazy: Lazy<RetrofitUtil> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitUtil()
        }

        @JvmStatic
        fun getInstance(): RetrofitUtil {
            return resolveInstance()
        }

        fun resolveInstance(): RetrofitUtil {
            return instanceLazy.value
        }
    }

    fun <T> getService(clazz: Class<T>): T = getShortTimeoutService(clazz)

    fun <T> getShortTimeoutService(clazz: Class<T>): T {
        return createShortTimeoutService(clazz)
    }

    fun <T> getLongTimeoutService(clazz: Class<T>): T {
        return createLongTimeoutService(clazz)
    }

    /**
     * Both create methods are synchronized on this instance, so two threads asking for the same
     * interface get the same cached proxy instead of building two.
     */
    @Synchronized
    private fun <T> createLongTimeoutService(clazz: Class<T>): T {
        val className = clazz.name
        return if (longTimeoutServices.containsKey(className)) {
            //缓存服务对象
            longTimeoutServices[className] as T
        } else {
            val callAdapter = SyncCallAdapterFactory.create()
            // The arguments are 60 seconds for each timeout and at most 64 concurrent requests on
            // this client.
            buildService(callAdapter, 60, 64, clazz).apply {
                longTimeoutServices[className] = this
            }
        }
    }

    /**
     * 根据实体返回服务对象
     *
     */
    @Synchronized
    private fun <T> createShortTimeoutService(clazz: Class<T>): T {
        val className: String = clazz.name
        return if (shortTimeoutServices.containsKey(className)) {
            //缓存服务对象
            @Suppress("UNCHECKED_CAST")
            shortTimeoutServices[className] as T
        } else {
            val callAdapterFactory = RxCallAdapterFactory.createWithScheduler(AppSchedulers.io())
            buildService(callAdapterFactory, 30, 32, clazz).apply {
                //缓存服务对象
                shortTimeoutServices[className] = this
            }
        }
    }

    //返回实体
    private fun <T> buildService(callAdapter: CallAdapter.Factory, connectTimeout: Int,
                                 maxRequests: Int, clazz: Class<T>): T {
        // In debuggable builds, BODY level logs the headers and full bodies of every request and
        // response to logcat under the tag "okhttp"; otherwise nothing is logged.
        val logging = HttpLoggingInterceptor {
            Log.d("okhttp", it)
        }
        logging.level = if ((ActivityUtils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // One connectTimeout value is applied to connect, write and read, for example 30 seconds
        // each for short-timeout services. Application interceptors run in the order they are
        // added, so the logging interceptor sees the headers RequestInterceptor has added.
        val okhttpBuilder = OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor())//请求头拦截器
            .addInterceptor(logging)//日志拦截器
            .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            .writeTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            .readTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            .cookieJar(cookieJar)

        val StethoOkhttp = StethoSupport.addInterceptor(okhttpBuilder)
        val okHttpClient = StethoOkhttp.build()
        // Each new OkHttpClient.Builder creates its own dispatcher, so this limit caps requests
        // per service interface, not app-wide.
        okHttpClient.dispatcher().maxRequests = maxRequests

        // baseUrl is read at this point, so changing it affects only interfaces not yet cached;
        // proxies already built keep the URL they were created with.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)//设置网络请求baseUrl
            //设置调用适配器
            .addCallAdapterFactory(callAdapter)

            //增加返回值为JSON的支持
            .addConverterFactory(JsonConverterFactory.create())
            .client(okHttpClient)
            .build()
        //创建网络请求接口实例
        return retrofit.create(
            clazz
        )

    }

}
