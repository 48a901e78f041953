package app.theme

/**
 * Holds a shared default three-argument function.
 */
object ThemeDefaults {
    /**
     * Shared instance of [DefaultStyleFunction]
     */
    @JvmField
    val DEFAULT_STYLE: DefaultStyleFunction = DefaultStyleFunction.INSTANCE
}
