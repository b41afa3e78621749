/*
 * Supplies INSTANCE, one reusable SegmentFactory whose every call returns a new SemaphoreSegment
 * for the given id and previous segment, with 0 as the third argument. It carries the same
 * createSegment name, arity and signature metadata as SegmentCreator and builds segments the same
 * way.
 */
package coroutines.sync

import kotlinx.coroutines.sync.SemaphoreKt
import kotlinx.coroutines.sync.SemaphoreSegment
import kotlin.jvm.internal.FunctionReferenceImpl

// Reference to createSegment: builds the next semaphore segment.
class SegmentFactory(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = SegmentFactory(
            2, SemaphoreKt::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }
}
