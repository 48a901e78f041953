package app.prefs

import android.content.Context
import androidx.compose.animation.core.AnimationKt
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.datastore.DataStoreDelegateKt
import app.reader.VoiceInfo
import app.theme.DescriptorLambdas
import com.alledor.app.core.models.Book
import com.alledor.app.core.models.LibraryBook
import com.alledor.app.core.models.Series
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import org.jsoup.nodes.Element

/**
 * Each kind selects an unrelated lambda body and casts p1 to the type that branch expects, so a
 * mismatched argument throws ClassCastException.
 */
internal class BookLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Stores the open time in epoch milliseconds on a copy and leaves the passed book
        // unchanged.
        0 -> (p1 as LibraryBook).copy(lastOpened = System.currentTimeMillis())
        // Flips the flag on a copy, so applying it twice restores the original value.
        1 -> p1.let { it as LibraryBook }.let { it.copy(isFavorite = !it.isFavorite) }
        2 -> p1
        3 -> (p1 as Element).text().trim()
        4 -> (p1 as Element).text().trim()
        5 -> (p1 as Element).text().trim()
        // This is the inclusive end index, so a match covering 3..5 gives 5.
        6 -> (p1 as MatchResult).range.last
        7 -> p1.let { it as KClass<*> }.let {
            a.a_2.y(it) ?: if (K1.d0_2.g(it)) G1.d_2(it) else null
        }
        8 -> p1.let { it as KClass<*> }.let { klass ->
            (a.a_2.y(klass)
                ?: if (K1.d0_2.g(klass)) G1.d_2(klass) else null)?.let { i0.v.p(it) }
        }
        // The key combines id and link, the same pair BookPrefsUpdate uses to identify a library
        // entry.
        9 -> p1.let { it as LibraryBook }.let { "${it.id}-${it.link}" }
        10 -> fadeIn() togetherWith fadeOut()
        11 -> p1 as Int
        12 -> (p1 as VoiceInfo).language != "Русский"
        13 -> (p1 as VoiceInfo).language != "Английский"
        14 -> (p1 as VoiceInfo).language
        // Registers five named elements in this order. Element order sets the descriptor's element
        // indices, so reordering changes them.
        15 -> {
            val builder = p1 as ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", L1.k_2(DescriptorLambdas(8)))
            builder.element("JsonNull", L1.k_2(DescriptorLambdas(9)))
            builder.element("JsonLiteral", L1.k_2(DescriptorLambdas(10)))
            builder.element("JsonObject", L1.k_2(DescriptorLambdas(11)))
            builder.element("JsonArray", L1.k_2(DescriptorLambdas(12)))
            Unit
        }
        16 -> p1.let { it as Map.Entry<*, *> }.let { entry ->
            buildString {
                M1.A_2.a(this, entry.key as String)
                append(':')
                append(entry.value as JsonElement)
            }
        }
        17 -> fadeIn() togetherWith fadeOut()
        // The "s_" and "b_" prefixes keep series and book keys distinct even when a series id
        // equals a book id.
        18 -> p1.let { it as Series }.let { "s_${it.seriesId}" }
        19 -> p1.let { it as Book }.let { "b_${it.id}" }
        20 -> p1.let { it as Book }.let { it.id }
        21 -> Unit
        // Empty input yields an empty string instead of letting first() throw.
        22 -> ({ str: String -> if (str.isEmpty()) "" else str.first().uppercaseChar().toString() })(p1.let { it as String })
        23 -> SortOrder.fromKey(p1.let { it as SortEntry }.let { it.id })
        24 -> true
        25 -> { val ctx = p1 as Context; DataStoreDelegateKt.b(ctx) }
        26 -> { val ctx = p1 as Context; DataStoreDelegateKt.a(ctx) }
        27 -> AnimationKt.b(p1 as AnimationVector)
        28 -> AnimationKt.a(p1 as AnimationVector)
        else -> SuspendAnimationKt.f(p1 as AnimationScope<*, *>)
    }
}
