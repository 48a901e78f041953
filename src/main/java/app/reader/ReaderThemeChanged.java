/*
 * Reader event carrying the chosen ReaderTheme. equals compares the theme by reference, and
 * hashCode delegates to it, so a null theme makes hashCode throw NullPointerException.
 */
package app.reader;

import app.reader.model.ReaderTheme;

public final class ReaderThemeChanged implements ReaderEvent {
    public final ReaderTheme theme;

    public ReaderThemeChanged(ReaderTheme readerTheme) {
        this.theme = readerTheme;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ReaderThemeChanged)) return false;
        return this.theme == ((ReaderThemeChanged) obj).theme;
    }

    public int hashCode() {
        return this.theme.hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ReaderThemeChanged(theme=");
        sb.append(this.theme);
        sb.append(")");
        return sb.toString();
    }
}
