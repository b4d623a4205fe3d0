package com.welnetro.solo.net.soket.msg

import com.welnetro.solo.bean.SoloUser

/**
 * A call accepted (socket 1002002/1002003): the call's guid and the stream and room to join.
 */
class CallSuccess {
    var from_user_id: String? = null
    var to_user_id: String? = null
    var guid: String? = null
    var stream_id: String? = null
    var home_num: String? = null
    var anchor_id: String? = null
    var fromUser: SoloUser? = null
    var toUser: SoloUser? = null
}
