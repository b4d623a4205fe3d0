/*
 * Persists the current date topic name under MMKV key "time" for FgcHelper.refreshTopic.
 */
package com.welnetro.solo.push

import com.tencent.mmkv.MMKV

class FgcTimeStore {


    companion object {

        fun setTime(time: String) {
            MMKV.defaultMMKV().encode("time", time)
        }

        fun getTime(): String? {
            return MMKV.defaultMMKV().decodeString("time")
        }

    }
}
