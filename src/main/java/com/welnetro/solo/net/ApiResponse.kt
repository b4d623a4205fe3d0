package com.welnetro.solo.net

/**
 * The envelope of every 1v1 server answer: code [SUCCESS] carries data, any other code is a
 * service error with msg as its text.
 */
class ApiResponse<T> {
    var code: Int = SUCCESS
    var msg: String? = null
    var data: T? = null

    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
