package app.reader

/** A speech voice: its engine name and its language's display name ("Русский", "Английский"). */
data class VoiceInfo(val name: String, val language: String)
