/*
 * Keeps a chain of nodes linked both ways, with next and prev links read and swapped through
 * atomic field updaters so a node can unlink itself while other threads work on the chain.
 * remove() splices past removed neighbours, and clearPrev() cuts the backward link. A next link
 * holding the CLOSED marker reads as null.
 */
package app.concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Doubly-linked intrusive list node with atomic prev/next pointers.
 */
abstract class LinkedListNode(prev: ListSegment?) {
    /**
     * Both links are typed Any? so next can hold the CLOSED marker as well as a node; the updaters
     * below find these fields by their exact names.
     */
    @Volatile
    private var `_next$volatile`: Any? = null

    @Volatile
    private var `_prev$volatile`: Any? = prev

    companion object {
        @JvmField
        val prevUpdater: AtomicReferenceFieldUpdater<LinkedListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                LinkedListNode::class.java, Any::class.java, "_prev\$volatile"
            )
        @JvmField
        val nextUpdater: AtomicReferenceFieldUpdater<LinkedListNode, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                LinkedListNode::class.java, Any::class.java, "_next\$volatile"
            )
    }

    abstract fun isRemoved(): Boolean

    fun getNext(): LinkedListNode? {
        val next = nextUpdater.get(this)
        return if (next === LinkedListMarkers.CLOSED) null else next as LinkedListNode?
    }

    fun clearPrev() {
        prevUpdater.set(this, null)
    }

    fun remove() {
        // A node with no next node, whether last in the chain or closed, is left in place.
        if (getNext() == null) return
        while (true) {
            // Walk back to the nearest node that is not removed; null means no such node remains.
            var before: LinkedListNode? = prevUpdater.get(this) as LinkedListNode?
            while (before != null && before.isRemoved()) {
                before = prevUpdater.get(before) as LinkedListNode?
            }

            var after: LinkedListNode = getNext()!!
            // Walk forward past removed nodes, but stop at a node with no next even if that node
            // is removed.
            while (after.isRemoved()) {
                after = after.getNext() ?: break
            }

            while (true) {
                val prevAfter = prevUpdater.get(after)
                // A prev that was already cleared stays null, so a cleared node is never linked
                // backward again.
                val prevBefore = if (prevAfter == null) null else before
                if (prevUpdater.compareAndSet(after, prevAfter, prevBefore)) {
                    before?.let { nextUpdater.set(it, after) }
                    // If a neighbour was removed while this ran, the outer loop searches again.
                    if ((after.isRemoved() && after.getNext() != null) ||
                        (before != null && before.isRemoved())
                    ) break
                    return
                }
            }
        }
    }
}
