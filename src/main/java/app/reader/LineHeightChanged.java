/*
 * Reader event carrying a line height as a float, with value equality, hashing and a readable
 * toString.
 */
package app.reader;

public final class LineHeightChanged implements ReaderEvent {
    public final float height;

    public LineHeightChanged(float height) {
        this.height = height;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LineHeightChanged)) return false;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        return Float.compare(this.height, ((LineHeightChanged) obj).height) == 0;
    }

    public int hashCode() {
        return Float.hashCode(this.height);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("LineHeightChanged(height=");
        sb.append(this.height);
        sb.append(")");
        return sb.toString();
    }
}
