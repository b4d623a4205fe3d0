/*
 * Callback contract for a gift page that reports which item was picked and when its count changes.
 */
package happy.view.giftDialog

import android.view.View
import happy.entity.GiftItemEntity

interface GiftItemSelectListener {
    fun onGiftItemSelect(page: Int, view: View, data: GiftItemEntity, position: Int)
    fun onGiftSelectNumChange(count:Int)
}
