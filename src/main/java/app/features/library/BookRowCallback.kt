package app.features.library

/**
 * A book row's (id, format) callback that posts to the sink. Each tab has its own three kinds:
 * 2, 9, 12, 4 ask to delete the book; 7, 10, 13, 5 toggle favourite; any other marks it opened.
 */
class BookRowCallback(
    @JvmField val sink: LibraryActionSink,
    @JvmField val kind: Int,
) : (Int, String) -> Unit {
    override fun invoke(bookId: Int, format: String) {
        when (kind) {
            2, 9, 12, 4 -> sink.add(BookRowAction(0, bookId, format))
            7, 10, 13, 5 -> sink.add(BookRowAction(1, bookId, format))
            else -> sink.add(BookRowAction(2, bookId, format))
        }
    }
}
