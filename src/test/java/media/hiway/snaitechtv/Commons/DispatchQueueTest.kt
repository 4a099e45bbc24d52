/*
 * Checks that DispatchQueue runs its DispatchNotify exactly once, when the last entered token
 * leaves, and that extra leaves of an already-left token change nothing.
 */
package media.hiway.snaitechtv.Commons

import org.junit.Assert.assertEquals
import org.junit.Test

class DispatchQueueTest {

    @Test
    fun notifiesOnceWhenTheLastEnteredTokenLeaves() {
        var runs = 0
        val queue = DispatchQueue().apply { myDispatchNotify = DispatchNotify { runs++ } }
        val a = Any()
        val b = Any()
        queue.enter(a)
        queue.enter(b)
        queue.leave(a)
        queue.leave(a)
        assertEquals(0, runs)
        queue.leave(b)
        queue.leave(b)
        assertEquals(1, runs)
    }
}
