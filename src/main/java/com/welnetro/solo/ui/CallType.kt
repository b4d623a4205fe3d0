package com.welnetro.solo.ui

/**
 * Declaration order sets ordinal values, so reordering changes ordinal() and compareTo results.
 */
enum class CallType {
    //待呼叫
    WAIT_ORDER,

    //呼叫中
    CALL_UP,

    //叫号中
    CALLING,

    //叫号结束
    ENDCALL;
}
