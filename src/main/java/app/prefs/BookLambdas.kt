/*
 * Applies one of many small, unrelated transformations to its argument, chosen by the kind fixed
 * at construction: LibraryBook updates, trimmed text from jsoup elements, serializer lookup for a
 * KClass, list keys for books and series, voice filters and fixed fade transitions. Each call
 * casts the argument to the type its kind expects, so passing another type throws
 * ClassCastException. Any kind not listed returns Unit.
 */
@file:OptIn(InternalSerializationApi::class)

package app.prefs

import android.content.Context
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import app.reader.VoiceInfo
import com.alledor.app.core.models.Book
import com.alledor.app.core.models.LibraryBook
import com.alledor.app.core.models.Series
import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializerOrNull
import org.jsoup.nodes.Element

@Suppress("UNCHECKED_CAST")
internal class BookLambdas(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // copy leaves the passed book unchanged and returns a new one stamped with the current
        // time.
        0 -> (p1 as LibraryBook).copy(lastReadDate = System.currentTimeMillis())
        1 -> (p1 as LibraryBook).let { it.copy(isFavorite = !it.isFavorite) }
        2 -> p1
        3 -> (p1 as Element).text().trim()
        4 -> (p1 as Element).text().trim()
        5 -> (p1 as Element).text().trim()
        // Returns the index of the last matched character, so a match over 3..7 yields 7.
        6 -> (p1 as MatchResult).range.last
        // Gives the class's serializer, or a polymorphic one for interfaces that have none, else
        // null.
        7 -> (p1 as KClass<*>).let {
            (it as KClass<Any>).serializerOrNull() ?: if (it.java.isInterface) PolymorphicSerializer(it) else null
        }
        // Same lookup as kind 7, with the result wrapped to also accept null.
        8 -> (p1 as KClass<*>).let { klass ->
            ((klass as KClass<Any>).serializerOrNull()
                ?: if (klass.java.isInterface) PolymorphicSerializer(klass) else null)?.let { it.nullable }
        }
        // The key combines id and format, the same pair BookPrefsUpdate uses to identify a library
        // entry.
        9 -> (p1 as LibraryBook).let { "${it.id}-${it.format}" }
        10 -> fadeIn() togetherWith fadeOut()
        11 -> p1 as Int
        // Kinds 12 and 13 each keep voices whose language differs from one fixed language name.
        12 -> (p1 as VoiceInfo).language != "Русский"
        13 -> (p1 as VoiceInfo).language != "Английский"
        14 -> (p1 as VoiceInfo).language
        16 -> (p1 as Map.Entry<*, *>).let { entry ->
            buildString {
                // JsonPrimitive quotes and escapes the key, so key "a" with value 1 becomes "a":1.
                append(JsonPrimitive(entry.key as String).toString())
                append(':')
                append(entry.value as JsonElement)
            }
        }
        17 -> fadeIn() togetherWith fadeOut()
        // The prefixes keep a series and a book with the same number from producing equal keys.
        18 -> (p1 as Series).let { "s_${it.seriesId}" }
        19 -> (p1 as Book).let { "b_${it.id}" }
        20 -> (p1 as Book).id
        21 -> Unit
        // Yields the first character upper-cased, so "alice" gives "A"; empty input gives an empty
        // string.
        22 -> (p1 as String).let { str -> if (str.isEmpty()) "" else str.first().uppercaseChar().toString() }
        24 -> true
        25 -> { val ctx = p1 as Context; listOf<Any>() }
        26 -> { val ctx = p1 as Context; listOf<Any>() }
        else -> Unit
    }
}
