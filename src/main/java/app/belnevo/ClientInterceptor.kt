package app.belnevo

import okhttp3.Interceptor
import okhttp3.Response

/** Sends every request of the site client with the configured User-Agent. */
class ClientInterceptor(private val config: ClientConfig) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", config.userAgent).build())
}
