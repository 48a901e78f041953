package app.book.parser

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.zip.ZipFile
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import util.FileUtils

/**
 * Helpers for book files: kind 0 serves EPUB archives (the companion), kind 1 turns TXT lines
 * into HTML ([toHtml]).
 */
class EpubLoader(private val context: Context, private val kind: Int) {

    /** One TXT line as HTML: a blank line is "<br/>", other text an escaped "<p>". */
    fun toHtml(line: String): String = DispatchingFunction(this, 0).invoke(line) as String

    companion object {
        /** The file behind [uri]: the file itself, or a temporary copy of a content URI. */
        fun getLocalFile(context: Context, uri: Uri): File? =
            if (uri.scheme == "file") uri.path?.let(::File)
            else FileUtils.copyToTempFile(context, uri, "temp_epub_${System.currentTimeMillis()}.epub")

        /** The OPF path named by META-INF/container.xml. */
        fun findOpfPath(zipFile: ZipFile): String? {
            val container = readEntryText(zipFile, "META-INF/container.xml") ?: return null
            return Jsoup.parse(container, "", Parser.xmlParser()).selectFirst("rootfile[full-path]")
                ?.attr("full-path")?.takeIf { it.isNotBlank() }
        }

        fun readEntryText(zipFile: ZipFile, path: String): String? = readEntryBytes(zipFile, path)?.toString(Charsets.UTF_8)

        fun readEntryBytes(zipFile: ZipFile, path: String): ByteArray? {
            val entry = zipFile.getEntry(path) ?: return null
            return zipFile.getInputStream(entry).use { it.readBytes() }
        }

        /** [href] taken relative to [baseDir] inside the archive, with "." and ".." resolved. */
        fun resolvePath(baseDir: String, href: String): String {
            val clean = Uri.decode(href.substringBefore('#'))
            val parts = ArrayList<String>()
            val joined = if (clean.startsWith("/") || baseDir.isEmpty()) clean else "$baseDir/$clean"
            for (segment in joined.split('/')) {
                when (segment) {
                    "", "." -> {}
                    ".." -> if (parts.isNotEmpty()) parts.removeAt(parts.size - 1)
                    else -> parts.add(segment)
                }
            }
            return parts.joinToString("/")
        }
    }
}
