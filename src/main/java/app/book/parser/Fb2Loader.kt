package app.book.parser

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileInputStream
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser

/** Reads FB2 files as XML documents. */
class Fb2Loader(private val context: Context) {

    /**
     * The FB2 document at [uri] (a file or content URI), its encoding taken from the XML
     * declaration; null if it cannot be read.
     */
    fun loadDocument(context: Context, uri: Uri): Document? = try {
        val input = if (uri.scheme == "file") FileInputStream(File(uri.path!!)) else context.contentResolver.openInputStream(uri)
        input?.use { Jsoup.parse(it, null, "", Parser.xmlParser()) }
    } catch (e: Exception) {
        Log.e("FB2_PARSER", "FB2: cannot read $uri", e)
        null
    }

    companion object {
        /** The first author of title-info: first, middle and last name, or the nickname. */
        fun extractAuthor(doc: Document): String {
            val author = doc.selectFirst("title-info author") ?: return "Unknown Author"
            val name = listOf("first-name", "middle-name", "last-name")
                .mapNotNull { author.selectFirst(it)?.text()?.trim()?.takeIf(String::isNotEmpty) }
                .joinToString(" ")
            return name.ifEmpty { author.selectFirst("nickname")?.text()?.trim().orEmpty() }.ifEmpty { "Unknown Author" }
        }
    }
}
