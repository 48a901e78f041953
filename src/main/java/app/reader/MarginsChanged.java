/*
 * Reader event carrying a margin value as an int. equals compares that value and the hash is the
 * value itself, so MarginsChanged(16) hashes to 16 and prints as MarginsChanged(margins=16).
 */
package app.reader;

public final class MarginsChanged implements ReaderEvent {
    public final int margins;

    public MarginsChanged(int margins) {
        this.margins = margins;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MarginsChanged)) return false;
        return this.margins == ((MarginsChanged) obj).margins;
    }

    public int hashCode() {
        return Integer.hashCode(this.margins);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("MarginsChanged(margins=");
        sb.append(this.margins);
        sb.append(")");
        return sb.toString();
    }
}
