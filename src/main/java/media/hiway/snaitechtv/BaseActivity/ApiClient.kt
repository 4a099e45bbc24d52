package media.hiway.snaitechtv.BaseActivity

import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    companion object {

        private var retrofit: Retrofit? = null

        /**
         * Builds one shared Retrofit instance on first access and returns that same instance on
         * every later call.
         */
        val client: Retrofit
            get() {
                if (retrofit == null) {
                    val clientBuilder = OkHttpClient.Builder()
                    val interceptor = HttpLoggingInterceptor()
                    // BODY level logs headers and full request and response bodies, which carry
                    // credentials and tokens, so only a debuggable build logs anything.
                    val debuggable = (HiWayApplication.appContext?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0
                    interceptor.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                    // Interceptors run in the order added, so the logging interceptor sees each
                    // request with the X-Requested-With header already set.
                    val newClient = clientBuilder
                        .addInterceptor { chain ->
                            val request: Request = chain.request()
                            // When set, every request goes to this one base URL with its path kept.
                            val base = System.getProperty("hiway.backend.url")?.let { HttpUrl.parse(it) }
                            val url = base?.let { request.url().newBuilder().scheme(it.scheme()).host(it.host()).port(it.port()).build() }
                            val newRequest: Request = request.newBuilder()
                                    .url(url ?: request.url())
                                    .addHeader("X-Requested-With", "media.hiway.snaitechtv")
                                    .method(request.method(), request.body())
                                    .build()
                            chain.proceed(newRequest)
                        }.addInterceptor(interceptor).build()
                    retrofit = Retrofit.Builder()
                        .baseUrl("https://api.backend.example/")
                        .client(newClient)
                        // Callbacks reach the screens on the main thread, as Retrofit does on a device.
                        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                }
                return retrofit!!
            }
    }
}
