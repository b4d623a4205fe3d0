/*
 * Runs a purchase for a given amount and product through the shared GoogleBillingManager, then
 * confirms it with the server in two posts. startPay records the amount and starts the Play flow.
 * Purchased items come back through purchaseListener, go to the check request and, if the server
 * accepts them there, on to the signed verification request. A verified purchase is consumed. When
 * data is returned and the recorded amount is positive, the PaySuccessListener is called and
 * purchase analytics are sent.
 */
package happy.pay;

import android.app.Activity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.Purchase;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.pay.GoogleBillingManager.PurchaseListener;
import happy.util.ClickThrottle;
import happy.util.DensityUtil;
import happy.util.EmptyUtil;
import happy.util.HttpUtils2;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.util.prefs.AdjustPrefs;
import happy.util.prefs.UserPrefs;

import org.apache.http.Header;
import org.json.JSONObject;

public class GooglePayHelper {
    private Activity activity;
    private GoogleBillingManager billingManager;
    private String tag = getClass().getSimpleName();

    /**
     * Registered on the shared manager in init. State 1 is Purchase.PurchaseState.PURCHASED; any
     * other state, such as pending, only shows a waiting toast and uploads nothing.
     */
    PurchaseListener purchaseListener = new PurchaseListener() {
        @Override
        public void onPurchased(Purchase purchase) {
            if (purchase.getPurchaseState() == 1) {
                uploadPurchase(purchase);
            } else {
                ToastUtil.showToast("等待支付中");
            }
        }
    };
    private PaySuccessListener callback;
    /**
     * Set by startPay and read when verification succeeds. It stays 0 until startPay runs, so a
     * purchase recovered at connect time is consumed but sends no success callback or analytics.
     */
    private float amount;
    private String productId;

    public GooglePayHelper(Activity context, PaySuccessListener callback) {
        this.activity = context;
        this.callback = callback;
        init();

    }

    /**
     * First server step: posts the user index, the purchase's first product id, the order id and
     * the current room id, with the common URL parameters. A code above 0 moves on to the signed
     * upload; otherwise the server msg is shown. On failure, a toast appears only when the
     * throwable has no message; otherwise the message is logged.
     */
    private void uploadPurchase(final Purchase purchase) {
        RequestParams params = new RequestParams();
        final String userId = UserPrefs.getIndex();
        final String productId = purchase.getProducts().get(0);
        final String googleOrderId = purchase.getOrderId();
        params.add("userId", userId);
        params.add("productid", productId);
        params.add("type", String.valueOf(1));
        params.add("googleOrderid", googleOrderId);
        params.add("roomId", String.valueOf(RoomConfig.roomID));
        HttpUtils2.postAsync(UrlBuilder.appendCommonParamsDefault(UrlBuilder2.googlePayCheckUrl()), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                super.onFailure(statusCode, headers, s, throwable);
                if (throwable.getMessage() == null) {
                    ToastUtil.showToast(R.string.recharge_fail_google);
                } else {
                    Logger.info(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                Logger.info(tag, "onSuccess: " + jsonObject);
                if (jsonObject.optInt("code") > 0) {
                    uploadPurchaseWithSign(purchase);
                }else {
                    ToastUtil.showToast(jsonObject.optString("msg"));
                }
            }

        });
    }

    /**
     * Second step: sends the raw purchase JSON and its signature, plus an MD5 key over user index,
     * order id, "&" and package name. Example: user "100", order "GPA.1" and package "a.b" hash
     * the string "100GPA.1&a.b".
     */
    private void uploadPurchaseWithSign(final Purchase purchase) {
        RequestParams params = new RequestParams();
        Logger.info(tag, "onPurchasesUpdated Purchase: " + purchase);
        final String userId = UserPrefs.getIndex();
        final String productId = purchase.getProducts().get(0);
        final String googleOrderId = purchase.getOrderId();
        params.add("acc_code", userId);
        params.add("gg_data", purchase.getOriginalJson());
        params.add("productid", productId);
        params.add("gg_sign", purchase.getSignature());
        params.add("tid", googleOrderId);
        String str = userId + googleOrderId + "&" + AppStatus.packageName;
        Logger.info(tag, "key === " + str);
        params.add("mykey", Utility.md5(str));
        params.add("curVersion", AppStatus.versionName);
        params.add("deviceId", DensityUtil.getDeviceId(activity));
        params.add("deviceType", "android");


        Logger.info(tag, "onPurchasesUpdated: " + params);
        HttpUtils2.postAsync(UrlBuilder2.googlePayDoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                super.onFailure(statusCode, headers, s, throwable);
                if (throwable.getMessage() == null) {
                    ToastUtil.showToast(R.string.recharge_fail_google);
                } else {
                    Logger.info(throwable.getMessage());
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                Logger.info(tag, "onSuccess: " + jsonObject);
                // Only a code of exactly 1 counts as success here. The purchase is consumed before
                // the data check, so a reply without data still consumes it but skips the callback
                // and analytics.
                if (jsonObject.optInt("code") == 1) {
                    billingManager.consumePurchase(purchase);
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (EmptyUtil.isEmpty(dataObj)) {
                        return;
                    }
                    if (amount > 0) {
                        callback.onPaySuccess();
                        ToastUtil.showToast(R.string.recharge_success2);
                        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.PURCHASE, null);
                        Logger.info(tag, "logEvent: " + amount);
                        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, (double) amount);
                        //Adjust充值统计事件
                        if (AdjustPrefs.canSendEvent()) {
                            Adjust.trackEvent(new AdjustEvent("2gy0ub"));

                            AdjustEvent adjustEvent = new AdjustEvent("2wfpf8");
                            // Revenue is the recorded amount, reported in HKD.
                            adjustEvent.setRevenue(amount, "HKD");
                            adjustEvent.addCallbackParameter("amount", "HKD" + amount);
                            adjustEvent.addCallbackParameter("userId", userId);
                            adjustEvent.addCallbackParameter("googleOrderId", googleOrderId);
                            adjustEvent.addCallbackParameter("version", AppStatus.versionName);
                            Adjust.trackEvent(adjustEvent);
                        }
                    }
                } else {
                    ToastUtil.showToast(jsonObject.optString("msg"));
                }
            }
        });
    }

    /**
     * Connects the shared manager with this activity and replaces its purchase listener with this
     * helper's, so purchases stop reaching any helper registered earlier.
     */
    public void init() {
        Logger.info(tag, "init");
        billingManager = GoogleBillingManager.getInstance();
        billingManager.connect(activity);
        billingManager.setPurchaseListener(purchaseListener);
    }

    /**
     * Amount and product id are stored even when the call is ignored. Billing starts only for a
     * positive amount and when ClickThrottle reports no throttle for 1000.
     */
    public void startPay(float amount,String productId) {
        this.amount = amount;
        this.productId = productId;
        if (amount > 0 && !ClickThrottle.isThrottled(1000)) {
            billingManager.pay(productId);
        }
    }

}
