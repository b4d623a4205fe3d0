/*
 * Exposes methods that web page script in a WebView can call, those marked @JavascriptInterface,
 * and turns each into an app action: opening activities, showing dialogs, posting EventBus events
 * or sending HTTP requests. WebView invokes these methods off the UI thread, so most of them hand
 * their work to runOnMainUI. That method does nothing when the weakly held activity is gone or
 * finishing. The task methods share doTaskAction, which runs an action inside a room. Outside a
 * room it goes to randomEnter, which loads or reuses an anchor list kept in static fields shared
 * by every instance, and toRoomLive then enters a random anchor's room.
 */
package happy.jsinterface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.opensource.svgaplayer.SVGAParser;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import happy.application.AppStatus;
import happy.dialog.NoMoneyDF;
import happy.dialog.PersonInfoDialogNew;
import happy.dialog.ShareDF;
import happy.entity.LiveInfoBean;
import happy.entity.RoomConfig;
import happy.event.DataEvent2;
import happy.event.IntValueEvent;
import happy.event.ObjectTypedEvent;
import happy.ui.OtherPersonInfoActivity;
import happy.ui.WebViewBannerActivity;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.live.LoadingDialog;
import happy.ui.recharge.RechargeH5Activity;
import happy.ui.voice.df.SignDialogHelper;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder;
import happy.util.UrlBuilder2;
import happy.util.Utility;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class JsBridge {
    /**
     * Held weakly so the bridge does not keep the activity alive; get() may return null once the
     * activity is collected.
     */
    protected WeakReference<FragmentActivity> context;
    private WebView rootView;
    private static final String TAG = "androidInterface";
    /**
     * Set only by the three-argument constructor; ShowUserCardOther shows nothing while it is
     * null.
     */
    private FragmentManager manager;
    /**
     * Kept between calls so noMoney reuses one dialog and can check whether it is already showing.
     */
    private NoMoneyDF moneyDialog;
    private SVGAParser svgaParser;
    /**
     * Non-null while an anchor list request is in flight; randomEnter returns early while it is
     * set, and doFinally clears it.
     */
    private Disposable disposable;
    /**
     * Static, so the anchor cache and its timestamp are shared by every bridge; starting at 0
     * makes the first randomEnter fetch.
     */
    public static long lastRequestTime = 0;
    public static List<LiveInfoBean> anchors = new ArrayList<>();

    private Handler handler;

    /**
     * Inside a room, runs action on the UI thread and then dismissDialog; otherwise the action is
     * dropped and a random room is entered. A null action, as from taskWatchLiving, is allowed.
     */
    private void doTaskAction(callback.Action action) {
        runOnMainUI(() -> {
            if (AppStatus.isInRoom) {
                if (action != null) action.run();
                dismissDialog();
            } else {
                randomEnter();
            }
        });
    }

    /**
     * Created lazily with AppStatus.instance rather than the activity, then reused for each
     * preload.
     */
    private SVGAParser getNotEmptySvgaParser() {
        if (svgaParser == null) {
            svgaParser = new SVGAParser(AppStatus.instance);
        }
        return svgaParser;
    }

    /**
     * Shows a loading dialog, then either fetches a fresh anchor list or reuses the cached one,
     * and enters a random anchor's room through toRoomLive.
     */
    private void randomEnter() {
        if (disposable != null) return;
        Activity activity = context.get();
        // Nothing is shown for an activity that is gone or finishing.
        if (activity == null || activity.isFinishing()) return;
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.showDialog();
        long time = System.currentTimeMillis();
        // Reuse the cached anchor list for two minutes
        if (time - lastRequestTime >= 120000 || anchors.isEmpty()) {
            // The cache is cleared before the request, so a failed or empty response leaves it
            // empty and the next call fetches again.
            anchors.clear();
            disposable = rxhttp.RxHttp.get(UrlBuilder2.anchorListByTypeUrl(0))
                    .asJSONObject()
                    .map(new Function<JSONObject, List<LiveInfoBean>>() {
                        @Override
                        public List<LiveInfoBean> apply(JSONObject jsonObject) throws Throwable {
                            List<LiveInfoBean> secondList;
                            String result = GeneralUtils.decryptResponse(jsonObject);
                            secondList = new ArrayList<>();
                            try {
                                // A missing or empty decrypted body returns the just-cleared list,
                                // so toRoomLive then does nothing.
                                if (result == null || result.isEmpty()) return anchors;
                                JSONArray array = new JSONArray(result);
                                int length = array.length();
                                for (int i = 0; i < length; i++) {
                                    LiveInfoBean infoBean = new LiveInfoBean(array.optJSONObject(i));
                                    // Anchors with LocalAnchor 1 are preferred; the rest go to
                                    // secondList and are used only when none qualify. E.g. 3 such
                                    // anchors among 10 give a list of 3, and none among 10 give
                                    // all 10.
                                    if (infoBean.LocalAnchor == 1) {
                                        anchors.add(infoBean);
                                    } else {
                                        secondList.add(infoBean);
                                    }
                                }
                                if (anchors.isEmpty()) {
                                    anchors.addAll(secondList);
                                    secondList.clear();
                                }
                            } catch (Exception ignored) {
                            }
                            // A parse error stops the loop, and anchors added before it are kept
                            // and returned.
                            return anchors;
                        }
                    }).doFinally(new Action() {
                        @Override
                        public void run() throws Throwable {
                            // Runs on success, error or disposal, so the dialog closes and a new
                            // request may start.
                            dialog.hideDialog();
                            disposable = null;
                        }
                    })
                    .to(RxLife.toMain(context.get()))
                    .subscribe(new Consumer<List<LiveInfoBean>>() {
                        @Override
                        public void accept(List<LiveInfoBean> liveInfoBeans) throws Throwable {
                            // The timestamp is set even for an empty list, but the isEmpty check
                            // above still forces a refetch in that case.
                            lastRequestTime = System.currentTimeMillis();
                            // toRoomLive runs only on success; errors are only logged and enter no
                            // room.
                            toRoomLive();
                        }
                    }, throwable -> Logger.debug(throwable.getMessage()));
        } else {
            // Cache hit: e.g. a list loaded 60000 ms ago is reused without a request.
            dialog.hideDialog();
            toRoomLive();
        }
    }

    private void toRoomLive() {
        if (anchors.isEmpty()) return;
        LiveRoomEnterer liveRoomEnterer = new LiveRoomEnterer(context.get()) {
            @Override
            protected void startRoomActivity(Intent intent) {
                context.get().startActivity(intent);
            }
        };
        // Index in 0..size-1; a list of 5 yields 0 to 4.
        int index = new Random().nextInt(anchors.size());
        liveRoomEnterer.enterRoom(anchors.get(index), RoomConfig.isSecret, null);
    }

    public JsBridge(FragmentActivity activity, WebView rootView) {
        this.context = new WeakReference<>(activity);
        this.rootView = rootView;
    }

    public JsBridge(FragmentActivity activity, WebView rootView, FragmentManager fragmentManager) {
        this.context = new WeakReference<>(activity);
        this.rootView = rootView;
        manager = fragmentManager;
    }

    /**
     * Only checks that str is a JSON object, showing a data error toast when it is not.
     */
    @JavascriptInterface
    public void AliyunVeirfy(String str) {
        Log.i(TAG, "AliyunVeirfy: " + str);
        if (!Utility.isJsonObject(str)) {
            ToastUtil.showToast(R.string.data_error);
        }
    }

    @JavascriptInterface
    public void dismissDialog() {
    }

    @JavascriptInterface
    public void GoBackApp() {
        Log.i(TAG, "GoBackApp.");
    }

    @JavascriptInterface
    public void GoGooglePay(int mark, String pid) {
        Logger.info(TAG, "GoGooglePay");
    }

    /**
     * Opens OtherPersonInfoActivity with the id under the extra key uid.
     */
    @JavascriptInterface
    public void GoPerson(final int userId) {
        runOnMainUI(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context.get(), OtherPersonInfoActivity.class);
                intent.putExtra("uid", userId);
                context.get().startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void GoRoom(final int anchorId) {
        runOnMainUI(new Runnable() {
            @Override
            public void run() {
                LiveRoomEnterer roomEnterer = new LiveRoomEnterer(context.get()) {
                    @Override
                    protected void startRoomActivity(Intent intent) {
                        context.get().startActivity(intent);
                    }
                };
                roomEnterer.enterAnchorRoom(anchorId, 1);
            }
        });
    }

    @JavascriptInterface
    public void Guest() {
        Log.i(TAG, "Guest: ");
    }

    @JavascriptInterface
    public void ShowUserCardOther(int platForm, int uid) {
        runOnMainUI(() -> {
            if (manager != null) {
                PersonInfoDialogNew infoDialog = new PersonInfoDialogNew(context.get(), manager);
                infoDialog.showWithPlat(platForm, uid);
            }
        });
    }

    @JavascriptInterface
    public void backRecharge() {
    }

    /**
     * Both checks run on the calling thread before the hop to the UI thread: while
     * RoomConfig.isLive is set, or for an id of 0, a toast is shown and nothing else happens.
     */
    @JavascriptInterface
    public void changeAnchor(int id) {
        if (RoomConfig.isLive) {
            ToastUtil.showToast("正在开播无法切换房间");
            return;
        }
        if (id == 0) {
            ToastUtil.showToast("该主播不存在");
            return;
        }
        runOnMainUI(() -> {
            // The room's own peer id only gets a toast; any other id is posted as
            // IntValueEvent(303, id, 1). dismissDialog runs in both cases.
            if (id == RoomConfig.peerid) {
                ToastUtil.showToast(R.string.user_exception1);
            } else
                EventBus.getDefault().post(new IntValueEvent(303, id, 1));
            dismissDialog();
        });
    }

    @JavascriptInterface
    public void closeGame() {
    }

    @JavascriptInterface
    public void exit() {
        Log.i(TAG, "exit: ");
    }

    @JavascriptInterface
    public void exitApp() {
        // Hands the current activity to AppStatus.exitApp on the UI thread.
        runOnMainUI(() -> AppStatus.exitApp(context.get()));
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void firstGooglePay(float price, String productId) {
        // Sends a request to payActiveHitUrl(2) with the common parameters appended; the reply is
        // discarded and errors are only logged.
        rxhttp.RxHttp.get(UrlBuilder.appendCommonParams(AppStatus.instance, UrlBuilder2.payActiveHitUrl(2)))
                .asString()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                }, throwable -> Logger.debug(throwable.getMessage()));
    }

    /**
     * Same as goOtherWeb except that no webtitle extra is set.
     */
    @JavascriptInterface
    public void goBigWebView(String url) {
        runOnMainUI(() -> {
            Intent intent = new Intent(context.get(), WebViewBannerActivity.class);
            intent.putExtra("weburl", url);
            context.get().startActivity(intent);
        });
    }

    @JavascriptInterface
    public void goMyPrivilege() {
        runOnMainUI(() -> {
        });
    }

    @JavascriptInterface
    public void goOtherWeb(final String url, final String title) {
        runOnMainUI(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context.get(), WebViewBannerActivity.class);
                intent.putExtra("weburl", url);
                intent.putExtra("webtitle", title);
                context.get().startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void goPay() {
        Logger.info(TAG, "goPay");
    }

    /**
     * The three ids go to RechargeH5Activity under masterid, anchorid and roomid; taskToRecharge
     * opens the same screen with none.
     */
    @JavascriptInterface
    public void goRecharge(final int anchorid, final int roomid, final int masterid) {
        runOnMainUI(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context.get(), RechargeH5Activity.class);
                intent.putExtra("masterid", masterid);
                intent.putExtra("anchorid", anchorid);
                intent.putExtra("roomid", roomid);
                context.get().startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void intoApp() {
        Log.i(TAG, "intoApp: ");
    }

    @JavascriptInterface
    public void noMoney() {
        runOnMainUI(() -> {
            // The dialog is created once and shown only if not already showing, so repeated calls
            // do not stack dialogs.
            if (moneyDialog == null) moneyDialog = new NoMoneyDF();
            if (!moneyDialog.isShowing())
                moneyDialog.showDialog(context.get().getSupportFragmentManager());
        });
    }

    @JavascriptInterface
    public void openSignIn() {
        runOnMainUI(() -> {
            FragmentActivity activity = context.get();
            // A new helper each call; the sign dialog uses the activity's own fragment manager,
            // not manager.
            SignDialogHelper helper = new SignDialogHelper();
            helper.showSignDialog(activity.getSupportFragmentManager());
        });
    }

    @JavascriptInterface
    public void preDownloadSVGA(String url) {
        Log.e(TAG, ": " + url);
        // Empty urls are dropped before any thread hop.
        if (EmptyUtil.isEmpty(url)) return;
        runOnMainUI(() -> {
            try {
                SVGAParser parser = getNotEmptySvgaParser();
                // No callbacks are passed, so nothing here uses the decoded result; a malformed
                // url is only logged.
                parser.decodeFromURL(new URL(url), null, null);
            } catch (MalformedURLException e) {
                Logger.debug(e.getMessage());
            }
        });
    }

    /**
     * Executes run on the UI thread, through runOnUiThread from another thread or directly when
     * already on the main looper. It returns silently when the activity reference is empty,
     * collected or finishing, so queued UI work is dropped instead of touching that activity.
     */
    public void runOnMainUI(Runnable run) {
        if (!EmptyUtil.isNotEmpty(context) || context.get() == null || context.get().isFinishing()) {
            return;
        }
        if (!(Looper.getMainLooper() == Looper.myLooper())) {
            context.get().runOnUiThread(run);
        } else {
            run.run();
        }
    }

    @JavascriptInterface
    public void sendSocketGift(int giftid, int count) {
        Logger.error(TAG, giftid + " " + count);
        // Posted straight from the calling thread, not through runOnMainUI, with type 13, the gift
        // id and the count.
        EventBus.getDefault().post(new ObjectTypedEvent(13, giftid, count));
        dismissDialog();
    }

    @JavascriptInterface
    public void share(String url, String imgurl, String title, String content) {
        runOnMainUI(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    public void showShareDialog(String shareText) {
        runOnMainUI(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = context.get();
                if (activity == null) return;
                try {
                    // Reads url and content, each defaulting to an empty string; invalid JSON is
                    // logged and shows no dialog.
                    JSONObject json = new JSONObject(shareText);
                    String url = json.optString("url", "");
                    String content = json.optString("content", "");
                    ShareDF.Companion.newInstance(content, url).showDialog(activity.getSupportFragmentManager());
                } catch (JSONException e) {
                    Logger.debug(e.getMessage());
                }
            }
        });
    }

    @JavascriptInterface
    public void taskOpenChatInput() {
        // Inside a room posts DataEvent2(131073); outside one, enters a random room.
        doTaskAction(() -> EventBus.getDefault().post(new DataEvent2(131073)));
    }

    @JavascriptInterface
    public void taskOpenGame(String preview) {
        // Unlike doTaskAction, outside a room this opens preview in WebViewBannerActivity instead
        // of entering a random room.
        runOnMainUI(() -> {
            if (AppStatus.isInRoom) {
                EventBus.getDefault().post(new DataEvent2(131080));
                dismissDialog();
            } else {
                Intent intent = new Intent(context.get(), WebViewBannerActivity.class);
                intent.putExtra("weburl", preview);
                context.get().startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void taskOpenGiftDialog() {
        // The event carries RoomConfig.NikeName and RoomConfig.peerLevel, with -1 between them.
        doTaskAction(() -> EventBus.getDefault().post(new ObjectTypedEvent(11, RoomConfig.NikeName, -1, RoomConfig.peerLevel)));
    }

    @JavascriptInterface
    public void taskToRecharge() {
        runOnMainUI(() -> {
            Intent intent = new Intent(context.get(), RechargeH5Activity.class);
            context.get().startActivity(intent);
        });
    }

    @JavascriptInterface
    public void taskWatchLiving() {
        // With a null action, inside a room only dismissDialog runs; outside one, a random room is
        // entered.
        doTaskAction(null);
    }
}
