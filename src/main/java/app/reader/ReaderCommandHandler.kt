/*
 * Turns one input value into a reader view model action picked by the kind fixed at construction.
 * Float slider values become pitch, font size, line height, margin or speech rate events. An Int
 * becomes a chapter change. A String is read as a playback command.
 */
package app.reader

/**
 * The input type depends on kind: Float for 0 to 3 and 5, Int for 4, and String for any other kind.
 */
class ReaderCommandHandler(
    val viewModel: ReaderViewModel,
    val kind: Int,
) : (Any?) -> Unit {

    override operator fun invoke(input: Any?) {
        when (kind) {
            0 -> { val value = input as Float
                         viewModel.onEvent(SetTtsPitch(value)) }
            // Font size and margins need whole numbers, so the Float is cut toward zero: 14.9
            // becomes 14.
            1 -> { val value = (input as Float).toInt()
                         viewModel.onEvent(FontSizeChanged(value)) }
            2 -> { val value = input as Float
                         viewModel.onEvent(LineHeightChanged(value)) }
            3 -> { val value = (input as Float).toInt()
                         viewModel.onEvent(MarginsChanged(value)) }
            // A chapter change is always sent before ClearHighlight, in that order.
            4 -> { val chapterIndex = input as Int
                         viewModel.onEvent(ChapterChanged(chapterIndex, true))
                         viewModel.onEvent(ReaderEvent.ClearHighlight) }
            5 -> { val value = input as Float
                         viewModel.onEvent(SetTtsRate(value)) }
            else -> {
                val cmd = input as String
                // Any string other than the five listed commands does nothing.
                when (cmd) {
                    "RESUME" -> viewModel.onEvent(ReaderEvent.Resume)
                    "NEXT"   -> { val state = viewModel.state.value
                                  // The indices are read from state when the command arrives, so
                                  // NEXT from block 7 asks for block 8. No bounds check happens
                                  // here.
                                  viewModel.speakBlock(state.currentChapterIndex, state.currentBlockIndex + 1) }
                    "PREV"   -> { val state = viewModel.state.value
                                  // PREV from block 0 passes -1 to speakBlock unchanged.
                                  viewModel.speakBlock(state.currentChapterIndex, state.currentBlockIndex - 1) }
                    "STOP"   -> viewModel.onEvent(ReaderEvent.Stop)
                    "PAUSE"  -> viewModel.onEvent(ReaderEvent.Pause)
                }
            }
        }
    }
}
