/*
 * Supplies Kotlin's Random API on top of ThreadLocalRandom. Each call fetches
 * ThreadLocalRandom.current(), so every calling thread draws from its own generator and the
 * instance itself keeps no state.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/** An [AbstractPlatformRandom] that delegates to [ThreadLocalRandom]. */
internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    /**
     * Looked up on every access, so one instance can be used from many threads without the threads
     * sharing a generator.
     */
    override val impl: Random
        get() = java.util.concurrent.ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double =
        java.util.concurrent.ThreadLocalRandom.current().nextDouble(until)

    override fun nextInt(from: Int, until: Int): Int =
        java.util.concurrent.ThreadLocalRandom.current().nextInt(from, until)

    override fun nextLong(until: Long): Long =
        java.util.concurrent.ThreadLocalRandom.current().nextLong(until)

    override fun nextLong(from: Long, until: Long): Long =
        java.util.concurrent.ThreadLocalRandom.current().nextLong(from, until)
}
