/*
 * Event that asks for a bookmark to be added, carrying its preview text.
 */
package app.reader

data class AddBookmark(
    val preview: String,
) : ReaderEvent
