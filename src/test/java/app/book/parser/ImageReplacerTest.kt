/*
 * Checks ImageReplacer as the replacement function of a recindex regex over MOBI-style HTML.
 */
package app.book.parser

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageReplacerTest {
    private val paths = linkedMapOf("1" to "/img/a.jpg", "img2" to "/img/b.png", "3" to " ")
    private val regex = Regex("recindex=\"(\\d+)\"")

    @Test
    fun mobiImageReferencesBecomeImgTagsOrStay() {
        val html = "<p recindex=\"1\"/><p recindex=\"2\"/><p recindex=\"3\"/><p recindex=\"9\"/>"
        // With kind 0, indexes 1 and 2 (2 is found under key img2) become img tags. Index 3 maps
        // to a blank path and 9 is absent, so both stay. Kind 1 inserts the bare path.
        assertEquals(
            "<p <img src=\"/img/a.jpg\" alt=\"\"/>/><p <img src=\"/img/b.png\" alt=\"\"/>/><p recindex=\"3\"/><p recindex=\"9\"/>",
            regex.replace(html, ImageReplacer(paths, 0)),
        )
        assertEquals("<p /img/b.png/><p recindex=\"9\"/>", regex.replace("<p recindex=\"2\"/><p recindex=\"9\"/>", ImageReplacer(paths, 1)))
    }
}
