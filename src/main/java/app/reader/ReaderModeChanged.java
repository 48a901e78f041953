/*
 * Reader event carrying the new Orientation. equals compares the mode by reference, and the hash
 * delegates to the mode, so a null mode makes hashCode throw NullPointerException.
 */
package app.reader;

import app.reader.model.Orientation;

public final class ReaderModeChanged implements ReaderEvent {
    public final Orientation mode;

    public ReaderModeChanged(Orientation orientation) {
        this.mode = orientation;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ReaderModeChanged)) return false;
        return this.mode == ((ReaderModeChanged) obj).mode;
    }

    public int hashCode() {
        return this.mode.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ReaderModeChanged(mode=");
        sb.append(this.mode);
        sb.append(")");
        return sb.toString();
    }
}
