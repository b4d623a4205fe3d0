package com.welnetro.solo.net.soket.msg

import com.welnetro.solo.bean.SoloUser
import java.io.Serializable

/**
 * A call hung up (socket 1002004); duration is the connected time in seconds, 0 when the call was
 * never answered.
 */
class CallHandUp : Serializable {
    var from_user_id: String? = null
    var to_user_id: String? = null
    var fromUser: SoloUser? = null
    var toUser: SoloUser? = null
    var duration: Long = 0
    var guid: String? = null

    fun isHandUpInCalling(): Boolean = duration > 0
}
