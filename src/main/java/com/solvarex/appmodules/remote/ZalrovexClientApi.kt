/*
 * Builds the Retrofit client from two parts. One is a Gson set up with ItemTypeAdapterFactory and
 * a fixed date pattern. The other is an OkHttp client with 20-second timeouts and two interceptors
 * that rewrite Cache-Control headers. All of this is done in the constructor, so apiInterface is
 * set once construction ends.
 */
package com.solvarex.appmodules.remote

import android.content.Context
import com.solvarex.utils.isConnectedToInternet
import com.google.gson.GsonBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ZalrovexClientApi {
   lateinit var apiInterface: ApiInterface

    private val TIMEOUT: Long = 20


    /**
     * As a network interceptor, it sees only responses fetched from the network. A missing
     * Cache-Control header is replaced with public, max-age=10, as is one containing no-store,
     * no-cache, must-revalidate or max-age=0. For example, private, max-age=0 becomes public,
     * max-age=10, while max-age=60 is kept.
     */
    private val onlineInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            val cacheControl = response.header("Cache-Control")
            return if (cacheControl == null || cacheControl.contains("no-store") || cacheControl.contains("no-cache") ||
                    cacheControl.contains("must-revalidate") || cacheControl.contains("max-age=0")) {
                response.newBuilder().header("Cache-Control", "public, max-age=10").build()
            } else response
        }
    }

    /**
     * Runs once per call, before the network. When isConnectedToInternet reports no connection,
     * the request asks only for a cached response up to 604800 seconds stale.
     */
    private val offlineInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            // context is read only when a request runs. By then the constructor has set it, even
            // though this interceptor is created before the constructor body.
            if (!isConnectedToInternet(context)) {
                request = request.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7) // tolerate 7-day stale
                        .build()
            }
            return chain.proceed(request)
        }
    }

    private lateinit var context: Context

    /**
     * Set to this object in the constructor; since it is a member, each client's instance points
     * to itself.
     */
    lateinit var instance: ZalrovexClientApi
        private set

    constructor(context: Context) {
        instance = this
        this.context = context
        // The quoted Z in the date pattern is matched as a literal letter, not parsed as a time
        // zone.
        val gSon = GsonBuilder()
                .registerTypeAdapterFactory(ItemTypeAdapterFactory())
                .setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create()
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.addInterceptor(offlineInterceptor)
        builder.addNetworkInterceptor(onlineInterceptor)
        val builderRetrofit = Retrofit.Builder()
        // The base URL must end with "/" so that the relative paths in ApiInterface resolve under
        // it. The system property solvarex.baseUrl points the app at another backend.
        builderRetrofit.baseUrl(System.getProperty("solvarex.baseUrl", "https://api.service.example/api/v1/"))
        builderRetrofit.client(builder.build())
        builderRetrofit.addConverterFactory(GsonConverterFactory.create(gSon))
        val retrofit = builderRetrofit.build()
        apiInterface = retrofit.create(ApiInterface::class.java)
    }

}
