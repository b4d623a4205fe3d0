/*
 * Provides default handling for the person-info dialog's listener, bound to one Activity. Avatar
 * clicks and the voice "more" action do nothing, and forbid and kick only show a "not supported"
 * toast. Report opens a ReportDialog whose callback turns the JSON reply into a toast. The class
 * is abstract, so concrete subclasses supply it to the dialog.
 */
package happy.application

import android.app.Activity
import android.text.TextUtils
import android.widget.Toast
import com.welnetro.utils.ToastUtils
import com.zalveren.crystal.R
import happy.dialog.PersonInfoDialogNew
import happy.entity.LiveInfoBean
import happy.entity.RoomUserSimpleInfo
import happy.util.ToastUtil
import happy.view.ReportDialog
import org.json.JSONObject

abstract class AbstractPersonInfoActions(private val activity: Activity) : PersonInfoDialogNew.PersonInfoListener {
    /**
     * 用户头像点击 默认不做反应
     **/
    override fun onAvatarClick(bean: LiveInfoBean?) = Unit

    /**
     * 举报恶意操作
     **/
    override fun onReport(userId: Int, reportType: Int) = ReportDialog(activity, reportType).run {
        // The callback gets the report reply as a JSONObject, or null when there is no usable
        // reply, which shows report_fail2.
        this.setCallback {
            if (it != null) {
                // A reply without a "code" key shows nothing at all.
                if (it.has("code")) {
                    try {
                        // Only code "1" counts as success, and its toast appears only when "msg"
                        // is present. Any other code shows report_fail, and a read error shows
                        // report_fail2.
                        if (TextUtils.equals(it.getString("code"), "1")) {
                            if (it.has("msg")) {
                                val result = it.getString("msg")
                                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            ToastUtil.showToast(R.string.report_fail)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.showToast(R.string.report_fail2)
                    }
                }
            } else {
                ToastUtil.showToast(R.string.report_fail2)
            }
        }
        // The callback is attached before the dialog is shown, so no reply can arrive without it.
        this.show()
    }

    /**
     * 禁言Ta或者解除禁言
     **/
    override fun onForbid(info: RoomUserSimpleInfo?, isForbid: Boolean) = ToastUtils.showText("不支持该操作").let { }
    /** 语音聊天更多 **/
    override fun onVoiceMore(info: RoomUserSimpleInfo?) = Unit
    /** 踢下麦 **/
    override fun onKick(info: RoomUserSimpleInfo?, reason: String?, type: Int) = ToastUtils.showText("不支持该操作").let { }
}
