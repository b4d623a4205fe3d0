package com.welnetro.solo.net.soket.msg

/**
 * A tip pushed by the server (socket 1002007), e.g. error_no 20002 when the matched user has no
 * balance left.
 */
class MsgTip {
    var error_no: Int = 0
    var msg: String = ""
}
