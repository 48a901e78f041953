/*
 * Lazily computes a value from a list: the classifier of its first KType for kinds 0 and 1, and
 * its size for any other kind.
 */
package app.serialization;

import kotlin.reflect.KType;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ListElementSupplier implements Function0 {
    public final int kind;
    public final List items;

    public ListElementSupplier(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 need a non-empty list; get(0) throws on an empty one.
                return ((KType) this.items.get(0)).getClassifier();
            case 1:
                return ((KType) this.items.get(0)).getClassifier();
            default:
                return this.items.size();
        }
    }
}
