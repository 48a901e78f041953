/*
 * Immutable palette of six reader colors, each kept as a long. equals, hashCode and toString hand
 * every field to ReaderCompose helpers, so two palettes are equal only when all six colors match.
 */
package app.reader;

import androidx.compose.ui.graphics.Color;

import app.bookdetails.SharedHelpers;

public final class ReaderColors {
    /**
     * Each field holds a color packed as a long. Comparison, hashing and printing go through
     * ReaderCompose and SharedHelpers color functions rather than acting on the long directly.
     */
    public final long background;
    public final long text;
    public final long textSecondary;
    public final long quoteBackground;
    public final long quoteBorder;
    public final long selectionHighlight;

    public ReaderColors(long background, long text, long textSecondary,
                        long quoteBackground, long quoteBorder, long selectionHighlight) {
        this.background = background;
        this.text = text;
        this.textSecondary = textSecondary;
        this.quoteBackground = quoteBackground;
        this.quoteBorder = quoteBorder;
        this.selectionHighlight = selectionHighlight;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ReaderColors)) return false;
        ReaderColors rc = (ReaderColors) other;
        // Comparison stops at the first differing color and checks the fields in declaration
        // order, from background to selectionHighlight.
        return ReaderCompose.colorEquals(this.background, rc.background)
                && ReaderCompose.colorEquals(this.text, rc.text)
                && ReaderCompose.colorEquals(this.textSecondary, rc.textSecondary)
                && ReaderCompose.colorEquals(this.quoteBackground, rc.quoteBackground)
                && ReaderCompose.colorEquals(this.quoteBorder, rc.quoteBorder)
                && ReaderCompose.colorEquals(this.selectionHighlight, rc.selectionHighlight);
    }

    public int hashCode() {
        // The hash starts from background's color hash times 31 and chains 31-based steps through
        // text, textSecondary, quoteBackground and quoteBorder. It ends by adding
        // selectionHighlight's hash, so the field order affects the result.
        int j = ReaderCompose.colorHash(this.background) * 31;
        int j2 = SharedHelpers.colorHashStep(this.text, j, 31);
        int j3 = SharedHelpers.colorHashStep(this.textSecondary, j2, 31);
        int j4 = SharedHelpers.colorHashStep(this.quoteBackground, j3, 31);
        int h5 = SharedHelpers.colorHashStep(this.quoteBorder, j4, 31);
        return ReaderCompose.colorHash(this.selectionHighlight) + h5;
    }

    public String toString() {
        // Each color is first turned into text by ReaderCompose.colorString, then joined with the
        // fixed field labels.
        String b1 = ReaderCompose.colorString(this.background);
        String b2 = ReaderCompose.colorString(this.text);
        String b3 = ReaderCompose.colorString(this.textSecondary);
        String b4 = ReaderCompose.colorString(this.quoteBackground);
        String b5 = ReaderCompose.colorString(this.quoteBorder);
        String b6 = ReaderCompose.colorString(this.selectionHighlight);
        return "ReaderColors(background=" + b1 + ", text=" + b2
                + ", textSecondary=" + b3 + ", quoteBackground=" + b4
                + ", quoteBorder=" + b5 + ", selectionHighlight=" + b6 + ")";
    }
}
