package app.reader.model

/**
 * The book file formats. extension is the lower-case name used in site URLs, folder and file
 * names, stored keys and format matching; mimeType is written to MediaStore and SAF.
 */
enum class BookFormat(
    @JvmField val extension: String,
    val mimeType: String,
) {
    EPUB("epub", "application/epub+zip"),
    FB2("fb2", "application/x-fictionbook+xml"),
    MOBI("mobi", "application/x-mobipocket-ebook"),
    TXT("txt", "text/plain"),
}
