package app.reader.model

/**
 * The reader mode: VERTICAL scrolls, HORIZONTAL turns pages.
 */
enum class Orientation {
    VERTICAL,
    HORIZONTAL,
}
