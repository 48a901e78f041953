package app.search;

import W0.B_2;

import com.alledor.app.core.models.Book;

/**
 * Click action that passes its book to onBookClick. Both kinds do the same thing: 0 is built for
 * search result rows and 1 for series book cards.
 */
public final class BookClickAction implements l1.a_2 {
    // Fields
    public final Book book;
    public final l1.c_2 onBookClick;
    public final int kind;

    public BookClickAction(l1.c_2 onBookClick, Book book, int i) {
        this.kind = i;
        this.onBookClick = onBookClick;
        this.book = book;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.onBookClick.invoke(this.book);
                return B_2.a;
            default:
                this.onBookClick.invoke(this.book);
                return B_2.a;
        }
    }

}
