/*
 * Describes a game entry by id, icon and link URLs, name and open mode. It derives a display
 * height from the mode and the screen size.
 */
package happy.entity

import happy.application.AppStatus
import happy.util.ScreenUtil2

class GameInfo {

    var gid = 0
    var iconurl: String? = null
    var linkurl: String? = null
    /**
     * Null is returned as an empty string.
     */
    var name: String? = null
        get() = if (field == null) {
            ""
        } else field
    var openmodel = 0
    var width = 0f
    /**
     * Mode 0 returns the full screen height and mode 1 half of it. Otherwise the stored height is
     * scaled to the screen width and capped at the screen height: 300 by 600 on a 1080-wide screen
     * gives 2160 before the cap. A height with no width is returned unchanged, and anything else
     * gives 200.
     */
    var height = 0f
        get() {
            if (openmodel == 0) {
                return ScreenUtil2.getScreenHeight(AppStatus.instance).toFloat()
            }
            if (openmodel == 1) {
                return ScreenUtil2.getScreenHeight(AppStatus.instance) / 2f
            }
            if (width != 0f && field != 0f) {
                val desHeight = field / width * ScreenUtil2.getScreenWidth(AppStatus.instance)
                return if (desHeight > ScreenUtil2.getScreenHeight(AppStatus.instance)) {
                    ScreenUtil2.getScreenHeight(AppStatus.instance).toFloat()
                } else {
                    desHeight
                }
            }
            return if (width == 0f && field != 0f) {
                field
            } else 200f
        }
}
