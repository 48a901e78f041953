package app.dispatch

import app.builders.TaggedLambda
import app.classpath.ArchiveOpener
import app.classpath.ClasspathScanner
import app.config.ConfigHolder
import app.config.ConfigWrapper
import app.filters.TaggedFilter
import app.imaging.ErrorSink
import app.lifecycle.LifecycleObserverHolder
import app.lifecycle.LifecycleOwnerHolder
import app.serialization.BaseClassSerializer
import app.serialization2.DescriptorUtils
import app.serialization2.ElementSerializer
import app.serialization2.UnitHolder
import app.text.TextPrefixes
import app.text.TextSearch
import app.ui.ComposeAction
import app.util.MathUtils
import com.alledor.app.core.models.DownloadProgress
import coil3.ImageLoader
import coil3.decode.BitmapFactoryDecoder
import coil3.network.NetworkFetcher
import coil3.network.okhttp.OkHttpNetworkFetcher
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavDestinationImpl
import kotlinx.serialization.descriptors.SerialDescriptor
import media.ContextualDescriptor
import media.MediaConstantE
import media.MediaConstantF
import media.OpenKind
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.File
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit
import jobs.PathFactory
import kotlin.jvm.internal.Intrinsics

/**
 * Invoker that selects its action by an int tag.
 */
class TaggedInvoker(
    @JvmField val receiver: Any?,
    @JvmField val tag: Int
) : ComposeAction {
    /**
     * Each tag casts the receiver to one fixed type, so a receiver of any other type throws
     * ClassCastException; unknown tags return the receiver unchanged.
     */
    override fun invoke(): Any? = when (tag) {
        0 -> {
            val config = receiver as ClientConfig
            val unit = TimeUnit.SECONDS
            // Connect, read and write timeouts are each 30 seconds, and redirects between http and
            // https are followed too.
            OkHttpClient.Builder().cache(config.cache).connectionPool(config.connectionPool)
                .connectTimeout(30L, unit).readTimeout(30L, unit).writeTimeout(30L, unit)
                .addInterceptor(ClientInterceptor(config)).followRedirects(true).followSslRedirects(true).build()
        }
        1 -> ShaderBrushSpan.a(receiver as ShaderBrushSpan)
        2 -> {
            val serializer = receiver as BaseClassSerializer
            val descriptor = MathUtils.build(
                "kotlinx.serialization.Polymorphic",
                OpenKind.INSTANCE,
                emptyArray<SerialDescriptor>(),
                TaggedLambda(serializer, 1)
            )
            ContextualDescriptor(descriptor, serializer.baseClass)
        }
        // Only the first element is used; an empty list throws IndexOutOfBoundsException.
        3 -> ((receiver as ArrayList<*>)[0] as ElementSerializer).descriptor()
        4 -> {
            val descriptor = receiver as MediaConstantE
            DescriptorUtils.combine(descriptor, descriptor.typeParameters)
        }
        // Scales a percentage to a fraction, e.g. 50 becomes 0.5f.
        5 -> (receiver as DownloadProgress).percent / 100f
        6 -> {
            val holder = receiver as UnitHolder
            MathUtils.build("kotlin.Unit", MediaConstantF.INSTANCE, emptyArray<SerialDescriptor>(), TaggedLambda(holder, 2))
        }
        7 -> {
            val scanner = receiver as ClasspathScanner
            val classLoader = scanner.classLoader
            // Directory roots on the class path
            val fileRoots = ArrayList<Pair<Any?, Any?>>()
            // Only "file" URLs are kept as directory roots; other protocols are ignored here.
            for (url in Collections.list(classLoader.getResources(""))) {
                if (url.protocol == "file") {
                    fileRoots.add(Pair(scanner.fileSystem, PathFactory.fromFile(File(url.toURI()))))
                }
            }
            // Archive roots, found through their manifests
            val jarRoots = ArrayList<Pair<Any?, Any?>>()
            for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                val location = url.toString()
                // The prefix match is case-sensitive.
                if (TextPrefixes.startsWith(location, "jar:file:", false)) {
                    // The search starts at index 6, inside "jar:file:". For
                    // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF", substring(4, separator) yields
                    // "file:/a/b.jar". Manifests without "!" are skipped.
                    val separator = TextSearch.indexOf(6, location, "!")
                    if (separator != -1) {
                        val archive = ArchiveOpener.open(
                            PathFactory.fromFile(File(URI.create(location.substring(4, separator)))),
                            scanner.fileSystem,
                            TaggedFilter(23)
                        )
                        jarRoots.add(Pair(archive, ClasspathScanner.ROOT))
                    }
                }
            }
            // Archive roots come before directory roots in the returned list.
            jarRoots + fileRoots
        }
        8 -> ConfigWrapper(receiver as ConfigHolder)
        9 -> Intrinsics.i(receiver as Array<Any?>)
        10 -> TextAnnotatedStringNode.c(receiver as TextAnnotatedStringNode)
        11 -> TextStringSimpleNode.b(receiver as TextStringSimpleNode)
        12 -> AndroidRippleIndicationInstance.b(receiver as AndroidRippleIndicationInstance)
        13 -> AndroidRippleNode.a(receiver as AndroidRippleNode)
        14 -> SnapshotStateObserver.a(receiver as SnapshotStateObserver)
        15 -> NavBackStackEntry.a(receiver as NavBackStackEntry)
        16 -> NavDestinationImpl.b(receiver as String)
        17 -> ImageLoader.Builder.g(receiver as ImageLoader.Builder)
        18 -> ImageLoader.Builder.d(receiver as ErrorSink)
        19 -> BitmapFactoryDecoder.a(receiver as BitmapFactoryDecoder)
        20 -> NetworkFetcher.Factory.b(receiver as ImageLoader)
        21 -> OkHttpNetworkFetcher.f(receiver as Call.Factory)
        22 -> {
            val holder = receiver as LifecycleOwnerHolder
            // Returns Unit once the observer is attached.
            holder.lifecycle.addObserver(LifecycleObserverHolder(holder))
        }
        else -> receiver
    }
}
