package app.reader

/** A speech-rate choice of the speech panel. */
data class TtsOption(@JvmField val label: String, val rate: Float)
