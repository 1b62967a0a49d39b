/*
 * Builds preconfigured OkHttp and Retrofit builders and caches Retrofit service proxies in a map
 * the caller supplies. Every acquireOkHttpBuilder overload passes into the five-argument one,
 * which fills missing values with 30-second connect and write timeouts and a 60-second read
 * timeout. Every acquireRetrofitBuilder overload passes into the four-argument one, which defaults
 * to Gson conversion and RxJava2 call adaptation. The overload without a client builds one from
 * the default OkHttp builder, so it gets the same shared logging interceptor. create keys each
 * proxy by interface name in the given map, so later calls with that map reuse the proxy.
 */
package cn.bratetia.http.utils

import android.content.pm.ApplicationInfo
import androidx.collection.ArrayMap
import app.util2.ActivityUtils
import cn.bratetia.android.logger.Logger
import com.facebook.stetho.okhttp3.StethoInterceptor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class OkHttpUtils {

    companion object {

        private const val WRITE_TIME_OUT = 30L
        private const val CONNECT_TIME_OUT = 30L
        private const val READ_TIME_OUT = 60L

        /**
         * Built once on the first call to get() and shared after that.
         */
        private val instance: OkHttpUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OkHttpUtils()
        }

        /**
         * One logging interceptor is shared by every builder made here. In debuggable builds, BODY
         * level logs headers and full bodies of both requests and responses; otherwise nothing is
         * logged.
         */
        private val mLoggingInterceptor: HttpLoggingInterceptor by lazy {
            val interceptor = HttpLoggingInterceptor { message ->
                Logger.tag("Okhttp").log(message)
            }
            // The debuggable flag is read only when the interceptor is first needed, so the log
            // level stays fixed for the rest of the process, and the app returned by
            // ActivityUtils.getApp() must already exist at that point.
            interceptor.level = if ((ActivityUtils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            interceptor
        }

        fun acquireOkHttpBuilder(
            connectTimeout: Long,
            writeTimeout: Long,
            readTimeout: Long,
            timeUnit: TimeUnit,
            interceptors: HashSet<Interceptor>?
        ): OkHttpClient.Builder {
            // A fresh builder is made on each call, so callers can change one without affecting
            // builders handed out elsewhere.
            val builder = OkHttpClient.Builder()
            // Caller interceptors are added before logging, so the logger sees requests after they
            // have changed them. Iteration order of a HashSet is unspecified, so the order among
            // the caller's own interceptors is not controlled.
            if (interceptors != null) {
                for (interceptor in interceptors) {
                    builder.addInterceptor(interceptor)
                }
            }
            builder.addInterceptor(mLoggingInterceptor)
            builder.connectTimeout(connectTimeout, timeUnit)
            builder.writeTimeout(writeTimeout, timeUnit)
            builder.readTimeout(readTimeout, timeUnit)
            // As a network interceptor, Stetho sees each request as it goes over the wire,
            // including redirects, retries and the headers OkHttp adds.
            builder.addNetworkInterceptor(StethoInterceptor())
            return builder
        }

        /**
         * For example, acquireOkHttpBuilder(10) gives a 10-second connect timeout, a 30-second
         * write timeout and a 60-second read timeout.
         */
        fun acquireOkHttpBuilder(connectTimeout: Long): OkHttpClient.Builder {
            return acquireOkHttpBuilder(
                connectTimeout,
                WRITE_TIME_OUT,
                READ_TIME_OUT,
                TimeUnit.SECONDS,
                null
            )
        }

        fun acquireOkHttpBuilder(connectTimeout: Long, writeTimeout: Long): OkHttpClient.Builder {
            return acquireOkHttpBuilder(
                connectTimeout,
                writeTimeout,
                READ_TIME_OUT,
                TimeUnit.SECONDS,
                null
            )
        }

        fun acquireOkHttpBuilder(
            connectTimeout: Long,
            writeTimeout: Long,
            readTimeout: Long
        ): OkHttpClient.Builder {
            return acquireOkHttpBuilder(
                connectTimeout,
                writeTimeout,
                readTimeout,
                TimeUnit.SECONDS,
                null
            )
        }

        /**
         * The unit applies to all three values, so (500, 1000, 2000, MILLISECONDS) means 0.5 s, 1
         * s and 2 s.
         */
        fun acquireOkHttpBuilder(
            connectTimeout: Long,
            writeTimeout: Long,
            readTimeout: Long,
            timeUnit: TimeUnit
        ): OkHttpClient.Builder {
            return acquireOkHttpBuilder(
                connectTimeout,
                writeTimeout,
                readTimeout,
                timeUnit,
                null
            )
        }

        fun acquireOkHttpBuilder(): OkHttpClient.Builder {
            return acquireOkHttpBuilder(
                CONNECT_TIME_OUT,
                WRITE_TIME_OUT,
                READ_TIME_OUT,
                TimeUnit.SECONDS,
                null
            )
        }

        /**
         * Each call builds a new OkHttpClient, and with it a new connection pool and dispatcher,
         * instead of sharing a client.
         */
        fun acquireRetrofitBuilder(baseUrl: String?): Retrofit.Builder {
            return acquireRetrofitBuilder(
                baseUrl,
                acquireOkHttpBuilder().build(),
                hashSetOf<Converter.Factory>(GsonConverterFactory.create()),
                hashSetOf<CallAdapter.Factory>(RxJava2CallAdapterFactory.create())
            )
        }

        fun acquireRetrofitBuilder(baseUrl: String?, client: OkHttpClient?): Retrofit.Builder {
            return acquireRetrofitBuilder(
                baseUrl,
                client,
                hashSetOf<Converter.Factory>(GsonConverterFactory.create()),
                hashSetOf<CallAdapter.Factory>(RxJava2CallAdapterFactory.create())
            )
        }

        fun acquireRetrofitBuilder(
            baseUrl: String?,
            client: OkHttpClient?,
            converterFactories: HashSet<Converter.Factory>?
        ): Retrofit.Builder {
            return acquireRetrofitBuilder(
                baseUrl,
                client,
                converterFactories,
                hashSetOf<CallAdapter.Factory>(RxJava2CallAdapterFactory.create())
            )
        }

        fun acquireRetrofitBuilder(
            baseUrl: String?,
            client: OkHttpClient?,
            converterFactories: HashSet<Converter.Factory>?,
            callAdapterFactories: HashSet<CallAdapter.Factory>?
        ): Retrofit.Builder {
            // Null checks come first, so a missing URL or client fails before any builder is made.
            // Retrofit's baseUrl also rejects a URL that does not parse, or whose path does not
            // end in '/'.
            if (baseUrl == null) {
                throw IllegalStateException("baseUrl is is null")
            }
            if (client == null) {
                throw IllegalStateException("OkHttpClient is is null")
            }
            val builder = Retrofit.Builder().baseUrl(baseUrl)
            // 转换器
            if (converterFactories != null) {
                // Retrofit asks converter factories in the order they were added. With a HashSet,
                // if several factories accept the same type, which one is chosen depends on the
                // set's order.
                for (factory in converterFactories) {
                    builder.addConverterFactory(factory)
                }
            }
            // 回调适配器
            if (callAdapterFactories != null) {
                for (factory in callAdapterFactories) {
                    builder.addCallAdapterFactory(factory)
                }
            }
            // Retrofit.Builder only collects settings until build(), so setting the client after
            // the factories has the same effect as setting it first.
            builder.client(client)
            return builder
        }

        @JvmStatic
        fun <T> create(map: ArrayMap<String, Any>?, retrofit: Retrofit?, clazz: Class<T>?): T {
            // The map is owned by the caller and serves as the service cache. Each missing
            // argument throws before anything is looked up.
            if (map == null) {
                throw IllegalStateException("services cache is null, must initialization")
            }
            if (retrofit == null) {
                throw IllegalStateException("retrofit is null, must build, @see [method getRetrofit]")
            }
            if (clazz == null) {
                throw IllegalStateException("clazz is null")
            }
            if (!clazz.isInterface) {
                throw IllegalArgumentException("clazz must is interface")
            }

            // getName returns the fully qualified name, so two interfaces with the same simple
            // name in different packages get separate entries.
            val simpleName = clazz.name
            // 请求接口服务对象存在，则直接返回
            if (map.containsKey(simpleName)) {
                // This unchecked cast holds as long as only this method writes to the key, because
                // the stored value was created from the same Class.
                return map[simpleName] as T
            }

            // Retrofit.create returns a proxy that implements the interface, and it is stored so
            // that later calls with the same map skip creating it again.
            val service: T = retrofit.create(clazz)
            // 调用接口对象缓存
            map[simpleName] = service
            return service
        }

        @JvmStatic
        fun get(): OkHttpUtils {
            return instance
        }
    }


    private val services = ConcurrentHashMap<String, Any>()

}
