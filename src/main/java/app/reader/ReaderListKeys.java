/*
 * Key function for lazy lists. With classId 0 it maps an index into a list of GlobalBlock to a
 * text key; with any other id it returns the id of the Bookmark at that index.
 */
package app.reader;

import com.alledor.app.core.models.Bookmark;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ReaderListKeys implements Function1 {
    public final int classId;
    public final List items;

    public ReaderListKeys(List items, int classId) {
        this.classId = classId;
        this.items = items;
    }

    // Builds the stable key of the list item at the given index
    @Override
    public final Object invoke(Object index) {
        switch (this.classId) {
            case 0:
                GlobalBlock globalBlock = (GlobalBlock) this.items.get((Integer) index);
                // Chapter 3, block 12 gives "ch3_b12". Keys stay unique only while each chapter
                // and block pair appears once in the list.
                return "ch" + globalBlock.chapterIndex + "_b" + globalBlock.blockIndexInChapter;
            default:
                return ((Bookmark) this.items.get((Integer) index)).id;
        }
    }
}
