package app.reader.model

/**
 * The reader's colour theme; SYSTEM follows the app theme.
 */
enum class ReaderTheme {
    LIGHT,
    DARK,
    SYSTEM,
}
