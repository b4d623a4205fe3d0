/*
 * Wraps a throwable with its callback, reporting the wrapped message.
 */
package com.welnetro.solo.net.im

class ImUploadFail(val callBack:ImResponseCallBack<*>, var realException: Throwable): Throwable() {
    override val message: String?
    get() = realException.message

}
