package app.book.parser

import android.util.Log

/**
 * Replaces an image reference match with its resolved path, looking the key up
 * both as-is and with an "img" prefix. Kind 0 wraps the path in an <img> tag.
 */
class ImageReplacer(val imagePaths: LinkedHashMap<String, String>, val kind: Int) :
    Function1<MatchResult, CharSequence> {
    override fun invoke(matchResult: MatchResult): CharSequence {
        return when (kind) {
            0 -> {
                // The regex needs a capture group, or groupValues[1] throws.
                val group = matchResult.groupValues[1]
                val imagePath = imagePaths[group] ?: (imagePaths["img$group"] ?: "")

                // A blank path counts as missing, so the original match text is kept.
                if (imagePath.isNotEmpty() && imagePath.isNotBlank()) {
                    "<img src=\"$imagePath\" alt=\"\"/>"
                } else {
                    Log.w("BOOK_IMAGES", "MOBI: No image found for recindex=$group")
                    matchResult.value
                }
            }

            // Other kinds return the bare path without a tag, or the unchanged match.
            1 -> {
                val group = matchResult.groupValues[1]
                imagePaths[group] ?: (imagePaths["img$group"] ?: matchResult.value)
            }

            else -> {
                val group = matchResult.groupValues[1]
                imagePaths[group] ?: (imagePaths["img$group"] ?: matchResult.value)
            }
        }
    }
}
