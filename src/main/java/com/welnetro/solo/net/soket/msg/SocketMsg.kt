/*
 * Models one parsed socket frame: a numeric code plus an optional nested payload that carries a
 * sub-code and a string body, both printed by toString.
 */
package com.welnetro.solo.net.soket.msg

class SocketMsg {
    var code = 0

    override fun toString(): String {
        return "SocketMsg(code=$code, data=$data)"
    }

    var data: MsgData? = null

    inner class MsgData {
        var sub_code : Long = 0


        override fun toString(): String {
            return "MsgData(sub_code=$sub_code, data=$data)"
        }

        var data: String? = null
    }

}
