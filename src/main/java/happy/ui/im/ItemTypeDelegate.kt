/*
 * Returns item type 1 for chat messages whose sender index equals the current user index from
 * UserPrefs, and 0 otherwise, including null.
 */
package happy.ui.im

import com.chad.library.adapter.base.util.MultiTypeDelegate
import happy.entity.ChatContent
import happy.util.prefs.UserPrefs

class ItemTypeDelegate : MultiTypeDelegate<ChatContent>() {

    override fun getItemType(t: ChatContent?): Int {
        if (t != null) {
            if (t.fromUserIdx == UserPrefs.getIndexInt()) {
                return 1
            }
        }
        return 0
    }
}
