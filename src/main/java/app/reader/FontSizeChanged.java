/*
 * Reader event holding a font size as an int. Two instances are equal when their sizes match, and
 * the hash is the size itself because Integer.hashCode returns its argument.
 */
package app.reader;

public final class FontSizeChanged implements ReaderEvent {
    public final int size;

    public FontSizeChanged(int size) {
        this.size = size;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FontSizeChanged)) return false;
        return this.size == ((FontSizeChanged) obj).size;
    }

    public int hashCode() {
        return Integer.hashCode(this.size);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("FontSizeChanged(size=");
        sb.append(this.size);
        sb.append(")");
        return sb.toString();
    }
}
