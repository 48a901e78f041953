package F1

import kotlinx.coroutines.sync.SemaphoreSegment

/**
 * Creates a new [SemaphoreSegment] with the given id, linked to [prev].
 */
class AcquireSegmentFactory : Function2<Long, SemaphoreSegment, SemaphoreSegment> {
    /**
     * The instance is stateless, so the single shared INSTANCE can be reused anywhere.
     */
    override fun invoke(id: Long, prev: SemaphoreSegment): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)

    companion object {
        // @JvmField exposes INSTANCE as a plain static field with no getter.
        @JvmField
        val INSTANCE = AcquireSegmentFactory()
    }
}
