/*
 * Route templates for NavHost and builders that fill them. The builders percent-encode every
 * string so titles or paths cannot break the route.
 */
package app.navigation

import android.net.Uri

/** The NavHost's routes and the paths that fill their arguments. */
object Routes {
    const val SEARCH = "search"
    /**
     * Names in braces must match the navArgument names used in NavigationHost.
     */
    const val BOOK_DETAILS = "book/{bookId}?title={title}&author={author}&cover={cover}"
    const val READER = "reader/{bookId}?bookFormat={bookFormat}&filePath={filePath}"
    const val SERIES = "series/{seriesId}?seriesTitle={seriesTitle}"
    const val LIBRARY = "library"
    const val SETTINGS = "settings"

    /**
     * For example, a title of "A&B" becomes "A%26B", so the & is not read as a new query argument.
     */
    fun bookDetails(bookId: Int, title: String, author: String, cover: String): String =
        "book/$bookId?title=${Uri.encode(title)}&author=${Uri.encode(author)}&cover=${Uri.encode(cover)}"

    /**
     * A path such as "/books/x.epub" becomes "%2Fbooks%2Fx.epub", so its slashes do not add path
     * segments.
     */
    fun reader(bookId: Int, bookFormat: String, filePath: String): String =
        "reader/$bookId?bookFormat=${Uri.encode(bookFormat)}&filePath=${Uri.encode(filePath)}"

    fun series(seriesId: String, seriesTitle: String): String =
        "series/${Uri.encode(seriesId)}?seriesTitle=${Uri.encode(seriesTitle)}"
}
