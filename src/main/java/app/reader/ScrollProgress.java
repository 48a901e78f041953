/*
 * Reader event carrying segment percentage, in-chapter block and offset, plus the list's scroll
 * offset.
 */
package app.reader;

/** Scroll position and percentage progress. */
public record ScrollProgress(int percentage, int blockIndex, int scrollOffset, int offset)
    implements ReaderEvent {

    /**
     * Prints every component in declaration order.
     */
    @Override
    public String toString() {
        return "ScrollProgress(percentage=" + percentage + ", blockIndex=" + blockIndex + ", scrollOffset="
                + scrollOffset + ", offset=" + offset + ")";
    }
}
