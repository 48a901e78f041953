/*
 * Converts one chapter's markup into a flat list of ContentBlock values. fromFb2 walks the direct
 * children of one FB2 section element, while fromHtml parses a whole HTML string and recurses into
 * nested containers. Both append to one local list in document order, so list order is reading
 * order; neither sets ContentBlock.order. Images go through caller callbacks: FB2 images are
 * decoded from the document's binary elements and handed to saveImage, HTML sources are mapped by
 * imageSrc, and a null from either drops the image. Blank text never yields a block.
 */
package app.book.parser

import android.util.Base64
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode

/** Turns chapter markup (an FB2 section, or XHTML/HTML) into content blocks in reading order. */
internal object ChapterBlocks {

    /**
     * An FB2 section: title → [Heading] (level by section depth), p → [ParagraphBlock],
     * subtitle → [Heading], epigraph and cite → [Quote], poem → [Poem] (stanzas apart by an empty
     * line), empty-line → [SpacerBlock], image → [ImageBlock] through [saveImage] (binary id, bytes
     * → path). Nested sections are chapters of their own and are left out.
     */
    fun fromFb2(section: Element, saveImage: (String, ByteArray) -> String?): List<ContentBlock> {
        val blocks = ArrayList<ContentBlock>()
        // Depth is the number of enclosing section ancestors plus one, so a top-level section is 1
        // and a section inside it is 2. Levels are capped at 6 below, so at depth 8 both the title
        // and a subtitle become level 6.
        val depth = section.parents().count { it.tagName() == "section" } + 1
        // Joins the non-empty text of each child except text-author and title with newlines,
        // giving a quote's body without its attribution.
        fun paragraphs(e: Element) = e.children().filter { it.tagName() != "text-author" && it.tagName() != "title" }
            .map { it.text().trim() }.filter { it.isNotEmpty() }.joinToString("\n")
        // All text-author children are joined with ", ". With none it gives null rather than an
        // empty string, so the Quote or Poem has no author.
        fun author(e: Element) = e.children().filter { it.tagName() == "text-author" }
            .joinToString(", ") { it.text().trim() }.ifEmpty { null }
        for (child in section.children()) {
            when (child.tagName()) {
                "title" -> child.children().map { it.text().trim() }.filter { it.isNotEmpty() }.joinToString(" ")
                    .takeIf { it.isNotEmpty() }?.let { blocks.add(Heading(it, minOf(depth, 6))) }
                "subtitle" -> child.text().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(Heading(it, minOf(depth + 1, 6))) }
                "p" -> child.text().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(ParagraphBlock(it)) }
                "epigraph", "cite" -> paragraphs(child).takeIf { it.isNotEmpty() }?.let { blocks.add(Quote(it, author(child), false)) }
                "poem" -> {
                    val lines = ArrayList<String>()
                    for (stanza in child.children().filter { it.tagName() == "stanza" }) {
                        // The empty separator is added only once lines already holds verses, so
                        // the list never starts with a blank. Two stanzas of two verses each give
                        // five lines.
                        if (lines.isNotEmpty()) lines.add("")
                        stanza.children().filter { it.tagName() == "v" }.mapTo(lines) { it.text().trim() }
                    }
                    // Only a direct title child names the poem, and an empty one becomes null. A
                    // poem with no verses adds nothing, even if it has a title.
                    val title = child.children().firstOrNull { it.tagName() == "title" }?.text()?.trim()?.ifEmpty { null }
                    if (lines.isNotEmpty()) blocks.add(Poem(lines, title, author(child), false))
                }
                "empty-line" -> blocks.add(SpacerBlock(16))
                "image" -> fb2Image(child, saveImage)?.let { blocks.add(it) }
                "table" -> child.select("tr").map { it.text().trim() }.filter { it.isNotEmpty() }.forEach { blocks.add(ParagraphBlock(it)) }
                "section" -> {}
                else -> child.text().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(ParagraphBlock(it)) }
            }
        }
        return blocks
    }

    private fun fb2Image(image: Element, saveImage: (String, ByteArray) -> String?): ImageBlock? {
        // The link is read from any attribute whose name ends in href, so the namespace prefix
        // does not matter.
        val href = image.attributes().firstOrNull { it.key.endsWith("href") }?.value ?: return null
        val id = href.removePrefix("#")
        // The binary is searched across the whole owner document, not just this section. A missing
        // document or an unmatched id drops the image.
        val binary = image.ownerDocument()?.select("binary")?.firstOrNull { it.attr("id") == id } ?: return null
        // Malformed base64 returns null instead of throwing, so one broken picture does not stop
        // the chapter.
        val bytes = try { Base64.decode(binary.text(), Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        val path = saveImage(id, bytes) ?: return null
        // Alt text falls back to the title attribute when alt is empty.
        return ImageBlock(path, image.attr("alt").ifEmpty { image.attr("title") })
    }

    /**
     * HTML or XHTML: h1-h6 → [Heading], p and loose text → [ParagraphBlock], blockquote →
     * [Quote], img and svg image → [ImageBlock] (src mapped by [imageSrc]; null drops the image),
     * hr → [SpacerBlock], list items and table rows → paragraphs; other containers are read
     * through.
     */
    fun fromHtml(html: String, imageSrc: (String) -> String?): List<ContentBlock> {
        val blocks = ArrayList<ContentBlock>()
        val body = Jsoup.parse(html).body()
        fun image(e: Element) {
            // src wins. Otherwise the source comes from an attribute whose name ends in href, as
            // on SVG image elements.
            val src = e.attr("src").ifEmpty { e.attributes().firstOrNull { it.key.endsWith("href") }?.value.orEmpty() }
            if (src.isNotEmpty()) imageSrc(src)?.let { blocks.add(ImageBlock(it, e.attr("alt"))) }
        }
        fun walk(container: Element) {
            for (node in container.childNodes()) {
                // Text lying loose between elements becomes a paragraph of its own.
                if (node is TextNode) {
                    node.text().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(ParagraphBlock(it)) }
                    continue
                }
                // Comments and other non-element nodes are skipped.
                val e = node as? Element ?: continue
                // tag[1] - '0' turns the digit of h1 to h6 into the level, so h3 gives 3. In the
                // last branch, a leaf element becomes one paragraph, and an element with children
                // is walked recursively so that its nested headings and images keep their own
                // blocks.
                when (val tag = e.tagName().lowercase()) {
                    "h1", "h2", "h3", "h4", "h5", "h6" -> e.text().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(Heading(it, tag[1] - '0')) }
                    "p" -> {
                        // A paragraph's images are added before its text block, so the picture
                        // comes first.
                        e.select("img, image").forEach(::image)
                        e.text().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(ParagraphBlock(it)) }
                    }
                    "blockquote" -> e.text().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(Quote(it, null, false)) }
                    "img", "image" -> image(e)
                    "svg" -> e.select("image").forEach(::image)
                    "hr" -> blocks.add(SpacerBlock(24))
                    "br", "script", "style", "head" -> {}
                    "li", "tr", "pre", "dt", "dd" -> e.wholeText().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(ParagraphBlock(it)) }
                    else -> if (e.children().isEmpty()) {
                        e.text().trim().takeIf { it.isNotEmpty() }?.let { blocks.add(ParagraphBlock(it)) }
                    } else walk(e)
                }
            }
        }
        // The walk starts at body, so nothing Jsoup places in head is read.
        walk(body)
        return blocks
    }
}
