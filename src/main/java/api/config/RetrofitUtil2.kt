/*
 * Hands out Retrofit proxies for API interfaces from one lazily created singleton, and each proxy
 * runs on its own OkHttpClient. getService and getSlowService go through synchronized caches keyed
 * by class name. On a miss, buildRetrofit assembles a client with the request interceptor,
 * logging, timeouts and the shared persistent cookie jar, then a Retrofit with Gson and RxJava2
 * adapters. The normal and slow paths keep separate caches, so one interface can have both a
 * 30-second proxy and a 60-second proxy.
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
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.Gson

/**
 * Instances come only from createInstance in the companion, since the constructor is private.
 */
class RetrofitUtil2 private constructor() {
    /**
     * 请求使用的baseUrl
     */
    var baseUrl: String

    /**
     * 持久化Cookie
     */
    private val cookieJar =
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(ActivityUtils.getApp()))

    /**
     * 慢速Service缓存
     */
    private val slowServiceCache = ArrayMap<String, Any?>()
    /**
     * Service缓存
     */
    private val serviceCache = ArrayMap<String, Any?>()

    init {
        // buildRetrofit reads baseUrl each time it builds, so assigning it later affects only
        // proxies not yet cached, while cached ones keep the URL they were built with. Retrofit
        // rejects a base URL whose path does not end in a slash.
        baseUrl = ApiBaseUrlProvider.getBaseUrl()
    }

    /**
     * 按类名缓存[serviceClazz]的代理实例，首次使用时创建
     */
    @Synchronized
    private fun <T> getCachedService(serviceClazz: Class<T>): T {
        // Keyed by full class name, so interfaces sharing a simple name get separate proxies.
        val simpleName = serviceClazz.name
        // Both cached getters are @Synchronized on this instance, so they share one lock. A build
        // on either path blocks lookups on the other, and two threads asking for the same class
        // get the same proxy.
        if (serviceCache.containsKey(simpleName)) {
            return serviceCache[simpleName] as T
        }
        val converterFactory = GsonConverterFactory.create(Gson())
        // Sets 30 seconds each for connect, read and write, and a limit of 32 concurrent
        // asynchronous calls on this proxy's client.
        val service: T = buildRetrofit(converterFactory, 30, 32, serviceClazz)
        serviceCache[simpleName] = service
        return service
    }

    /**
     * 按类名缓存[serviceClazz]的慢速代理实例（超时时间更长），首次使用时创建
     */
    @Synchronized
    private fun <T> getCachedSlowService(serviceClazz: Class<T>): T {
        val simpleName = serviceClazz.name
        if (slowServiceCache.containsKey(simpleName)) {
            return slowServiceCache[simpleName] as T
        }
        val converterFactory = GsonConverterFactory.create()
        // Same build as the normal path but with 60-second timeouts and a 64-call limit.
        val service = buildRetrofit(converterFactory, 60, 64, serviceClazz)
        slowServiceCache[simpleName] = service
        return service
    }

    /**
     * [T] 代理类型，[serviceClazz] 需要创建代理类的class
     */
    fun <T> getService(serviceClazz: Class<T>): T {
        return getCachedService(serviceClazz)
    }

    /**
     * [T] 代理类型，[serviceClazz] 需要创建代理类的class
     */
    fun <T> getSlowService(serviceClazz: Class<T>): T {
        return getCachedSlowService(serviceClazz)
    }

    private fun <T> buildRetrofit(
        converterFactory: Converter.Factory,
        connectReadAndWriteTimeout: Int,
        maxRequests: Int,
        serviceClazz: Class<T>
    ): T {
        // Every proxy gets its own client, but all share one cookieJar. Cookies set through any
        // service are therefore sent by all of them and kept in SharedPreferences across restarts.
        // RequestInterceptor is added before logging, so the logged request includes its changes.
        // Bodies and headers are logged only in debuggable builds.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(RequestInterceptor())
            .addInterceptor(HttpLoggingInterceptor { message: String ->
                Log.d(
                    "okhttp",
                    message
                )
            }.setLevel(if ((ActivityUtils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE))
            .connectTimeout(connectReadAndWriteTimeout.toLong(), TimeUnit.SECONDS) //连接时间
            .writeTimeout(connectReadAndWriteTimeout.toLong(), TimeUnit.SECONDS) //写入时间
            .readTimeout(connectReadAndWriteTimeout.toLong(), TimeUnit.SECONDS) //读取时间
            .cookieJar(cookieJar)
        // The builder returned by StethoSupport is the one that gets built, so whatever it adds
        // ends up in the client.
        val addInterceptor = StethoSupport.addInterceptor(okHttpClient)
        val build = addInterceptor.build()
        // Set on the built client's dispatcher rather than through the builder; it limits
        // concurrent asynchronous calls across all hosts.
        build.dispatcher().maxRequests = maxRequests //最大并发请求数
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(build)
            .build()
        // Only the proxy is returned, so the client's timeouts and limits are fixed once the proxy
        // is cached.
        return retrofit.create(serviceClazz)
    }

    /**
     * The lazy delegate creates the single instance on first access under a lock. getInstance
     * (static for Java), getSharedInstance and the sharedInstance getter all return that same
     * object.
     */
    companion object {
        /*
     * 线程安全的懒加载单例
     */
        @get:JvmName("sharedInstance")
        val instance: RetrofitUtil2 by
            lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = fun(): RetrofitUtil2 {
                return createInstance()
            })

        @JvmStatic
        fun getInstance(): RetrofitUtil2 {
            return getSharedInstance()
        }

        fun getSharedInstance(): RetrofitUtil2 {
            return instance
        }

        private fun createInstance(): RetrofitUtil2 {
            return RetrofitUtil2()
        }
    }
}
