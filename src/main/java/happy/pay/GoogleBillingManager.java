/*
 * Wraps one Play Billing client that the pay helpers share. connect builds the client once and
 * starts a connection, and pay looks up product details and launches the purchase flow. Purchases
 * reported by Play reach the single registered PurchaseListener, whether they are new, already
 * owned, or found by the owned-purchase query after each successful setup. Work that needs a
 * connection goes through runWhenConnected, which runs it now, queues it in pendingTasks while
 * connecting, or opens a new connection for it. Once the server confirms a purchase,
 * consumePurchase consumes and acknowledges its token. connect must come before pay or
 * consumePurchase, because both use billingClient.
 */
package happy.pay;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zalveren.crystal.R;

import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GoogleBillingManager {
    /**
     * Created lazily by getInstance; every caller gets this same object, so the activity and
     * listener set on it are shared.
     */
    private static GoogleBillingManager instance;
    private BillingClient billingClient;
    /**
     * Activity from the latest connect call, used for launchBillingFlow; the client itself is
     * built only from the first one.
     */
    private Activity activity;
    private boolean connected;
    /**
     * Only one listener is held and each setPurchaseListener call replaces it, so purchases go to
     * whichever helper registered last.
     */
    private PurchaseListener purchaseListener;

    public interface PurchaseListener {
        void onPurchased(Purchase purchase);
    }

    /**
     * Listener for the connection that connect starts; it is reused to reconnect after a
     * disconnect.
     */
    BillingClientStateListener connectListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            Logger.info("GoogleBilling", "connectListener billingResult: " + billingResult);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                connected = true;
                // Re-delivers owned in-app purchases after every successful setup, so purchases
                // not yet consumed reach the listener again.
                queryInAppPurchases();
                // Runs queued tasks first in, first out, until the queue is empty.
                while (!pendingTasks.isEmpty()) {
                    pendingTasks.pollFirst().run();
                }
            }else{
                // On a failed setup nothing queued runs; tasks stay in pendingTasks until a later
                // setup succeeds.
                connected = false;
                ToastUtil.showToast("請檢查是否有Google服務，或者是否有要更新Google服務");
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            connected = false;
            ToastUtil.showToast("Google服務斷開連接,無法支付");
            // Reconnects at once with this same listener, so a successful reconnect again queries
            // purchases and drains the queue.
            billingClient.startConnection(this);
        }
    };


    /**
     * Tasks that runWhenConnected adds while the client is CONNECTING; whichever setup listener
     * next reports OK drains them.
     */
    private LinkedList<Runnable> pendingTasks = new LinkedList<>();

    /**
     * Opens a connection with a one-shot listener. On OK it drains earlier queued tasks before
     * running task, which keeps submission order; on any other result the task is neither run nor
     * queued. Unlike connectListener, it does not query purchases and does not reconnect on
     * disconnect.
     */
    private void connectAndRun(Runnable task) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    while (!pendingTasks.isEmpty()) {
                        pendingTasks.pollFirst().run();
                    }
                    if (task != null) {
                        task.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * Receives the results of billing flows. Example: OK with a null or empty list matches none of
     * the first three branches, so it shows the recharge failure toast. ITEM_ALREADY_OWNED passes
     * the list on only when the list is non-empty.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult,
                                       @Nullable List<Purchase> purchases) {
            Logger.info("GoogleBilling", "PurchasesUpdatedListener billingResult: " + billingResult);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null &&
                    purchases.size() > 0) {
                handlePurchases(purchases);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                ToastUtil.showToast(R.string.cancel);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Logger.info("GoogleBilling", "PurchasesUpdatedListener ITEM_ALREADY_OWNED: " + purchases);
                if (purchases != null && purchases.size() > 0) {
                    handlePurchases(purchases);
                }
            } else {
                ToastUtil.showToast(R.string.recharge_fail);
            }
        }
    };


    /**
     * Hands each purchase to the listener one at a time; with no listener set, the purchases are
     * only logged.
     */
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            Logger.info("GoogleBilling", "handlePurchases Purchase: " + purchase);
            // Reads the field once per purchase, so the null check and the call use the same
            // listener.
            PurchaseListener listener = purchaseListener;
            if (listener != null) {
                listener.onPurchased(purchase);
            }
        }
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * Entry point for buying an in-app product; the product query runs once the client is
     * connected.
     */
    public void pay(final String productId) {
        Logger.info("GoogleBilling", "GooglePay productId: " + productId);
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                queryProductDetails(productId);
            }
        });
    }

    /**
     * Decides by the client's own state: CONNECTED runs the task during this call, CONNECTING
     * queues it, and any other state starts a new connection for it.
     */
    private void runWhenConnected(Runnable runnable) {
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            runnable.run();
        } else if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTING) {
            pendingTasks.add(runnable);
        } else {
            connectAndRun(runnable);
        }
    }


    /**
     * Builds a one-product flow. Subscription products that have offers use the first offer's
     * token, and every other product is passed without a token. The user index from UserPrefs is
     * sent as the account id on the flow.
     */
    private void launchProductFlow(final ProductDetails productDetails) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                Logger.info("GoogleBilling", "launchBillingFlow--" + productDetails);
                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                if ("subs".equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                    // for a list of offers that are available to the user
                                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                    .build()
                    );
                } else {
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );
                }
                BillingFlowParams params =
                        BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .setObfuscatedAccountId(UserPrefs.getIndex())
                                .build();
                Logger.info("GoogleBilling", "launchBillingFlow : " + billingClient.launchBillingFlow(activity, params));
            }
        });

    }

    private static final String TAG = "GoogleBilling";

    /**
     * Fallback through the older SKU details API, used when product details are not supported.
     * Each returned SKU gets its own launch once connected. An empty result shows recharge_fail2,
     * and a non-OK result shows the billing debug message.
     */
    private void querySkuAndPurchase(final String productId) {
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.error(TAG, "doPayCompat skuDetailsList: " + skuDetailsList);
                    if (EmptyUtil.isEmptyCollection(skuDetailsList)) {
                        ToastUtil.showToast(R.string.recharge_fail2);
                        return;
                    }
                    for (final SkuDetails skuDetails : skuDetailsList) {
                        runWhenConnected(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info("GoogleBilling", "launchBillingFlow--" + skuDetails);
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                                        .setObfuscatedAccountId(UserPrefs.getIndex()).build();
                                Logger.info("GoogleBilling", "launchBillingFlow : " + billingClient.launchBillingFlow(activity, flowParams));
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Does nothing when the client is missing or not ready, so the consume is dropped rather than
     * queued.
     */
    void consume(final String purchaseToken) {
        if (billingClient != null && billingClient.isReady()) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            billingClient.consumeAsync(consumeParams, consumeListener);
        }
    }

    /**
     * Uses the same guard as consume; the result goes to acknowledgeListener, which ignores it.
     */
    void acknowledge(String purchaseToken) {
        if (billingClient != null && billingClient.isReady()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchaseToken)
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        }
    }

    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        }
    };

    /**
     * On any non-OK result the same token is consumed again once connected. No attempt count is
     * kept, so retries go on until a result is OK or the readiness check in consume skips the
     * call.
     */
    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        private void retryConsume(String purchaseToken) {
            consume(purchaseToken);
        }

        @Override
        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
            Logger.error(TAG, "onConsumeResponse billingResult:" + billingResult);
            Logger.error(TAG, "onConsumeResponse purchaseToken:" + purchaseToken);
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                //消耗失败,后台重新消耗
                runWhenConnected(() -> retryConsume(purchaseToken));
            }
        }
    };

    /**
     * Issues consume and acknowledge back to back for one token, without waiting for the consume
     * result.
     */
    private void consumeAndAcknowledge(String purchaseToken) {
        consume(purchaseToken);
        acknowledge(purchaseToken);
    }

    /**
     * Called by the helpers after the server confirms the purchase; it reads the token now and
     * runs the work once connected.
     */
    public void consumePurchase(Purchase purchase) {
        String purchaseToken;
        Logger.info("GoogleBilling", "consumeAsync: " + purchase);
        purchaseToken = purchase.getPurchaseToken();
        runWhenConnected(() -> consumeAndAcknowledge(purchaseToken));
    }

    private GoogleBillingManager() {

    }

    /**
     * Builds the client once, from the first activity passed, with pending purchases enabled.
     * Later calls only update activity and restart the connection when the client is not ready.
     */
    public void connect(Activity activity) {
        this.activity = activity;
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(purchasesUpdatedListener)
                    .build();
        }
        if (!billingClient.isReady()) {
            billingClient.startConnection(connectListener);
        }
    }

    /**
     * Creation is synchronized so that concurrent first calls make one instance; the return reads
     * the field outside the lock.
     */
    public static GoogleBillingManager getInstance() {
        synchronized (GoogleBillingManager.class) {
            if (instance == null) {
                instance = new GoogleBillingManager();
            }
        }
        return instance;
    }

    /**
     * An empty product id returns without any feedback. Queries one INAPP product. OK with results
     * launches a flow for each product, FEATURE_NOT_SUPPORTED retries through querySkuAndPurchase
     * with the same id, and any other code shows the billing debug message.
     */
    private void queryProductDetails(String productId) {

        if (EmptyUtil.isEmpty(productId)) {
            return;
        }

        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        Logger.error(TAG, "queryProductDetailsAsync productId: " + productId);
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@androidx.annotation.NonNull BillingResult billingResult,
                                                 @androidx.annotation.NonNull List<ProductDetails> productDetailsList) {
                Logger.error(TAG, "getProductInfo billingResult: " + billingResult);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.error(TAG, "getProductInfo productDetailsList: " + productDetailsList);
                    if (EmptyUtil.isEmptyCollection(productDetailsList)) {
                        ToastUtil.showToast(R.string.recharge_fail2);
                        return;
                    }
                    for (ProductDetails productDetails : productDetailsList) {
                        launchProductFlow(productDetails);
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    querySkuAndPurchase(productId);
                } else {
                    ToastUtil.showToast(billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Only an OK result with at least one purchase reaches handlePurchases; errors and empty lists
     * are only logged.
     */
    private void onQueryPurchasesResponse(BillingResult billingResult,
                                          List<Purchase> list) {
        Logger.info("GoogleBilling", "onQueryPurchasesResponse billingResult: " + billingResult);
        Logger.info("GoogleBilling", "onQueryPurchasesResponse List<Purchase>: " + list);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list.size() > 0) {
                handlePurchases(list);
            }
        }
    }


    /**
     * Asks for owned INAPP purchases; the answer arrives asynchronously in
     * onQueryPurchasesResponse.
     */
    private void queryInAppPurchases() {
        PurchasesResponseListener listener = (billingResult, list) -> onQueryPurchasesResponse(billingResult, list);
        QueryPurchasesParams queryPurchasesParams;
        queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, listener);
    }

}
