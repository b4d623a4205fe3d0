/*
 * Older purchase flow that loads the pay item list from the server, lets the caller pick an item
 * by index, and buys it through the shared GoogleBillingManager. Each purchase the manager reports
 * goes to the check request. If the server accepts it and its state is PURCHASED, it is verified
 * with a signed request and then consumed, and the returned cash and level go to
 * GooglePayCallback. Purchase analytics use the selected item's amount or, when nothing is
 * selected, the amount of the loaded item that matches.
 */
package happy.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.Purchase;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.GooglePayBean;
import happy.pay.GoogleBillingManager.PurchaseListener;
import happy.util.ClickThrottle;
import happy.util.DensityUtil;
import happy.util.EmptyUtil;
import happy.util.HttpUtils2;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.UrlBuilder2;
import happy.util.prefs.UserPrefs;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class LegacyGooglePayHelper {
    private Activity activity;
    private GoogleBillingManager billingManager;
    /**
     * Set to the first loaded item by loadPayItems and changed by selectItem; pay buys this item.
     */
    private GooglePayBean selectedItem;
    private String tag = getClass().getSimpleName();
    private List<GooglePayBean> payItems;
    private GooglePayCallback callback;

    /**
     * Uploads every reported purchase whatever its state; the state check happens after the check
     * request.
     */
    PurchaseListener purchaseListener = new PurchaseListener() {
        @Override
        public void onPurchased(Purchase purchase) {
            uploadPurchase(purchase);
        }
    };

    public LegacyGooglePayHelper(Activity context, GooglePayCallback callback) {
        this.activity = context;
        this.callback = callback;
        init();

    }

    /**
     * Unlike in the newer helper, this check post carries no room id and no common URL parameters.
     * It continues to verification only when the server code is above 0 and the purchase state is
     * 1 (PURCHASED). Otherwise the server msg is shown, which includes a pending purchase the
     * server accepted.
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
        HttpUtils2.postAsync(UrlBuilder2.googlePayCheckUrl(), params, new JsonHttpResponseHandler() {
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
                if (jsonObject.optInt("code") > 0 && purchase.getPurchaseState() == 1) {
                    verifyPurchase(purchase);
                }else {
                    ToastUtil.showToast(jsonObject.optString("msg"));
                }
            }

        });
    }

    /**
     * Builds the same signed request as the newer helper, with MD5 over user index, order id, "&"
     * and package name; any code above 0 counts as success.
     */
    private void verifyPurchase(final Purchase purchase) {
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


        Logger.info(tag, "onPurchasesUpdated: " + params.toString());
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
                if (jsonObject.optInt("code") > 0) {
                    billingManager.consumePurchase(purchase);
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (EmptyUtil.isEmpty(dataObj)) {
                        return;
                    }
                    // cash and level default to 0 when data lacks them.
                    long fee = dataObj.optLong("cash");
                    int vip = dataObj.optInt("level");
                    callback.onUserInfoUpdated(fee, vip);

                    AppEventsLogger logger = AppEventsLogger.newLogger(activity);
                    // Takes the amount from the selected item when there is one; otherwise it uses
                    // the loaded item whose product id matches this purchase. Amount strings are
                    // parsed with Double.parseDouble.
                    if (selectedItem != null) {
                        Logger.info(tag, "logEvent: " + selectedItem.amount);
                        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, Double.parseDouble(selectedItem.amount));
                    } else if (payItems != null && payItems.size() > 0) {
                        for (int i = 0; i < payItems.size(); i++) {
                            GooglePayBean payBean = payItems.get(i);
                            if (payBean.productid.equals(productId)) {
                                Logger.info(tag, "equals logEvent: " + selectedItem.amount);
                                logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, Double.parseDouble(payBean.amount));
                                break;
                            }
                        }
                    }
                    // This Adjust event is sent on every successful verification, with no revenue
                    // attached and no AdjustPrefs check.
                    Adjust.trackEvent(new AdjustEvent("2gy0ub"));
                    ToastUtil.showToast(R.string.recharge_success2);
                } else {
                    ToastUtil.showToast(jsonObject.optString("msg"));
                }
            }
        });
    }

    /**
     * Needs payItems loaded first; an index outside the list leaves the selection unchanged.
     */
    public void selectItem(int index) {
        if (index >= 0 && index < payItems.size()) {
            selectedItem = payItems.get(index);
        }
    }

    /**
     * Shows no_pay_item when nothing is selected or when the selected item has an empty product
     * id.
     */
    public void pay() {
        if (EmptyUtil.isEmpty(selectedItem) || TextUtils.isEmpty(selectedItem.productid)) {
            ToastUtil.showToast(activity.getString(R.string.no_pay_item));
            return;
        }
        payProduct(selectedItem.productid);
    }

    /**
     * On code 1, Gson parses the data array into the item list, the first item is preselected, and
     * the callback gets the list even when it is empty. Other codes and request failures leave the
     * list as it was.
     */
    public void loadPayItems() {
        HttpUtils2.getAsync(UrlBuilder2.googlePayConfigUrl(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);
                if (jsonObject.optInt("code") == 1) {
                    JSONArray dataArr = jsonObject.optJSONArray("data");
                    Gson gson = new Gson();
                    payItems = gson.fromJson(dataArr.toString(), new TypeToken<List<GooglePayBean>>() {
                    }.getType());
                    if (!EmptyUtil.isEmptyCollection(payItems)) {
                        selectedItem = payItems.get(0);
                    }
                    callback.onPayItemsLoaded(payItems);
                }
            }
        });
    }

    /**
     * Whichever helper calls init last receives the shared manager's purchases, the same as in the
     * newer helper.
     */
    public void init() {
        Logger.info(tag, "init");
        billingManager = GoogleBillingManager.getInstance();
        billingManager.connect(activity);
        billingManager.setPurchaseListener(purchaseListener);
    }

    /**
     * The Firebase purchase event is logged on every call, before the throttle check, so a
     * throttled tap still counts.
     */
    public void payProduct(String productId) {
        FirebaseAnalytics.getInstance(activity).logEvent(FirebaseAnalytics.Event.PURCHASE, null);
        if (!ClickThrottle.isThrottled(1000)) {
            billingManager.pay(productId);
        }
    }

}
