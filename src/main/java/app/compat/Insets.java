/*
 * An immutable set of four edge offsets that converts to and from android.graphics.Insets. The
 * static max, min and fromInsets all build through ofInts, so any all-zero result comes back as
 * the shared EMPTY, while the public constructor bypasses that and always makes a new object.
 * equals and hashCode go by the four fields alone.
 */
package app.compat;

public final class Insets {
    /**
     * The instance ofInts returns for (0,0,0,0).
     */
    public static final Insets EMPTY = new Insets(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * Stores the values as given, negative ones included; nothing is checked or clamped.
     */
    public Insets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets max(Insets first, Insets second) {
        // Combines the two side by side, e.g. max of (0,10,0,5) and (4,2,0,0) is (4,10,0,5).
        return ofInts(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
    }

    /**
     * Side by side minimum: min of (3,0,0,0) and (0,5,0,0) is (0,0,0,0), which comes back as
     * EMPTY.
     */
    public static Insets min(Insets first, Insets second) {
        return ofInts(Math.min(first.left, second.left), Math.min(first.top, second.top), Math.min(first.right, second.right), Math.min(first.bottom, second.bottom));
    }

    public static Insets ofInts(int left, int top, int right, int bottom) {
        // All-zero values return the shared EMPTY instance. equals compares fields, so callers
        // must not rely on identity for other values.
        return (left == 0 && top == 0 && right == 0 && bottom == 0) ? EMPTY : new Insets(left, top, right, bottom);
    }

    public static Insets fromInsets(android.graphics.Insets insets) {
        return ofInts(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * Makes a new platform object on each call; fromInsets of it gives back an equal value.
     */
    public final android.graphics.Insets toPlatformInsets() {
        return android.graphics.Insets.of(this.left, this.top, this.right, this.bottom);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so only another Insets compares equal.
        if (obj == null || Insets.class != obj.getClass()) {
            return false;
        }
        Insets other = (Insets) obj;
        // Field order does not matter here; all four must match.
        return this.bottom == other.bottom && this.left == other.left && this.right == other.right && this.top == other.top;
    }

    public final int hashCode() {
        // For (1,2,3,4): ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    public final String toString() {
        // For (1,2,3,4) this gives Insets{left=1, top=2, right=3, bottom=4}.
        return new StringBuilder("Insets{left=").append(this.left).append(", top=").append(this.top)
                .append(", right=").append(this.right).append(", bottom=").append(this.bottom).append('}').toString();
    }
}
