package happy.ui.im

import androidx.lifecycle.MutableLiveData

/**
 * Tells the screens that the unread message counts changed: posting true makes the observers
 * (the main tab bar) count the unread messages again.
 */
class UnreadCountManager private constructor() {

    val unreadLiveData = MutableLiveData<Boolean>()

    companion object {
        private val manager by lazy { UnreadCountManager() }

        @JvmStatic
        fun getInstance(): UnreadCountManager = manager
    }
}
