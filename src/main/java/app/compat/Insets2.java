package app.compat;

import android.graphics.Insets;

public final class Insets2 {
    public static final Insets2 EMPTY = new Insets2(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static Insets2 max(Insets2 first, Insets2 second) {
        // Combines the two side by side, e.g. max of (0,10,0,5) and (4,2,0,0) is (4,10,0,5).
        return ofInts(Math.max(first.left, second.left), Math.max(first.top, second.top), Math.max(first.right, second.right), Math.max(first.bottom, second.bottom));
    }

    public static Insets2 min(Insets2 first, Insets2 second) {
        return ofInts(Math.min(first.left, second.left), Math.min(first.top, second.top), Math.min(first.right, second.right), Math.min(first.bottom, second.bottom));
    }

    public static Insets2 ofInts(int left, int top, int right, int bottom) {
        // All-zero values return the shared EMPTY instance. equals compares fields, so callers
        // must not rely on identity for other values.
        return (left == 0 && top == 0 && right == 0 && bottom == 0) ? EMPTY : new Insets2(left, top, right, bottom);
    }

    public static Insets2 fromInsets(Insets insets) {
        return ofInts(insets.left, insets.top, insets.right, insets.bottom);
    }

    public final Insets toPlatformInsets() {
        return Insets.of(this.left, this.top, this.right, this.bottom);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so only another Insets2 compares equal.
        if (obj == null || Insets2.class != obj.getClass()) {
            return false;
        }
        Insets2 insets2 = (Insets2) obj;
        return this.bottom == insets2.bottom && this.left == insets2.left && this.right == insets2.right && this.top == insets2.top;
    }

    public final int hashCode() {
        // For (1,2,3,4): ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    public final String toString() {
        return new StringBuilder("Insets{left=").append(this.left).append(", top=").append(this.top)
                .append(", right=").append(this.right).append(", bottom=").append(this.bottom).append('}').toString();
    }
}
