/*
 * Runs one of several bodies chosen by kind, each casting the shared target and the argument to
 * the types that body needs. Kind 0 turns text into an HTML paragraph, kind 1 adds two elements to
 * a serial descriptor builder, kind 5 draws content and then a bar, kind 6 forwards a query string
 * to a view model, and kinds 8 and 9 render collection elements and map entries as text.
 */
package app.book.parser

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import app.reader.ReaderColors
import app.search.QueryChanged
import app.search.SearchViewModel

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

// One function object shared by many call sites; [kind] picks the body to run.
@OptIn(InternalSerializationApi::class)
class DispatchingFunction(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    /**
     * Any kind without its own branch does nothing. Each branch casts target and p, so a mismatched pair throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> (p as String).let {
            // The ampersand is replaced first so the entities added afterwards are not escaped
            // again; for example "a<b" becomes "<p>a&lt;b</p>", and "  " becomes "<br/>".
            if (it.isBlank()) "<br/>" else "<p>${it.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")}</p>"
        }
        1 -> {
            (p as ClassSerialDescriptorBuilder).element("type", String.serializer().descriptor)
            // Adding "type" before "value" gives them element indices 0 and 1; with base class
            // Foo, "value" gets a contextual descriptor named
            // "kotlinx.serialization.Polymorphic<Foo>".
            p.element(
                "value",
                buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<${(target as PolymorphicSerializer<*>).baseClass.simpleName}>",
                    SerialKind.CONTEXTUAL,
                    *arrayOf<SerialDescriptor>(),
                ),
            )
            Unit
        }
        2 -> Unit
        // Draws a 3px wide bar along the left edge over the content.
        5 -> (p as ContentDrawScope).run {
            // Drawing the content first puts the bar on top of it.
            drawContent()
            val strokeWidth = 3.0f
            drawRect(
                color = Color((target as ReaderColors).quoteBorder.toULong()),
                topLeft = Offset(0.0f, 0.0f),
                size = Size(strokeWidth, size.height),
            )
            Unit
        }
        // The view model's result is discarded.
        6 -> {
            ((p as String).let(::QueryChanged)).let((target as SearchViewModel)::onEvent)
            Unit
        }
        // The identity check stops a collection that contains itself from recursing forever.
        8 -> if (p === target as AbstractCollection<*>) "(this Collection)" else p.toString()
        // The key and the value each get the same identity check against the map.
        9 -> (p as Map.Entry<*, *>).let {
            (target as AbstractMap<*, *>).run { "${if (it.key === this) "(this Map)" else it.key.toString()}=${if (it.value === this) "(this Map)" else it.value.toString()}" }
        }
        else -> Unit
    }
}
