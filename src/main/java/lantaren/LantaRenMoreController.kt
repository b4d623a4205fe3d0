/*
 * Replaces the bottom tools' more button behaviour with a dialog. initFlags wires the button, and
 * the dialog shares toolsListener with the other tools.
 */
package lantaren

import android.view.View
import androidx.fragment.app.FragmentActivity
import happy.ui.live.RoomBottomToolsController
import happy.ui.part.df.PartMoreDF

class LantaRenMoreController(
    context: FragmentActivity,
    mParentView: View
) : RoomBottomToolsController(context, mParentView) {
    private fun onMoreClick(v: View) {
        PartMoreDF().apply {
            // The dialog's choices go back through the controller's toolsListener.
            mListener = toolsListener
        }.showDialog(activity.supportFragmentManager)
    }

    override fun  initFlags() {
        moreBtn.setOnClickListener { onMoreClick(it) }
    }
}
