/*
 * Holds process-wide session data: the anchor detail stored by NetSource.refreshToken, the user's
 * out info, and a free-call count written under a ReentrantLock that NetSource.refreshCount also
 * takes.
 */
package com.welnetro.solo.dataSource

import androidx.lifecycle.MutableLiveData
import com.welnetro.solo.bean.UserAnchorDetail
import com.welnetro.solo.bean.UserOutInfo
import com.welnetro.solo.config.SoloConfig
import java.util.concurrent.locks.ReentrantLock

class SessionState {

    companion object {
        var anchorDetail: UserAnchorDetail?=null
        var outInfo: UserOutInfo= UserOutInfo()
        /**
         * Volatile so readers that skip the lock still see the latest count.
         */
        @Volatile
        var freeCallCount: Int = 0
        private var lock:ReentrantLock=ReentrantLock()
        val lockStatus:MutableLiveData<Boolean> =MutableLiveData()
        fun getLock():ReentrantLock{
            return lock
        }
        fun isInRoom():Boolean{
            return SoloConfig.instance.soloFactory.getMyUserIsInRoom()
        }
        fun updateFreeCallCount(count:Int){
            SessionState.getLock().lock()
            SessionState.freeCallCount = count
            SessionState.getLock().unlock()
        }
        // 检查当前逻辑判断嘉宾是否可用
        fun isAnchorEnabled():Boolean{
            // Read once into a local so both checks see the same object: null or disable_status 1
            // gives false, any other status such as 0 gives true.
            val  anchorDetail:UserAnchorDetail? = anchorDetail
            if (anchorDetail!=null && anchorDetail.disable_status  != 1) {
               return true
            }
            return false
        }

    }
}
