/*
 * Bottom sheet offering block or unblock, report and cancel for a SimpleUser taken from its
 * arguments. onCreate reads the user and starts a block-status request behind a loading dialog,
 * and its answer sets blacked, which decides whether the block button confirms a removal (-1) or
 * adds directly (1). blackTv is only assigned in onViewCreated, while the status callback writes
 * to it. Success of a block change dismisses the sheet, and failure leaves it open with a toast.
 */
package happy.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.welnetro.solo.bean.BlackStatus
import com.welnetro.solo.dataSource.NetSource
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.zalveren.crystal.R
import dialog.LoadingDialog
import happy.entity.SimpleUser
import happy.ui.live.ConfirmDialog
import happy.ui.pk.PkBottomSheetDialog
import happy.util.ToastUtil
import happy.view.ReportDialog

class UserOperateDf : PkBottomSheetDialog() {

    private var user: SimpleUser? = null
    private lateinit var blackTv: TextView
    /**
     * Stays false until the status answer arrives, so a tap before then sends an add request.
     */
    private var blacked = false
    private var loadingDialog: LoadingDialog? = null
    /**
     * Each access looks the view up again through requireView, so these getters only work while
     * the view exists.
     */
    private val bottom_handle_seal: View get() = requireView().findViewById(R.id.bottom_handle_seal)
    private val bottom_handle_report: View get() = requireView().findViewById(R.id.bottom_handle_report)
    private val bottom_handle_cancel: View get() = requireView().findViewById(R.id.bottom_handle_cancel)

    override fun getLayoutId(): Int {
        return R.layout.dialog_user_operate
    }

    override fun initViews() {
        // With no user, only the cancel button gets a listener.
        user?.let { u ->
            bottom_handle_seal.setOnClickListener {
                // Removing from the black list asks for confirmation first; adding does not.
                if (blacked) {
                    ConfirmDialog(
                        context, getString(R.string.delete),
                        getString(R.string.delete_black, u.nickname)
                    ) { blackUser(-1) }.show()
                } else {
                    blackUser(1)
                }
            }
            bottom_handle_report.setOnClickListener {
                val reportDialog = ReportDialog(context, u.uid)
                // As the room's report: code "1" shows the server's msg, another code report_fail,
                // no answer report_fail2.
                reportDialog.setCallback { result ->
                    if (result == null) ToastUtil.showToast(R.string.report_fail2)
                    else if (result.optString("code") == "1") ToastUtil.showToast(result.optString("msg"))
                    else ToastUtil.showToast(R.string.report_fail)
                }
                reportDialog.show()
                // Closes this sheet right away; the report dialog stays on screen and reports
                // through its own callback.
                dismissAllowingStateLoss()
            }
        }
        bottom_handle_cancel.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extra = arguments
        if (extra != null) {
            // A missing "user" entry leaves user null, which turns off the status request and both
            // actions.
            user = extra.getSerializable("user") as SimpleUser?
        }
        // The request starts before the view is created, so its answer may come back before
        // onViewCreated has run.
        loadBlackStatus()
    }

    // state 1 adds the user to the black list, -1 removes them
    private fun blackUser(state: Int) {
        user?.let {
            NetSource.createBlackStatusRequest(it.uid.toString(), state, this)
                .request(object : OnApiResponseListener<Void?> {
                    override fun onSuccess(data: Void?) {
                        if (state == 1) {
                            ToastUtil.showToast(R.string.add_black_success)
                        } else {
                            ToastUtil.showToast(getString(R.string.remove_black_success))
                        }
                        // Dismissal happens only on success; on failure the sheet stays open so
                        // the user can tap again.
                        dismissAllowingStateLoss()
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        if (state == 1) {
                            ToastUtil.showToast(getString(R.string.black_fail))
                        } else {
                            ToastUtil.showToast(getString(R.string.black_remove_fail))
                        }
                    }
                })
        }
    }

    private fun loadBlackStatus() {
        user?.let {
            // Created once and reused if loadBlackStatus runs again.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog()
            }
            // Shown on the child fragment manager, so it belongs to this sheet.
            loadingDialog!!.showDialog(childFragmentManager)
            NetSource.createBlockRequest(it.uid.toString(), this)
                .request(object : OnApiResponseListener<BlackStatus?> {
                    override fun onSuccess(blackStatus: BlackStatus?) {
                        blackStatus?.apply {
                            // A status of 1 means the user is already blocked, the same value
                            // blackUser sends to add them.
                            blacked = status == 1
                            if (blacked) {
                                // Only the blocked case changes the text; otherwise the layout's
                                // own label stays.
                                blackTv.setText(R.string.add_black_already)
                            }
                        }
                        // The loading dialog is dismissed both on success and on failure, so it
                        // never stays up after a reply.
                        loadingDialog?.dismissAllowingStateLoss()
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        loadingDialog?.dismissAllowingStateLoss()
                    }
                })
        }
    }

    override fun onDestroy() {
        // Closes the loading dialog if the sheet is destroyed while the request is still pending.
        loadingDialog?.dismissAllowingStateLoss()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same view as bottom_handle_seal; the text set on it labels the block button.
        blackTv = view.findViewById(R.id.bottom_handle_seal)
    }

    companion object {

        /**
         * The "user" key must match the one onCreate reads.
         */
        fun newInstance(user: SimpleUser): UserOperateDf {
            val args = Bundle()
            args.putSerializable("user", user)
            val fragment = UserOperateDf()
            fragment.arguments = args
            return fragment
        }
    }
}
