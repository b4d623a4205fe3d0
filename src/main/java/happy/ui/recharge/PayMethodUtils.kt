/*
 * Starts a recharge payment for one selected item through the channel that the item's payType
 * names. pay is the entry point. It uses the paying flag to refuse a second attempt while one is
 * pending, clears per-channel keys from the shared params map, then dispatches. Request-based
 * channels post params to a server and hand the response to the WeChat SDK (an app payment or a
 * mini program launch) or to the Alipay SDK. URL-based channels build a query string and open it
 * externally or in WebViewBannerActivity. Subscriptions are kept in disposables and disposed in
 * onDestroy, which runs only after bindLifecycle has registered this observer.
 */
package happy.ui.recharge

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alipay.sdk.app.PayTask
import com.loopj.android.http.Base64
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalveren.crystal.R
import happy.application.AppStatus
import happy.entity.PayItemEntity
import happy.entity.UserInformation
import happy.event.ArgsEvent2
import happy.https.HttpManager
import happy.pay.PayResult
import happy.pay.WeChatConfig
import happy.ui.WebViewBannerActivity
import happy.util.UrlBuilder2
import happy.util.EmptyUtil
import happy.util.LiveKeyManager
import happy.util.ToastUtil
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * anchorid, roomid and masterid are fixed for the instance and are used both in params and in the
 * URLs built by the open methods; roomid and masterid default to 0.
 */
class PayMethodUtils constructor(private val context: FragmentActivity, private val anchorid: Int, private val roomid: Int = 0, private val masterid: Int = 0) : DefaultLifecycleObserver {
    /**
     * Every request subscription is added here and none is removed, so the list grows with each
     * request until onDestroy disposes all of them.
     */
    private val disposables: MutableList<Disposable> = ArrayList()
    /**
     * Set by pay when it accepts an attempt. It is cleared by the request's doFinally, by
     * checkWxAvailable when WeChat is unusable, or at once by channels that only open a page or
     * show a toast.
     */
    private var paying = false
    /**
     * One request body per instance. userid is read once, at construction. pay removes the keys
     * written by earlier calls, then each pay method writes piid and its own keys here.
     */
    private val params: MutableMap<String, Any> = mutableMapOf(
        "anchorid" to anchorid,
        "roomid" to roomid,
        "masterid" to masterid,
        "userid" to UserInformation.getInstance().userId,
        "channel" to AppStatus.appChannel
    )

    /**
     * Call this with the host's lifecycle; without it onDestroy never runs and pending requests
     * are not disposed.
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun pay(id: Int, payItemEntity: PayItemEntity) {
        if (paying) {
            ToastUtil.showToast("正在请求支付中,请稍后")
            return
        }
        paying = true
        // Without this, keys from an earlier attempt would reach the next server. For example,
        // after payHeliBao sets twotype=1 and type=0, a later payWx would send them too. anchorid,
        // roomid, masterid, userid and channel are kept.
        params.keys.removeAll(listOf("piid", "ismv", "paytype", "twotype", "type"))
        // zxpay, bankpay, alipayH5 and yhpay clear paying before acting because they start no
        // request whose doFinally would clear it.
        when (payItemEntity.payType) {
            "wxpay" -> payWx(id)
            "helibao" -> payHeliBao(id)
            "alipay" -> payAlipay(id)
            "zxpay" -> { paying = false; openZxPay(payItemEntity, id) }
            "bankpay" -> { paying = false; openBankPay(payItemEntity, id) }
            "juhe" -> payJuhe(id, payItemEntity)
            "lejia" -> payLejia(id)
            "yunzhi" -> payMiWx(id)
            "heepay" -> payHeepay(id)
            "alipayH5" -> { paying = false; openAlipayH5(payItemEntity, id) }
            "yhpay" -> { paying = false; ToastUtil.showToast(R.string.recharge_name10) }
            else -> {
                // An unknown payType releases the flag and asks the user to update the app.
                paying = false
                ToastUtil.showToast("请更新到最新版App，才能支付")
            }
        }
    }

    /**
     * Returns true only when WeChat is installed and reports a support API level of at least
     * 0x22000001. Otherwise it shows the matching toast and clears paying itself, so callers only
     * need to return on false.
     */
    private fun checkWxAvailable(): Boolean {
        val wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        if (!wxapi.isWXAppInstalled) {
            ToastUtil.showToast(R.string.recharge_error_tip4)
        } else {
            if (wxapi.wxAppSupportAPI < 0x22000001) {
                ToastUtil.showToast(R.string.recharge_error_tip5)
            } else {
                return true;
            }
        }
        paying = false
        return false
    }


    /**
     * Used after HttpManager.requestJson results, to run toasts on the activity's UI thread.
     */
    private fun runOnUiThread(action: Runnable) {
        context.runOnUiThread(action)
    }

    /**
     * Copies seven signed fields of a server response into a PayReq and sends it to WeChat. appid
     * is first stored in the shared WeChatConfig.wechatAppId. getString throws JSONException if
     * any of these fields is missing.
     */
    private fun sendWxPay(jsonObject: JSONObject) {
        WeChatConfig.wechatAppId = jsonObject.getString("appid")
        val wxapi = WXAPIFactory.createWXAPI(
            context,
            WeChatConfig.wechatAppId
        )
        wxapi.registerApp(WeChatConfig.wechatAppId)
        val req = PayReq()
        req.appId = WeChatConfig.wechatAppId
        req.partnerId = jsonObject.getString("partnerid")
        req.prepayId = jsonObject.getString("prepayid")
        req.nonceStr = jsonObject.getString("noncestr")
        req.timeStamp = jsonObject.getString("timestamp")
        req.packageValue = jsonObject.getString("package")
        req.sign = jsonObject.getString("sign")
        wxapi.sendReq(req)
    }

    /**
     * Opens the release build of a WeChat mini program. userName is the original_id from the
     * server and path is its start page with a query. appId is stored in WeChatConfig.wechatAppId
     * before the API object is created.
     */
    private fun launchMiniProgram(userName: String, appId: String, path: String) {
        WeChatConfig.wechatAppId = appId
        val wxapi = WXAPIFactory.createWXAPI(
            context,
            WeChatConfig.wechatAppId
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        wxapi.sendReq(req)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposing cancels pending requests so their callbacks no longer run after destruction;
        // RxJava's doFinally also runs on dispose.
        disposables.forEach { it.dispose() }
    }

    //微信支付
    fun payWx(id: Int) {
        if (!checkWxAvailable()) return
        // payWx sends only piid beyond the base keys; it sets no ismv or paytype.
        params["piid"] = id
        disposables.add(
            HttpManager.requestJsonMain(UrlBuilder2.wxPayUrl(), params)
                .doFinally { paying = false }
                .subscribe(
                    { jsonObject ->
                        val code = jsonObject.optInt("code")
                        // Only code 1 carries a data object with the WeChat order fields; any
                        // other code gives the generic failure toast.
                        if (code == 1) {
                            val data = jsonObject.getJSONObject("data")
                            sendWxPay(data)
                        } else {
                            ToastUtil.showToast(R.string.recharge_fail)
                        }
                    },
                    {
                        ToastUtil.showToast(R.string.recharge_fail)
                    })
        )
    }

    fun payLejia(id: Int) {
        if (!checkWxAvailable()) return
        params["piid"] = id
        params["ismv"] = 6
        params["paytype"] = 8
        disposables.add(
            HttpManager.requestJsonMain(UrlBuilder2.lejiaPayUrl(), params)
                .doFinally { paying = false }
                .subscribe(
                    { jsonObject ->
                        if (jsonObject != null) {
                            // package_json travels as a query value, so it is Base64-encoded
                            // without line breaks and then URL-encoded. For example, Base64
                            // "ab+c/d==" becomes "ab%2Bc%2Fd%3D%3D". If URL encoding throws, the
                            // plain Base64 text is used.
                            val encode = jsonObject.optString("package_json").toByteArray()
                            var encodeOut: String = Base64.encodeToString(encode, Base64.NO_WRAP)
                            try {
                                encodeOut = URLEncoder.encode(encodeOut, "UTF-8")
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }
                            val path = "page/component/confirm/index?data=${encodeOut}"

                            launchMiniProgram(jsonObject.optString("original_id"), jsonObject.optString("appid"),
                                path)

                        } else {
                            ToastUtil.showToast(R.string.recharge_fail)
                        }
                    },
                    {
                        ToastUtil.showToast(R.string.recharge_fail)
                    })
        )

    }

    /**
     * Posts to the item's own payUrl rather than to a UrlBuilder2 address.
     */
    fun payJuhe(id: Int, payItemEntity: PayItemEntity) {
        if (!checkWxAvailable()) return
        params["piid"] = id
        params["ismv"] = 6
        params["paytype"] = 8
        disposables.add(
            HttpManager.requestJsonMain(payItemEntity.payUrl, params)
                .doFinally { paying = false }
                .subscribe(
                    { jsonObject ->
                        if (!EmptyUtil.isEmpty(jsonObject)) {
                            val bizContentJson = jsonObject.optJSONObject("biz_content")
                            if (!EmptyUtil.isEmpty(bizContentJson)) {
                                val payToken = bizContentJson.optString("pay_token")
                                val userName = jsonObject.optString("original_id")
                                val appId = jsonObject.optString("appid")
                                val path = jsonObject.optString("path") + "?token=$payToken"
                                launchMiniProgram(userName, appId, path)

                            } else {
                                ToastUtil.showToast(R.string.recharge_fail)
                            }
                        } else {
                            ToastUtil.showToast(R.string.recharge_fail)
                        }
                    },
                    {
                        ToastUtil.showToast(R.string.recharge_fail)
                    })
        )
    }


    fun payMiWx(id: Int) {
        if (!checkWxAvailable()) return
        params["piid"] = id
        params["ismv"] = 6
        params["paytype"] = 8
        disposables.add(
            HttpManager.requestJsonMain(UrlBuilder2.yunZhiPayUrl(), params)
                .doFinally { paying = false }
                .subscribe(
                    { jsonObject ->
                        if (jsonObject != null) {
                            WeChatConfig.wechatAppId = jsonObject.optString("appid")
                            // 重定向到小程序
                            val json = jsonObject.optJSONArray("package_json")
                            // The mini program opens only when package_json is a non-empty array;
                            // otherwise no toast or launch follows. With app_id "a1" and prepay_id
                            // "p9" the start path is "pages/index/index?appId=a1&prepayId=p9".
                            if (EmptyUtil.isNotEmpty(json)) {
                                try {
                                    val appId = jsonObject.optString("app_id", "")
                                    val prepayid = jsonObject.optString("prepay_id", "")
                                    val username = jsonObject.optString("original_id", "")
                                    val path = "pages/index/index?appId=$appId&prepayId=$prepayid"
                                    launchMiniProgram(username, appId, path)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            ToastUtil.showToast(R.string.recharge_fail)
                        }
                    },
                    {
                        ToastUtil.showToast(R.string.recharge_fail)
                    })
        )
    }

    /**
     * Builds a GET URL from the item's payUrl with fixed paytype=8 and ismv=5 plus a key from
     * LiveKeyManager, and hands it to whichever app handles ACTION_VIEW. Values are appended as
     * they are.
     */
    fun openZxPay(payItemEntity: PayItemEntity, piid: Int) {
        val builder = StringBuilder()
        builder.append(payItemEntity.payUrl)
            .append("?piid=$piid")
            .append("&userid=" + UserInformation.getInstance().userId)
            .append("&paytype=8")
            .append("&roomid=$roomid")
            .append("&masterid=$masterid")
            .append("&key=" + LiveKeyManager.buildLiveKey())
            .append("&ismv=5")
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString())))
    }

    /**
     * Opens the bank page inside the app, passing only piid and userid in the query.
     */
    fun openBankPay(payItemEntity: PayItemEntity, piid: Int) {
        val builder = StringBuilder()
        builder.append(payItemEntity.payUrl)
            .append("?piid=$piid")
            .append("&userid=" + UserInformation.getInstance().userId)
        val bankIntent = Intent(context, WebViewBannerActivity::class.java)
        bankIntent.putExtra("webtitle", context.getString(R.string.recharge_name11))
        bankIntent.putExtra("weburl", builder.toString())
        context.startActivity(bankIntent)
    }

    //支付宝支付
    fun openAlipayH5(payItemEntity: PayItemEntity, piid: Int) {
        // Uses paytype=3, as payAlipay does, but opens the server page in WebViewBannerActivity
        // instead of calling the SDK.
        val builder = StringBuilder()
        builder.append(payItemEntity.payUrl)
            .append("?piid=$piid")
            .append("&paytype=3")
            .append("&isandroid=1")
            .append("&anchorid=" + (anchorid))
            .append("&userid=" + UserInformation.getInstance().userId)
            .append("&ismv=6")
            .append("&roomid=$roomid")
            .append("&masterid=$masterid")

        val alipayIntent = Intent(context, WebViewBannerActivity::class.java)
        alipayIntent.putExtra("webtitle", context.getString(R.string.recharge_name12))
        alipayIntent.putExtra("weburl", builder.toString())
        context.startActivity(alipayIntent)
    }

    //支付宝支付
    fun payAlipay(piid: Int) {
        // Adds to the shared params, which pay clears of keys left by an earlier call.
        params["piid"] = piid
        params["paytype"] = 3
        // Uses requestJson rather than requestJsonMain, and each outcome is posted back with
        // runOnUiThread. PayTask.payV2 returns the Alipay result map only when the user leaves the
        // Alipay flow, and that map goes to showAlipayResult.
        disposables.add(
            HttpManager.requestJson(UrlBuilder2.aliPayUrl(), params)
                .doFinally { paying = false }
                .subscribe(
                    { jsonObject ->
                        if (jsonObject.getInt("code") == 1) {
                            val data = jsonObject.getJSONObject("data")
                            // SignContent is the signed order string that PayTask expects; if it
                            // is missing, an empty string is passed.
                            val sign = data.optString("SignContent")
                            val pay = PayTask(context)
                            val result = pay.payV2(sign, true)
                            runOnUiThread { showAlipayResult(result) }
                        } else {
                            runOnUiThread { this.showRechargeFail() }
                        }
                    },
                    {
                        ToastUtil.showToast(R.string.recharge_fail)
                    })
        )
    }

    /**
     * Maps the SDK status to a toast: "9000" gives success, "8000" gives recharge_sure, and any
     * other value, including a missing one, gives failure.
     */
    private fun showAlipayResult(result: Map<String, String>) {
        val payResult = PayResult(result)
        val resultStatus = payResult.resultStatus
        if (TextUtils.equals(resultStatus, "9000")) {
            // Posts ArgsEvent2(16384) on the default EventBus only in the "9000" case.
            EventBus.getDefault().post(ArgsEvent2(16384))
            ToastUtil.showToast(R.string.recharge_success)
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.showToast(R.string.recharge_sure)
            } else {
                ToastUtil.showToast(R.string.recharge_fail)
            }
        }
    }

    private fun showRechargeFail() {
        ToastUtil.showToast(R.string.recharge_fail)
    }

    //合利宝支付
    fun payHeliBao(piid: Int) {
        // Sets the most keys of any channel: ismv=7, paytype=8, twotype=1 and type=0.
        if (!checkWxAvailable()) return
        params["piid"] = piid
        params["ismv"] = 7
        params["paytype"] = 8
        params["twotype"] = 1
        params["type"] = 0
        disposables.add(
            HttpManager.requestJsonMain(UrlBuilder2.heliWxPayUrl(), params)
                .doFinally { paying = false }
                .subscribe(
                    { jsonObject ->
                        if (jsonObject==null) {
                            ToastUtil.showToast(R.string.recharge_fail)
                        } else {
                            // Unlike payWx, the whole response, not a data child, holds the PayReq
                            // fields.
                            sendWxPay(jsonObject)
                        }
                    },
                    {
                        ToastUtil.showToast(R.string.recharge_fail)
                    })
        )


    }

    //汇付宝支付
    fun payHeepay(piid: Int) {
        if (!checkWxAvailable()) return
        params["piid"] = piid
        params["ismv"] = 6
        params["paytype"] = 8
        disposables.add(
            HttpManager.requestJsonMain(UrlBuilder2.heePayUrl(), params)
                .doFinally { paying = false }
                .subscribe(
                    { jsonObject ->
                        val code = jsonObject.optInt("code")
                        if (code == 1) {
                            val data = jsonObject.optJSONObject("data")
                            val agent_bill_id = data.optString("agent_bill_id")
                            val token_id = data.optString("token_id")
                            val agent_id = data.optString("agent_id")
                        } else {
                            // When the code is not 1, the server's own msg text is shown instead
                            // of a fixed string.
                            ToastUtil.showToast(jsonObject.optString("msg"))
                        }
                    },
                    {
                        ToastUtil.showToast(R.string.recharge_fail)
                    })
        )

    }
}
