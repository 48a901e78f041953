/*
 * Parses FB2, EPUB, MOBI and TXT files with BookParser and checks titles, authors, chapter titles
 * and the blocks that loadChapterLines builds for a chapter. The FB2 file is read straight from
 * stubs/catalog; the other formats are generated by SiteStub.file and written to the cache folder
 * first. One case reads an EPUB through a MediaStore content URI, and broken input must give null.
 */
package app.book.parser

import android.content.ContentValues
import android.provider.MediaStore
import app.reader.model.BookFormat
import app.reader.model.BookFormatMatcher
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.HostStandIns
import stubs.SiteStub

/** Book files of each format through BookParser.parseBook and loadChapterLines. */
@RunWith(RobolectricTestRunner::class)
class BookParserTest {
    private val context = RuntimeEnvironment.getApplication()
    private val parser = BookParser(context)

    /**
     * Writes the bytes that SiteStub generates for book id in format ext to <id>.<ext> in the
     * cache folder and returns the path. An id missing from the catalog throws at !!.
     */
    private fun standInFile(id: Int, ext: String): String {
        val stub = SiteStub(Paths.get("stubs/catalog"))
        val file = File(context.cacheDir, "$id.$ext")
        file.writeBytes(stub.file(stub.books[id]!!, ext))
        return file.absolutePath
    }

    @Test
    fun fb2SectionsBecomeBlocks() {
        val book = parser.parseBook(File("stubs/catalog/101.fb2").absolutePath, "fb2")!!
        assertEquals("Песня старого маяка", book.title)
        assertEquals("Ирина Лесная", book.author)
        assertEquals(listOf("Глава первая. Смотритель", "Глава вторая. Тетрадь"), book.chapters.map { it.title })

        val blocks = parser.loadChapterLines(book, 0)
        assertEquals(
            listOf(Heading::class, Quote::class, ParagraphBlock::class, ParagraphBlock::class, ImageBlock::class, Poem::class, SpacerBlock::class, ParagraphBlock::class),
            blocks.map { it::class },
        )
        // Each block's order field equals its list position, here 0 through 7 for eight blocks.
        assertEquals((0 until blocks.size).toList(), blocks.map { it.order })
        val epigraph = blocks[1] as Quote
        assertEquals("Морская поговорка", epigraph.author)
        val poem = blocks[5] as Poem
        assertEquals("Песня смотрителя", poem.title)
        // The empty string between the two quatrains keeps the stanza break as its own line.
        assertEquals(listOf("Гори, огонь, над чёрною водой,", "Веди домой усталые суда.", "", "Пусть ветер спорит с каждою звездой,", "А свет останется со мной всегда."), poem.lines)
        // The image block points to a file on disk, which must not be empty.
        assertTrue(File((blocks[4] as ImageBlock).src).length() > 0)
    }

    @Test
    fun epubMobiAndTxtChaptersBecomeBlocks() {
        val epub = parser.parseBook(standInFile(102, "epub"), "epub")!!
        assertEquals("Северный ветер" to "Ирина Лесная", epub.title to epub.author)
        assertEquals(2, epub.chapters.size)
        val epubBlocks = parser.loadChapterLines(epub, 0)
        assertEquals(Heading("Глава первая. Письмо в бутылке", 2), epubBlocks[0])
        assertTrue(epubBlocks[1] is ImageBlock && File((epubBlocks[1] as ImageBlock).src).length() > 0)
        assertEquals(ParagraphBlock("Ветер пришёл с севера в последний день осени."), epubBlocks[2])

        val mobi = parser.parseBook(standInFile(105, "mobi"), "mobi")!!
        assertEquals("Часы на ратуше" to "Павел Горин", mobi.title to mobi.author)
        assertEquals(listOf("Глава первая. Семь минут", "Глава вторая. Знак"), mobi.chapters.map { it.title })
        assertEquals(ParagraphBlock("Каждую ночь стрелки сдвигались снова."), parser.loadChapterLines(mobi, 1)[1])

        val txt = parser.parseBook(standInFile(110, "txt"), "txt")!!
        // Here the title is the file name without its extension: 110 from 110.txt.
        assertEquals("110", txt.title)
        val txtBlocks = parser.loadChapterLines(txt, 0)
        assertEquals(ParagraphBlock("Сад на крыше"), txtBlocks[0])
        assertTrue(txtBlocks.all { it is ParagraphBlock })
    }

    @Test
    fun brokenFileGivesNull() {
        val broken = File(context.cacheDir, "broken.epub").apply { writeText("not a zip") }
        assertNull(parser.parseBook(broken.absolutePath, "epub"))
        // The same non-zip file, passed as pdf, also gives null.
        assertNull(parser.parseBook(broken.absolutePath, "pdf"))
    }

    @Test
    fun aContentUriIsReadAndAFormatIsFoundFromAName() {
        HostStandIns.register(Files.createTempDirectory("host").toFile())
        val values = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "102.epub") }
        // Inserts a Downloads row named 102.epub and writes the EPUB bytes through its URI, so
        // parseBook receives a content URI string instead of a path.
        val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)!!
        context.contentResolver.openOutputStream(uri)!!.use { it.write(File(standInFile(102, "epub")).readBytes()) }
        val book = parser.parseBook(uri.toString(), "epub")!!
        assertEquals("Северный ветер", book.title)
        assertEquals(ParagraphBlock("Ветер пришёл с севера в последний день осени."), parser.loadChapterLines(book, 0)[2])

        // The extension match ignores case here (FB2 in Book.FB2), and an unsupported extension
        // gives null.
        assertEquals(BookFormat.FB2, BookFormatMatcher.findFormat("Book.FB2"))
        assertNull(BookFormatMatcher.findFormat("book.pdf"))
    }
}
