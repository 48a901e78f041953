/*
 * Orders bookmarks, books, library books or sort entries by one field, with the type chosen by the
 * kind number. It uses Kotlin's compareValues, which puts null before any non-null value.
 */
package app.prefs;

import app.entries.SortEntry;

import com.alledor.app.core.models.Book;
import com.alledor.app.core.models.Bookmark;
import com.alledor.app.core.models.LibraryBook;

import java.util.Comparator;

/** Comparators over bookmarks, books, library books and sort entries, picked by kind. */
public final class SortComparator implements Comparator {
    /**
     * 0 is for bookmarks, 1 for books, 2 for library books, and any other value for sort entries;
     * a wrong element type fails the cast.
     */
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Swapping the arguments sorts newest createdAt first, and null createdAt goes
                // last.
                return kotlin.comparisons.ComparisonsKt.compareValues(((Bookmark) second).createdAt, ((Bookmark) first).createdAt);
            case 1:
                // Ascending seriesIndex, with null indexes placed first.
                return kotlin.comparisons.ComparisonsKt.compareValues(((Book) first).seriesIndex, ((Book) second).seriesIndex);
            case 2:
                // Swapped arguments give the most recent lastReadDate first, and never-read books
                // with null go last.
                return kotlin.comparisons.ComparisonsKt.compareValues(((LibraryBook) second).lastReadDate, ((LibraryBook) first).lastReadDate);
            default:
                // Ascending orderKey, with null keys placed before all others.
                return kotlin.comparisons.ComparisonsKt.compareValues(((SortEntry) first).orderKey, ((SortEntry) second).orderKey);
        }
    }
}
