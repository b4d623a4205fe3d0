/*
 * Callback contract for reporting that a selection was cleared or that its count changed.
 */
package happy.view.giftDialog

interface GiftSelectionListener {
    fun onSelectionCleared()
    fun onSelectionCountChange(selectNum:Int)
}
