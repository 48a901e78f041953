/*
 * Turns a book file or URI into a ParsedBook with title, author, format and chapter list, and
 * later loads one chapter's content blocks on demand. parseBook picks a per-format reader from its
 * format argument. FB2 and EPUB chapters store only a locator (a section index or a zip entry
 * path), while MOBI and TXT chapters carry their HTML. loadChapterLines must be given a ParsedBook
 * from parseBook, because it reopens book.filePath and depends on those locators. For MOBI and
 * EPUB, non-file URIs are read through a local file that is deleted after each read.
 */
package app.book.parser

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import app.reader.model.BookFormat
import app.bookimages.BookImageCache
import app.reader.model.BookFormatMatcher
import com.alledor.app.core.models.EpubBook
import com.alledor.app.core.models.EpubChapter
import com.alledor.app.core.models.Fb2Book
import com.alledor.app.core.models.Fb2Chapter
import com.alledor.app.core.models.ParsedBook
import com.alledor.app.core.models.ParsedChapter
import util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.util.zip.ZipFile
import org.jsoup.parser.Parser

class BookParser(private val context: Context) {
    private val fb2Parser = Fb2Loader(context)
    private val mobiParser = MobiLoader(context).apply {
        // Используем стандартную кодировку для MOBI
        charset = Charset.forName("windows-1252")
    }
    /**
     * Only its toHtml is used here, to turn each TXT line into HTML.
     */
    private val txtParser = EpubLoader(context, 1)

    fun parseBook(bookPath: String, format: String): ParsedBook? {
        val cleanUri = if (bookPath.startsWith("content://") || bookPath.startsWith("file://")) {
            bookPath.toUri()
        } else {
            File(bookPath).toUri()
        }


        // For content URIs the MIME type is consulted only when the display name gives no
        // extension that BookFormatMatcher recognises; other URIs take the extension of their
        // path.
        val extension = when (cleanUri.scheme) {
            "content" -> {
                // Сначала пробуем через имя файла
                var resolvedExt = FileUtils.getFileName(context, cleanUri)?.substringAfterLast(".", "")?.lowercase()

                // Если не вышло, пробуем через MIME-тип
                if (resolvedExt.isNullOrBlank() || BookFormatMatcher.findFormat(resolvedExt) == null) {
                    val mime = context.contentResolver.getType(cleanUri)
                    resolvedExt = when (mime) {
                        "application/epub+zip" -> "epub"
                        "application/x-fictionbook+xml" -> "fb2"
                        "application/x-mobipocket-ebook" -> "mobi"
                        "text/plain" -> "txt"
                        else -> resolvedExt
                    }
                }
                // A failed lookup yields an empty string rather than null.
                resolvedExt ?: ""
            }
            else -> File(cleanUri.path ?: bookPath).extension.lowercase()
        }

        // Dispatch is driven by the format argument; a value the matcher does not know ends the
        // parse with null.
        val bookFormat = BookFormatMatcher.findFormat(format)
        if (bookFormat == null) {
            Log.e("BookParser", "parse: Unsupported format (ext=$extension, known=$format)")
            return null
        }

        // The matched format's extension is stored on the result, so loadChapterLines can match
        // the same format again.
        val activeFormat = bookFormat.extension

        // Сначала парсим книгу
        val meta = when (bookFormat) {
            BookFormat.EPUB -> {
                parseEpub(cleanUri, activeFormat)
            }
            BookFormat.FB2 -> {
                parseFb2(cleanUri, activeFormat)
            }
            BookFormat.MOBI -> {
                parseMobi(cleanUri, activeFormat)
            }
            BookFormat.TXT -> {
                parseTxt(cleanUri)
            }
        }

        // Each reader logs its own error and returns null; this adds the caller's path to the log.
        if (meta == null) {
            Log.e("BookParser", "parse: Failed to parse book at $bookPath")
            return null
        }


        // Возвращаем результат. Путь берем именно тот, что пришел в функцию (bookPath)
        return meta.copy(filePath = bookPath)
    }

    /**
     * Produces a single chapter titled "Начало" that holds the whole text as HTML, with the file
     * name as the book title.
     */
    private fun parseTxt(cleanUri: Uri): ParsedBook? {
        return try {
            val inputStream = if (cleanUri.scheme == "file") {
                // A null path throws here and ends in the catch below, returning null.
                FileInputStream(File(cleanUri.path!!))
            } else {
                context.contentResolver.openInputStream(cleanUri)
            }

            // A null stream from the resolver gives null; use closes the reader after the whole
            // text is read into memory.
            val textContent = inputStream?.bufferedReader()?.use { it.readText() } ?: return null
            val fileName = FileUtils.getFileName(context, cleanUri) ?: "Document.txt"
            // Only the last extension is removed, e.g. story.v2.txt gives story.v2, and a name
            // without a dot stays whole.
            val title = fileName.substringBeforeLast(".", fileName)

            // Text is split on \n only, so each line of a CRLF file keeps its \r when it reaches
            // toHtml.
            val paragraphs = textContent.split("\n")
                .joinToString("", transform = txtParser::toHtml)

            val chapters = listOf(ParsedChapter("Начало", paragraphs))

            // filePath is left empty because parseBook replaces it with the caller's path.
            ParsedBook(
                title = title,
                author = "Unknown Author",
                chapters = chapters,
                format = "txt",
                filePath = ""
            )
        } catch (e: Exception) {
            Log.e("TXT_PARSER", "parse: error", e)
            null
        }
    }


    private fun parseMobi(cleanUri: Uri, activeFormat: String): ParsedBook? {
        // File URIs are read in place; other URIs are copied to a temp file named with the current
        // time, which the finally block deletes.
        val tempFile = if (cleanUri.scheme == "file") File(cleanUri.path ?: return null) else FileUtils.copyToTempFile(context, cleanUri, "temp_mobi_${System.currentTimeMillis()}.mobi")
        if (tempFile == null) {
            Log.e("BOOK_IMAGES", "getFileFromUri: Failed to copy URI to temp file")
            return null
        }
        
        val mobiBook = try {
            // use closes the RandomAccessFile even when mobiParser.parse throws.
            java.io.RandomAccessFile(tempFile, "r").use { raf -> mobiParser.parse(raf) }
        } catch (e: Exception) {
            Log.e("BOOK_IMAGES", "MOBI: Parse error for book 0", e)
            null
        } finally {
            // Only the copied temp file is deleted, never the file behind a file: URI.
            if (cleanUri.scheme != "file") {
                tempFile.delete()
            }
        }
        
        return mobiBook?.let {
            // MOBI chapters keep their HTML: it is where the chapter text is loaded from.
            val metaChapters = it.chapters.map { chap -> 
                ParsedChapter(chap.title, chap.htmlContent, "")
            }
            // Arguments are positional: title, author, format, chapters.
            ParsedBook(it.title, it.author, activeFormat, metaChapters)
        }
    }

    /**
     * Builds only the chapter outline and no HTML, using each section's index as contentId;
     * loadChapterLines selects sections with the same query so that these indices line up.
     */
    private fun parseFb2(cleanUri: Uri, activeFormat: String): ParsedBook? {
        val fb2Book = try {
            val doc = fb2Parser.loadDocument(context, cleanUri) ?: return null
            val title = doc.selectFirst("title-info book-title")?.text()?.trim() ?: "Unknown"
            val author = Fb2Loader.extractAuthor(doc)
            val shortDesc = doc.selectFirst("title-info annotation")?.wholeText()?.trim() ?: ""
            
            // БЫСТРО: Только названия разделов
            val chapters = mutableListOf<Fb2Chapter>()
            // The descendant selector also matches nested sections, so a subsection gets its own
            // chapter after its parent while its text also stays inside the parent's section.
            val sections = doc.select("body section")
            // A book without sections becomes one chapter named after the book at index 0;
            // loadChapterLines then reads section 0 or, if there is none, the whole body.
            if (sections.isEmpty()) {
                chapters.add(Fb2Chapter(title, 0))
            } else {
                // The title comes from the first p of a direct title child; without one the name
                // is 1-based, e.g. the third section becomes "Глава 3".
                sections.forEachIndexed { index, section ->
                    // Пытаемся вытащить title прямо из раздела
                    val chapterTitle = section.selectFirst("> title > p")?.text()?.trim() ?: "Глава ${index+1}"
                    chapters.add(Fb2Chapter(chapterTitle, index))
                }
            }
            Fb2Book(title, author, shortDesc, chapters)
        } catch (e: Exception) {
            Log.e("FB2_PARSER", "FB2: Quick parse error", e)
            null
        }
        
        return fb2Book?.let {
            val metaChapters = it.chapters.map { chap -> 
                ParsedChapter(chap.title, null, chap.index.toString())
            }
            ParsedBook(it.title, it.author, activeFormat, metaChapters)
        }
    }

    /**
     * Each chapter's contentId is its full entry path inside the zip; readEpub deletes the local
     * copy when the URI is not a file URI.
     */
    private fun parseEpub(cleanUri: Uri, activeFormat: String): ParsedBook? {
        val tempFile = EpubLoader.getLocalFile(context, cleanUri) ?: return null
        val epubBook = readEpub(cleanUri, tempFile) ?: return null
        
        val metaChapters = epubBook.chapters.map { chap ->
            ParsedChapter(chap.title, null, chap.href)
        }
        return ParsedBook(epubBook.title, epubBook.author, activeFormat, metaChapters)
    }

    /**
     * Reads only the OPF package file: its metadata for title and author, its manifest as an
     * id-to-href map and its spine for reading order, giving one chapter per spine item.
     */
    private fun readEpub(uri: Uri, tempFile: File): EpubBook? {
        var zipFile: ZipFile? = null
        return try {
            zipFile = ZipFile(tempFile)
            val opfPath = EpubLoader.findOpfPath(zipFile) ?: return null
            // E.g. OEBPS/content.opf gives OEBPS, and an OPF at the zip root gives an empty base.
            val baseDir = opfPath.substringBeforeLast("/", "")
            val opfContent = EpubLoader.readEntryText(zipFile, opfPath) ?: return null

            val doc = org.jsoup.Jsoup.parse(opfContent, "", Parser.xmlParser())
            // The escaped colon matches the prefixed dc:title tag, and plain title covers files
            // without the prefix; the first match in document order wins.
            val title = doc.selectFirst("dc\\:title, title")?.text()?.trim() ?: "Без названия"
            val author = doc.selectFirst("dc\\:creator, creator")?.text()?.trim() ?: "Неизвестный автор"

            // When an id repeats, toMap keeps the last href.
            val manifest = doc.select("manifest > item")
                .mapNotNull {
                    val id = it.attr("id") ?: return@mapNotNull null
                    val href = it.attr("href") ?: return@mapNotNull null
                    id to href
                }.toMap()

            // Spine order is reading order; itemrefs without an idref are dropped.
            val spine = doc.select("spine > itemref")
                .map { it.attr("idref") }
                .filter { it.isNotBlank() }

            // An idref missing from the manifest yields an empty href that is still resolved
            // against baseDir; names are positional, e.g. the first spine item is "Глава 1", since
            // no table of contents is read.
            val chapters = spine.mapIndexed { index, idRef ->
                val href = manifest[idRef] ?: ""
                val fullPath = EpubLoader.resolvePath(baseDir, href)
                EpubChapter("Глава ${index + 1}", fullPath)
            }

            EpubBook(title, author, chapters)
        } catch (e: Exception) {
            Log.e("EPUB_PARSER", "EPUB: Quick parse error", e)
            null
        } finally {
            // Close errors are ignored so that the temp-file deletion below still runs.
            try { zipFile?.close() } catch (e: Exception) {}
            if (uri.scheme != "file") tempFile.delete()
        }
    }

    /**
     * The blocks of [book]'s chapter [chapterIndex]: the FB2 section with that index, the EPUB
     * entry at its path, or the chapter's own HTML (MOBI, TXT). Images go to the book image cache
     * (keyed by the file path) and are referenced by path. A read error gives an empty list.
     */
    fun loadChapterLines(book: ParsedBook, chapterIndex: Int): List<ContentBlock> {
        // An index out of range gives an empty list.
        val chapter = book.chapters.getOrNull(chapterIndex) ?: return emptyList()
        val cleanUri = if (book.filePath.startsWith("content://") || book.filePath.startsWith("file://")) book.filePath.toUri() else File(book.filePath).toUri()
        // Clearing the sign bit keeps the key non-negative and the same for one path, e.g. a hash
        // of -5 becomes 2147483643.
        val imageKey = book.filePath.hashCode() and 0x7fffffff
        val blocks = try {
            when (BookFormatMatcher.findFormat(book.format)) {
                BookFormat.FB2 -> {
                    // The FB2 document is loaded again on every call; a failed load returns an
                    // empty list at once.
                    val doc = fb2Parser.loadDocument(context, cleanUri) ?: return emptyList()
                    // A contentId that is not a number falls back to section 0, and an index with
                    // no section falls back to the whole body.
                    val section = doc.select("body section").getOrNull(chapter.contentId.toIntOrNull() ?: 0) ?: doc.selectFirst("body")
                    if (section == null) emptyList() else ChapterBlocks.fromFb2(section) { id, bytes ->
                        BookImageCache.saveBookImage(context, imageKey, id, bytes).absolutePath
                    }
                }
                BookFormat.EPUB -> {
                    val file = EpubLoader.getLocalFile(context, cleanUri) ?: return emptyList()
                    try {
                        ZipFile(file).use { zip ->
                            val html = EpubLoader.readEntryText(zip, chapter.contentId) ?: return emptyList()
                            // Image sources are resolved against the chapter's own directory, e.g.
                            // OEBPS/text for OEBPS/text/c1.xhtml.
                            val dir = chapter.contentId.substringBeforeLast("/", "")
                            ChapterBlocks.fromHtml(html) { src ->
                                val path = EpubLoader.resolvePath(dir, src)
                                EpubLoader.readEntryBytes(zip, path)?.let {
                                    // The cache name flattens the zip path, e.g. OEBPS/img/a.png
                                    // is stored as OEBPS_img_a.png; a missing entry gives null for
                                    // that image.
                                    BookImageCache.saveBookImage(context, imageKey, path.replace('/', '_'), it).absolutePath
                                }
                            }
                        }
                    } finally {
                        if (cleanUri.scheme != "file") file.delete()
                    }
                }
                // Image sources pass through unchanged, and a null htmlContent is parsed as empty
                // text.
                BookFormat.MOBI, BookFormat.TXT -> ChapterBlocks.fromHtml(chapter.htmlContent ?: "") { it }
                null -> emptyList()
            }
        } catch (e: Exception) {
            Log.e("BookParser", "loadChapterLines: chapter $chapterIndex of ${book.filePath}", e)
            emptyList()
        }
        // Blocks from every format are numbered from 0 in list order.
        blocks.forEachIndexed { index, block -> block.order = index }
        return blocks
    }
}
