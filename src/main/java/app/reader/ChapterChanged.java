/*
 * Immutable reader event holding a chapter index and a flag for whether the reading position
 * resets. equals compares both fields, so two events with the same index and flag are
 * interchangeable in comparisons and as map keys.
 */
package app.reader;

public final class ChapterChanged implements ReaderEvent {
    public final int index;
    public final boolean resetPosition;

    public ChapterChanged(int index, boolean resetPosition) {
        this.index = index;
        this.resetPosition = resetPosition;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ChapterChanged)) return false;
        ChapterChanged cc = (ChapterChanged) other;
        return this.index == cc.index && this.resetPosition == cc.resetPosition;
    }

    public int hashCode() {
        // The hash is index times 31 plus the Boolean hash. For index 2 with false this gives 62 +
        // 1237 = 1299.
        return Boolean.hashCode(this.resetPosition) + (Integer.hashCode(this.index) * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ChapterChanged(index=");
        sb.append(this.index);
        sb.append(", resetPosition=");
        sb.append(this.resetPosition);
        sb.append(")");
        return sb.toString();
    }
}
