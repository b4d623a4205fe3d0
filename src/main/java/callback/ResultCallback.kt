package callback

/**
 * Receives one result.
 */
fun interface ResultCallback<T> {
    fun onCall(data: T)
}
