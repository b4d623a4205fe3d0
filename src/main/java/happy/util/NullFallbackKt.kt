/*
 * Returns the receiver, evaluating block only when the receiver is null.
 */
package happy.util

inline infix fun <T> T.orElse(block: () -> T) = this ?: block()
