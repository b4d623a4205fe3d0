/*
 * Callback that is told which channel completed a share successfully.
 */
package happy.share

interface ShareListener {
    fun onShareSuccess(shareType: ShareType)
}
