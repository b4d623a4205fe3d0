package com.welnetro.solo.net.soket.msg

import com.welnetro.solo.bean.SoloUser
import java.io.Serializable

/**
 * A call being launched (socket 1002001): who calls whom, the anchor's price and the free-card
 * terms of this call.
 */
class CallUpInfo : Serializable {
    var from_user_id: String? = null
    var to_user_id: String? = null
    var anchor_id: String? = null
    var anchor_price: Long = 0
    var call_type: Int = 0
    var free_time: Int = 0
    var is_free_card: Boolean = false
    var pay_price: Long = 0
    var fromUser: SoloUser? = null
    var toUser: SoloUser? = null
}
