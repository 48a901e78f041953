/*
 * Reads a whole MOBI file into memory and builds a MobiBook in one pass. parse splits the bytes
 * into records through the offset table, reads title, author, encoding and image base from record
 * 0, then decodes the text records, saves the referenced images and cuts the HTML into chapters.
 * The helpers all work on that byte array: u16 and u32 read big-endian integers, trailingSize
 * measures the extra bytes to strip from each text record, palmDocDecompress expands compressed
 * records, and imageExtension picks a file suffix. charset is the only mutable state and is read
 * at the start of each parse.
 */
package app.book.parser

import android.content.Context
import android.util.Log
import app.bookimages.BookImageCache
import com.alledor.app.core.models.MobiBook
import com.alledor.app.core.models.MobiChapter
import java.io.ByteArrayOutputStream
import java.io.RandomAccessFile
import java.nio.charset.Charset
import org.jsoup.Jsoup

/**
 * Reads MOBI (PalmDOC) files: metadata from the MOBI and EXTH headers, the text records (plain or
 * PalmDOC-compressed) as HTML cut into chapters at page breaks, and the images the text names
 * (`recindex`), saved to the book image cache and referenced by path through [ImageReplacer].
 */
class MobiLoader(private val context: Context) {
    /** Text encoding used when the MOBI header does not say UTF-8. */
    var charset: Charset = Charsets.ISO_8859_1

    /**
     * The explicit null return is for compression other than 1 or 2. Otherwise the title falls
     * back to the file's first 32 bytes with underscores turned into spaces, and the author to
     * Unknown Author.
     */
    fun parse(raf: RandomAccessFile): MobiBook? {
        // The whole file is read at once, so its length must fit in an Int.
        val data = ByteArray(raf.length().toInt()).also { raf.readFully(it) }
        val recordCount = u16(data, 76)
        // Record i starts at the 32-bit value found at 78 + 8·i, so a three-record table is read
        // at offsets 78, 86 and 94.
        val offsets = IntArray(recordCount) { u32(data, 78 + it * 8).toInt() }
        fun record(i: Int): ByteArray {
            // A record ends where the next one starts, and the last runs to the end of the file.
            // With offsets 100 and 250, record 0 covers bytes 100 to 249.
            val end = if (i + 1 < recordCount) offsets[i + 1] else data.size
            return data.copyOfRange(offsets[i], end)
        }
        val rec0 = record(0)
        val compression = u16(rec0, 0)
        val textRecords = u16(rec0, 8)
        var encoding = charset
        var title = String(data, 0, 32, Charsets.ISO_8859_1).substringBefore('\u0000').replace('_', ' ')
        var author = "Unknown Author"
        var firstImage = -1
        var extraFlags = 0
        var uniqueId = 0
        // Header fields are read only when "MOBI" sits at offset 16 of record 0. Without it the
        // defaults stay, and firstImage remains -1, so no images are extracted.
        if (rec0.size > 20 && String(rec0, 16, 4, Charsets.ISO_8859_1) == "MOBI") {
            val headerLength = u32(rec0, 20).toInt()
            // 65001 selects UTF-8. Any other value keeps charset.
            if (u32(rec0, 28) == 65001L) encoding = Charsets.UTF_8
            uniqueId = u32(rec0, 32).toInt()
            val nameOffset = u32(rec0, 84).toInt()
            val nameLength = u32(rec0, 88).toInt()
            // The full name replaces the file-level title only when it lies entirely inside record
            // 0.
            if (nameLength > 0 && nameOffset + nameLength <= rec0.size) title = String(rec0, nameOffset, nameLength, encoding)
            firstImage = u32(rec0, 108).toInt()
            // extraFlags stays 0, so nothing is trimmed from text records, unless the header is
            // long enough to hold the field.
            if (headerLength >= 0xE4 && rec0.size >= 0xF4) extraFlags = u16(rec0, 0xF2)
            if (u32(rec0, 128) and 0x40L != 0L) {
                // EXTH starts right after the MOBI header, at 16 plus the header length.
                val exth = 16 + headerLength
                if (String(rec0, exth, 4, Charsets.ISO_8859_1) == "EXTH") {
                    var pos = exth + 12
                    // Each entry holds a type, a total length that includes its 8-byte head, and
                    // then a value, and pos advances by that length. Type 100 sets the author and
                    // 503 overrides the title. A later entry of the same type wins.
                    repeat(u32(rec0, exth + 8).toInt()) {
                        val type = u32(rec0, pos).toInt()
                        val length = u32(rec0, pos + 4).toInt()
                        val value = String(rec0, pos + 8, length - 8, encoding).trim()
                        if (type == 100 && value.isNotEmpty()) author = value
                        if (type == 503 && value.isNotEmpty()) title = value
                        pos += length
                    }
                }
            }
        }
        if (compression != 1 && compression != 2) {
            Log.e("BOOK_IMAGES", "MOBI: unsupported compression $compression")
            return null
        }
        val text = ByteArrayOutputStream()
        // Records 1 through textRecords are joined in order after trimming, each one expanded on
        // its own when compressed.
        for (i in 1..textRecords) {
            val raw = record(i)
            val body = raw.copyOfRange(0, raw.size - trailingSize(raw, extraFlags))
            text.write(if (compression == 2) palmDocDecompress(body) else body)
        }
        // Decoding the joined buffer once means a multi-byte character split across two records
        // still decodes.
        var html = String(text.toByteArray(), encoding)

        // Images named by the text are saved and the references rewritten to their paths.
        val imagePaths = LinkedHashMap<String, String>()
        if (firstImage > 0) {
            for (match in IMAGE_REF.findAll(html)) {
                val index = match.groupValues[1]
                // Each recindex value is saved once even if several tags use it, and the
                // LinkedHashMap keeps first-seen order.
                if (imagePaths.containsKey(index)) continue
                // recindex counts from 1 at firstImage, so with firstImage 40, recindex 3 reads
                // record 42. Indexes outside the record table are skipped.
                val recordIndex = firstImage + index.toInt() - 1
                if (recordIndex !in 0 until recordCount) continue
                val bytes = record(recordIndex)
                val file = BookImageCache.saveBookImage(context, uniqueId, "img$index.${imageExtension(bytes)}", bytes)
                imagePaths[index] = file.absolutePath
            }
        }
        html = IMAGE_REF.replace(html, ImageReplacer(imagePaths, 0))

        // Parts with no text and no img are dropped before numbering, so chapter numbers have no
        // gaps.
        val chapters = PAGE_BREAK.split(html).mapNotNull { part ->
            val doc = Jsoup.parseBodyFragment(part)
            if (doc.body().text().isBlank() && doc.body().selectFirst("img") == null) null else part
        }.mapIndexed { index, part ->
            val heading = Jsoup.parseBodyFragment(part).selectFirst("h1, h2, h3")?.text()?.trim()
            // A chapter is named after its first h1 to h3 text, or else Глава plus its 1-based
            // position among the kept parts.
            MobiChapter(heading?.takeIf { it.isNotEmpty() } ?: "Глава ${index + 1}", part)
        }
        return MobiBook(title.trim().ifEmpty { "Без названия" }, author, chapters)
    }

    /**
     * Each set bit of flags above bit 0 adds one trailing entry, whose size is read from up to
     * four bytes just before what is already trimmed. A byte with 0x80 set restarts the value, and
     * each byte adds 7 bits, so a last byte of 0x83 gives 3 whatever precedes it. Bit 0 then adds
     * the low two bits of the next byte back, plus one.
     */
    private fun trailingSize(data: ByteArray, flags: Int): Int {
        var size = 0
        var bits = flags shr 1
        while (bits != 0) {
            if (bits and 1 != 0) {
                var value = 0
                for (i in maxOf(0, data.size - size - 4) until data.size - size) {
                    val b = data[i].toInt() and 0xFF
                    if (b and 0x80 != 0) value = 0
                    value = (value shl 7) or (b and 0x7F)
                }
                size += value
            }
            bits = bits shr 1
        }
        if (flags and 1 != 0 && data.size - size - 1 >= 0) size += (data[data.size - size - 1].toInt() and 0x3) + 1
        return size
    }

    /**
     * 0 and 0x09 to 0x7F are literal bytes, 1 to 8 copy that many following bytes, and 0xC0 and
     * above give a space plus the byte with its top bit cleared. 0x80 to 0xBF start a two-byte
     * back-reference with an 11-bit distance and a length of 3 to 10.
     */
    private fun palmDocDecompress(input: ByteArray): ByteArray {
        // The buffer starts at eight times the input plus 16 and doubles whenever it fills.
        var out = ByteArray(input.size * 8 + 16)
        var n = 0
        fun emit(b: Int) {
            if (n == out.size) out = out.copyOf(out.size * 2)
            out[n++] = b.toByte()
        }
        var i = 0
        while (i < input.size) {
            val c = input[i++].toInt() and 0xFF
            when {
                c in 1..8 -> repeat(c) { if (i < input.size) emit(input[i++].toInt()) }
                c < 0x80 -> emit(c)
                c >= 0xC0 -> { emit(' '.code); emit(c xor 0x80) }
                i < input.size -> {
                    val pair = (c shl 8) or (input[i++].toInt() and 0xFF)
                    val distance = (pair shr 3) and 0x7FF
                    val length = (pair and 7) + 3
                    // Copying one byte at a time lets a match overlap its own output, so distance
                    // 1 with length 5 repeats the last byte five times. A distance of 0 or beyond
                    // the bytes written so far is ignored.
                    if (distance in 1..n) repeat(length) { emit(out[n - distance].toInt()) }
                }
            }
        }
        return out.copyOf(n)
    }

    /**
     * Only the leading bytes are checked, and anything not recognised as PNG, GIF or BMP is named
     * jpg.
     */
    private fun imageExtension(bytes: ByteArray): String = when {
        bytes.size > 3 && bytes[0] == 0x89.toByte() && bytes[1] == 'P'.code.toByte() -> "png"
        bytes.size > 3 && bytes[0] == 'G'.code.toByte() && bytes[1] == 'I'.code.toByte() -> "gif"
        bytes.size > 2 && bytes[0] == 'B'.code.toByte() && bytes[1] == 'M'.code.toByte() -> "bmp"
        else -> "jpg"
    }

    private fun u16(b: ByteArray, at: Int): Int = ((b[at].toInt() and 0xFF) shl 8) or (b[at + 1].toInt() and 0xFF)

    private fun u32(b: ByteArray, at: Int): Long =
        ((b[at].toLong() and 0xFF) shl 24) or ((b[at + 1].toLong() and 0xFF) shl 16) or
            ((b[at + 2].toLong() and 0xFF) shl 8) or (b[at + 3].toLong() and 0xFF)

    companion object {
        private val IMAGE_REF = Regex("<img[^>]*?recindex=[\"']?0*(\\d+)[\"']?[^>]*>", RegexOption.IGNORE_CASE)
        private val PAGE_BREAK = Regex("<mbp:pagebreak[^>]*>", RegexOption.IGNORE_CASE)
    }
}
