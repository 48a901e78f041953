/*
 * Reader event reporting a page index within a chapter, that chapter's page count and the page's
 * offset. PageSettledCoroutine sends it, and equals compares all three fields.
 */
package app.reader;

import app.bookdetails.SharedHelpers;

public final class PageInfo implements ReaderEvent {
    public final int current;
    public final int total;
    public final int offset;

    public PageInfo(int current, int total, int offset) {
        this.current = current;
        this.total = total;
        this.offset = offset;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PageInfo)) return false;
        PageInfo other = (PageInfo) obj;
        return this.current == other.current
                && this.total == other.total
                && this.offset == other.offset;
    }

    public int hashCode() {
        // The hash starts from current times 31, folds in total through SharedHelpers.intHashStep,
        // then adds the hash of offset. For current 3 the starting value is 93.
        int hash = Integer.hashCode(this.current) * 31;
        int totalHash = SharedHelpers.intHashStep(this.total, hash, 31);
        return Integer.hashCode(this.offset) + totalHash;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("PageInfo(current=");
        sb.append(this.current);
        sb.append(", total=");
        sb.append(this.total);
        sb.append(", offset=");
        sb.append(this.offset);
        sb.append(")");
        return sb.toString();
    }
}
