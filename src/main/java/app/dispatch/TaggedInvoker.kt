/*
 * Runs one action chosen by tag on the receiver, casting it to the type that tag needs. Tag 0
 * builds an HTTP client from a config, 3 reads a serializer descriptor, and 5 scales a progress
 * value. Any other tag returns the receiver unchanged.
 */
package app.dispatch

import app.belnevo.ClientConfig
import app.belnevo.ClientInterceptor
import com.alledor.app.core.models.DownloadProgress
import okhttp3.OkHttpClient
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.serialization.KSerializer

/**
 * Invoker that selects its action by an int tag.
 */
class TaggedInvoker(
    @JvmField val receiver: Any?,
    @JvmField val tag: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (tag) {
        0 -> {
            val config = receiver as ClientConfig
            val unit = TimeUnit.SECONDS
            OkHttpClient.Builder().cache(config.cache).connectionPool(config.connectionPool)
                .connectTimeout(30L, unit).readTimeout(30L, unit).writeTimeout(30L, unit)
                .addInterceptor(ClientInterceptor(config)).followRedirects(true).followSslRedirects(true).build()
        }
        // The list's first element must be a KSerializer, or the cast throws.
        3 -> ((receiver as ArrayList<*>)[0] as KSerializer<*>).descriptor
        // For example, a percent of 50 becomes 0.5f.
        5 -> (receiver as DownloadProgress).percent / 100f
        else -> receiver
    }
}
