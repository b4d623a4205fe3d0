/*
 * Static helpers used across the Android app, built around a few pieces of process-wide state. A
 * connectivity receiver, registered through registerNetworkReceiver, updates
 * AppStatus.networkAvailable and networkType and announces changes through EventBus. Locale
 * detection caches a numeric code in languageType and a tag in language on first use, and the
 * language checks, count formatters and appendLanguageParam read that cache. The remaining helpers
 * cover resource-id lookups for levels, guards and digit images, sorting of gift and user lists,
 * unit and date formatting, click throttling, byte decoding, and an asynchronous request that
 * loads the current user's settings into AppStatus and UserPrefs.
 */
package happy.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.ChatContentReceived;
import happy.entity.GiftItemEntity;
import happy.entity.GuardBeanSocket;
import happy.entity.LevelInfo;
import happy.entity.UserInfo;
import happy.event.BaseIntEvent;
import happy.event.ChatEvent;
import happy.event.IntValueEvent;
import happy.exception.NetAPIException;
import happy.socket.RoomMessageHandler;
import happy.util.prefs.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import span.ScaledImageSpan;

public class Utility {
    /**
     * Parsers keyed by pattern string, filled lazily by parseDate; each is created with the
     * English locale and then reused for every later parse with the same pattern.
     */
    private static Map<String, SimpleDateFormat> dateFormatCache = new HashMap<>();
    /**
     * Set only by networkStateReceiver: 11 when Wi-Fi is connected, 22 when mobile data is
     * connected, 0 otherwise. These codes differ from the 4/5/0 that getNetworkType returns.
     */
    public static int networkType = 0;
    /**
     * Assigned in init() from AppStatus.instance and null until init runs.
     */
    private static Context appContext = null;
    /**
     * Time in milliseconds of the last click that isFastClick accepted; rejected clicks leave it
     * unchanged.
     */
    private static long lastClickTime;
    /**
     * Tag chosen by detectLanguage ("zh-cn", "zh-tw", "ar-ae" or "en-us"); null until detection
     * has run.
     */
    public static String language;
    /**
     * 包名
     */
    private static String packageName = "com.zalveren.crystal";

    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Shared receiver for connectivity broadcasts, attached and detached through
     * registerNetworkReceiver and unregisterNetworkReceiver. Each broadcast recomputes
     * availability, stores it in AppStatus.networkAvailable and networkType, and posts a
     * BaseIntEvent and an IntValueEvent with id 101 and value 11 for Wi-Fi, 12 for mobile or 10
     * for no connection.
     */
    static BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Wi-Fi info is read first. If the device reports no Wi-Fi info, getState throws,
                // the catch at the end swallows it, and nothing is updated or posted.
                NetworkInfo.State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                boolean isConnected = Utility.isNetworkAvailable(context);
                boolean changed;
                // changed compares the new availability with the previous AppStatus value, so
                // connected events are posted only on a transition: two Wi-Fi broadcasts in a row
                // post once.
                if (AppStatus.networkAvailable == isConnected) {
                    changed = false;
                } else {
                    changed = true;
                }
                // Stored before any branch returns, so the next broadcast compares against this
                // one.
                AppStatus.networkAvailable = isConnected;

                if (state == NetworkInfo.State.CONNECTED) {
                    networkType = 11;
                    Logger.info("网络是WIFI");
                    if (changed) {
                        //发送网络变化的广播
                        EventBus.getDefault().post(new BaseIntEvent(101, 11));
                        EventBus.getDefault().post(new IntValueEvent(101, 11));
                    }
                    // Returning here skips the mobile check, so Wi-Fi wins when both are
                    // connected.
                    return;
                }
                // Android returns null for a network type the device does not support, so the
                // mobile lookup is null-checked before getState.
                if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                    NetworkInfo.State mobileState = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                    if (mobileState == NetworkInfo.State.CONNECTED) {
                        networkType = 22;
                        if (changed) {
                            EventBus.getDefault().post(new BaseIntEvent(101, 12));
                            EventBus.getDefault().post(new IntValueEvent(101, 12));
                        }
                        Logger.info("网络是2G/3G");
                        return;
                    }
                }
                // Reached when neither network is connected. Unlike the connected branches, the
                // value-10 events and the chat tip are posted on every such broadcast, not only on
                // a change. The tip formats the no-network string into the official-tip template
                // and posts it as a broadcast-string chat item.
                networkType = 0;
                EventBus.getDefault().post(new BaseIntEvent(101, 10));
                EventBus.getDefault().post(new IntValueEvent(101, 10));

                // 添加一条提示信息到聊天区。
                EventBus.getDefault().post(new ChatEvent(new ChatContentReceived()
                        .setActionType(ChatContentReceived.ACTION_TYPE_BROADCAST_STRING)
                        .setContent(new Object[]{AppStatus.instance.getString(R.string.official_tip, AppStatus.instance.getString(R.string.no_net))})
                        .setGift(false).build()));
                Logger.error("网络未连接！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Reads the active network and matches its type name case-insensitively: "WIFI" gives 4 and
     * "MOBILE" gives 5. No active network, a disconnected one, or any other type gives 0.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        int netType = 0;

        if (netInfo != null && netInfo.isConnected()) {
            String typeName = netInfo.getTypeName();
            if (typeName.equalsIgnoreCase("WIFI"))
                netType = 4;
            else if (typeName.equalsIgnoreCase("MOBILE"))
                netType = 5;
        }
        return netType;
    }

    /**
     * Decodes the drawable chosen by getLevelIconResId; BitmapFactory returns null when the
     * resource cannot be decoded as a bitmap.
     */
    public static Bitmap getLevelBitmap(Context context, int level) {
        return BitmapFactory.decodeResource(context.getResources(), getLevelIconResId(context, level));
    }

    /**
     * Uses the theme-less getDrawable overload with the id from getLevelIconResId.
     */
    public static Drawable getLevelDrawable(Context context, int level) {
        return context.getResources().getDrawable(getLevelIconResId(context, level));
    }


    /**
     * Looks up a drawable by name in the app's own package, such as "lv36" for level 36. Any level
     * not listed falls back to "lv1". getIdentifier returns 0 when no drawable has that name.
     */
    public static int getLevelIconResId(Context context, int usLevel) {
        ApplicationInfo appInfo = context.getApplicationInfo();

        int level;
        switch (usLevel) {
            case 16:
                level = context.getResources().getIdentifier("lv12", "drawable", appInfo.packageName);
                break;
            case 11:
                level = context.getResources().getIdentifier("lv11", "drawable", appInfo.packageName);
                break;
            case 31:
                level = context.getResources().getIdentifier("lv31", "drawable", appInfo.packageName);
                break;
            case 30:
                level = context.getResources().getIdentifier("lv30", "drawable", appInfo.packageName);
                break;
            case 500:
                level = context.getResources().getIdentifier("lv500", "drawable", appInfo.packageName);
                break;
            case 400:
                level = context.getResources().getIdentifier("lv400", "drawable", appInfo.packageName);
                break;
            case 300:
                level = context.getResources().getIdentifier("lv300", "drawable", appInfo.packageName);
                break;
            case 200:
                level = context.getResources().getIdentifier("lv200", "drawable", appInfo.packageName);
                break;
            case 36:
                level = context.getResources().getIdentifier("lv36", "drawable", appInfo.packageName);
                break;
            case 21:
                level = context.getResources().getIdentifier("lv21", "drawable", appInfo.packageName);
                break;
            case 22:
                level = context.getResources().getIdentifier("lv22", "drawable", appInfo.packageName);
                break;
            case 23:
                level = context.getResources().getIdentifier("lv23", "drawable", appInfo.packageName);
                break;
            case 24:
                level = context.getResources().getIdentifier("lv24", "drawable", appInfo.packageName);
                break;
            case 25:
                level = context.getResources().getIdentifier("lv25", "drawable", appInfo.packageName);
                break;
            case 26:
                level = context.getResources().getIdentifier("lv26", "drawable", appInfo.packageName);
                break;
            case 13:
                level = context.getResources().getIdentifier("lv13", "drawable", appInfo.packageName);
                break;
            case 12:
                level = context.getResources().getIdentifier("lv12", "drawable", appInfo.packageName);
                break;
            case 14:
                level = context.getResources().getIdentifier("lv14", "drawable", appInfo.packageName);
                break;
            default:
                level = context.getResources().getIdentifier("lv1", "drawable", appInfo.packageName);
                break;
        }

        return level;
    }


    /**
     * True only when the running package name exactly equals the packageName constant. isOverseas
     * builds on this check.
     */
    public static boolean isOwnPackage(Context context) {
        return packageName.equals(context.getPackageName());
    }


    /**
     * WebView拼接Android 用户信息
     *
     * @param strUrl      要拼接的url
     * @param usRoomID    房间ID
     * @param MyIndexName 用户名
     */
    public static String appendUserParams(String strUrl, int usRoomID, String MyIndexName) {

        // A URL that already carries the parameters is returned unchanged, so repeated calls do
        // not append them twice. A null URL is treated as empty.
        if (StringUtils.orEmpty(strUrl).contains("?user=") || StringUtils.orEmpty(strUrl).contains("&touser=")) {
            return strUrl;
        }
        // Example: "page", room 42 and name "abc" give "page?user=abc&touser=42&type=3". The name
        // is appended exactly as given.
        return StringUtils.orEmpty(strUrl) + "?user=" + MyIndexName + "&touser=" + usRoomID + "&type=3";
    }


    // phoneType = 0代表其他系统，1代表vivo\oppo,2华为，
    static int phoneType = -1;
    public static boolean initialized = false;

    /**
     * Called once the SDKs are set up: keeps the application context for the helpers here.
     */
    public static void init() {
        appContext = AppStatus.instance;
        initialized = true;
    }

    /**
     * Device and app facts for the start-up log.
     */
    public static String getDebugInfo() {
        // Produces the lower-cased brand, the model, the SDK level, and the version name followed
        // by the version code in parentheses.
        return getPhoneBrand() + " " + Build.MODEL + " sdk " + Build.VERSION.SDK_INT + " app "
                + AppStatus.versionName + "(" + AppStatus.versionCode + ")";
    }

    /**
     * 根据手机品牌确定phoneType
     */
    public static void detectPhoneType() {
        // The brand is already lower-cased, so the contains checks below match regardless of case.
        // The result is cached in phoneType, which stays -1 until this runs and is read lazily by
        // the brand check further down.
        String brand = getPhoneBrand();
        Logger.error("phoneBrand : " + brand);
        // Matching is by substring, so any brand string that contains one of the listed names
        // qualifies.
        if (brand.contains("vivo") || brand.contains("oppo")) {
            phoneType = 1;
        } else if (brand.contains("huawei") || brand.contains("honor")) {
            phoneType = 2;
        } else {
            phoneType = 0;
        }
        Logger.error("phone : " + phoneType);
    }


    // 当前语言类型
    public static int languageType = 0;

    // 0:未检测, 2:简体中文, 3:英文, 4:阿拉伯语, 12:繁体中文
    public static int detectLanguage() {
        // Detection runs only while languageType is 0 or negative. Every branch sets a positive
        // code, so later calls return the cached value until getLanguage resets it.
        if (languageType <= 0) {
            Locale locale = Locale.getDefault();
            // Builds "language-country" in lower case, so a zh/TW locale gives "zh-tw" and a
            // locale with no country gives "zh-".
            String language = locale.getLanguage() + "-" + locale.getCountry();
            language = language.toLowerCase();
            Logger.error("转化前 language : " + language);
            // Any tag containing "zh" counts as Chinese. It is simplified (2) only if it also
            // contains "cn", so "zh-tw", "zh-hk" and a bare "zh-" all become traditional (12).
            if (language.contains("zh")) {
                if (language.contains("cn")) {
                    languageType = 2;
                    language = "zh-cn";
                } else {
                    languageType = 12;
                    language = "zh-tw";
                }
            } else if (language.startsWith("ar-")) {
                // Matched by the "ar-" prefix, which also covers an Arabic locale with no country.
                // "ar-eg", for example, maps to 4 with the tag normalized to "ar-ae". Every other
                // locale becomes English (3).
                languageType = 4;
                language = "ar-ae";
            } else {
                languageType = 3;
                language = "en-us";
            }
            Logger.error("转化后 language : " + language);
            // The local variable shadows the static field, so the field is written only here,
            // after normalization.
            Utility.language = language;
        }
        return languageType;
    }

    public static boolean isArabic() {
        // Each language check starts detection itself, so it works even if nothing has called
        // detectLanguage yet.
        if (languageType <= 0) detectLanguage();
        return languageType == 4;
    }


    // 判断是否是简体中文
    public static boolean isSimplifiedChinese() {

        if (languageType <= 0) detectLanguage();
        return languageType == 2;

    }

    // 判断是否是繁体中文
    public static boolean isTraditionalChinese() {
        if (languageType <= 0) detectLanguage();
        return languageType == 12;
    }

    /**
     * 判断是否是快速点击双击事件 快速点击被判定为无效
     */
    public static boolean isFastClick() {
        // The 800 ms window is measured from the last accepted click, not the last attempt. Clicks
        // at 0, 500 and 1000 ms give false, true and false, because 1000 − 0 is not below 800. A
        // zero or negative difference counts as accepted.
        boolean isFastClick = false;
        long timeD;
        long time = System.currentTimeMillis();
        timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            isFastClick = true;
        } else {
            lastClickTime = time;
        }
        return isFastClick;
    }

    /**
     * 当前语言是否为中文（简体或繁体）
     */
    public static boolean isChinese() {
        // True for codes 2 and 12. The first call triggers detection if needed.
        return isSimplifiedChinese() || isTraditionalChinese();
    }

    /**
     * 华为手机
     */
    public static boolean isHuaweiDevice(){

        // Brand detection runs on first use. Code 2 means the brand contained one of the second
        // pair of names checked in detectPhoneType.
        if (phoneType < 0) detectPhoneType();
        return phoneType == 2;
    }

    /**
     * 语言类型是否为6
     */
    public static boolean isLanguageSix() {
        if(languageType <= 0){
            detectLanguage();
        }
        return languageType == 6;
    }

    /**
     * 是不是json
     * @param json
     */
    public static boolean isJsonObject(String json) {
        // Only the first and last characters are checked. Any text wrapped in braces passes, such
        // as "{a}", while " {}" with a leading space fails.
        if (EmptyUtil.isEmpty(json)) {
            return false;
        }
        if (json.startsWith("{") && json.endsWith("}")) {
            return true;
        }
        return false;
    }


    /**
     * 当前语言是否从右到左
     */
    public static boolean isRtlLocale(Context context){
        //获取当前应用程序的语言
        Locale locale=context.getResources().getConfiguration().locale;
        // The locale comes from the resources' configuration rather than Locale.getDefault(), so
        // an app-level locale override decides the result. An Arabic locale gives true.
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }



    /**
     * Whether the system runs animations (animator duration scale not set to 0).
     */
    public static boolean isEnabled(Context context) {
        // A missing setting defaults to 1, which counts as enabled; only a scale of exactly 0
        // returns false.
        return android.provider.Settings.Global.getFloat(context.getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    /***
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context, no active network, or a network that is not available all give false.
        // isAvailable reports whether the network is usable, not that a connection is established.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }


    /**
     * 对外版本对要屏蔽未成年人保护
     *
     * @return true 屏蔽  false 不屏蔽
     */
    public static boolean isOverseas() {
        // True when running under the packageName constant, or when the detected language is
        // neither simplified nor traditional Chinese.
        return Utility.isOwnPackage(AppStatus.instance) || !Utility.isChinese();
    }

    /**
     * 判断当前用户是否开启未成年模式
     *
     * @return false表示未开启未成年模式，true开启了未成年模式
     */
    public static boolean isAdolescentRestricted() {
        // Outside the overseas case, the result follows AppStatus.teenModeEnabled, which
        // fetchLoginSettings fills from the server response.
        if (Utility.isOverseas()) return false;
        return AppStatus.teenModeEnabled;
    }

    /**
     * Hashes the string's bytes in the platform default charset (UTF-8 on Android) and returns 32
     * lowercase hex digits. Any exception, including one from a null input, is printed and yields
     * an empty string.
     */
    public static String md5(String string) {
        String hex = "";
        try {
            StringBuffer buffer = new StringBuffer();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            byte[] data = digest.digest();

            for (int i = 0; i < data.length; i++) {
                // 转换为无符号整数
                int n = data[i];
                // Java bytes are signed, so -1 becomes 255 before formatting.
                if (n < 0) {
                    n = n + 256;
                }
                // 不足两位时补0
                if (n < 16) {
                    // Values below 16 have a single hex digit, so a leading zero keeps each byte
                    // at two characters: 10 becomes "0a".
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(n));
            }
            hex = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * Simplified Chinese: 123456 gives "12.3" plus the wan string, 250000000 gives "2.50" plus the
     * yi string, and anything below 100000 is returned as the plain number. String.format uses the
     * default locale, so the decimal separator may be a comma.
     */
    public static String formatCount(Context context, long count) {

        if (languageType <= 0) detectLanguage();

        if (languageType == 2) {
            // 简体中文
            if (count >= 100000000) {
                return String.format("%.2f", count / 100000000.0) + context.getString(R.string.yi);
            } else if (count >= 100000) {
                return String.format("%.1f", count / 10000.0) + context.getString(R.string.wan);
            } else {
                return "" + count;
            }
        } else {
            // 其他语言
            if (count >= 1000000000) {
                // Other languages: 12345 gives "12.3" plus thousand, 1500000 gives "1.50" plus
                // million, and 9999 stays "9999".
                return String.format("%.2f", count / 1000000000.0) + context.getString(R.string.billion);
            } else if (count >= 1000000) {
                return String.format("%.2f", count / 1000000.0) + context.getString(R.string.million);
            } else if (count >= 10000) {
                return String.format("%.1f", count / 1000.0) + context.getString(R.string.thousand);
            } else {
                return "" + count;
            }
        }
    }

    /**
     * Same thresholds as formatCount, but DecimalFormat drops trailing zeros. 1500000 gives "1.5"
     * plus million, and 20000 gives "20" plus thousand. DecimalFormat rounds half-even, so 12250 /
     * 1000 = 12.25 becomes "12.2".
     */
    public static String formatCountDecimal(Context context, long count) {

        if (languageType <= 0) detectLanguage();

        if (languageType == 2) {
            // 简体中文
            if (count >= 100000000) {
                return new java.text.DecimalFormat(".##").format(count / 100000000.0) + context.getString(R.string.yi);
            } else if (count >= 100000) {
                return new java.text.DecimalFormat(".#").format(count / 10000.0) + context.getString(R.string.wan);
            } else {
                return "" + count;
            }
        } else {
            // 其他语言
            if (count >= 1000000000) {
                return new java.text.DecimalFormat(".##").format(count / 1000000000.0) + context.getString(R.string.billion);
            } else if (count >= 1000000) {
                return new java.text.DecimalFormat(".##").format(count / 1000000.0) + context.getString(R.string.million);
            } else if (count >= 10000) {
                return new java.text.DecimalFormat(".#").format(count / 1000.0) + context.getString(R.string.thousand);
            } else {
                return "" + count;
            }
        }
    }

    /**
     * Returns a Date from a String in the format specified.
     *
     * @param dateStr  the Date to parse.
     * @param template the string specifies the format of the string specified.
     * @return a Date
     */
    public static Date parseDate(String dateStr, String template)
            throws NetAPIException {
        // Null or empty input returns null rather than throwing; only text that fails to parse
        // raises NetAPIException.
        if (dateStr == null || "".equals(dateStr)) {
            return null;
        }
        SimpleDateFormat dateFormat = dateFormatCache.get(template);
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(template, Locale.ENGLISH);
            dateFormatCache.put(template, dateFormat);
        }
        try {
            // SimpleDateFormat keeps parse state inside the instance, so concurrent parses with
            // the same cached format are serialized by locking on it.
            synchronized (dateFormat) {
                return dateFormat.parse(dateStr);
            }
        } catch (ParseException pe) {
            throw new NetAPIException(
                    "Unexpected format(" + dateStr + ") returned from parseDate");
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 15 px at
        // density 2.0 gives 7.5 + 0.5 = 8 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设置view是否隐藏
     * @param view
     * @param visible
     */
    public static void setViewVisible(View view, boolean visible) {
        if (null == view) {
            return;
        }
        // Only VISIBLE counts as shown. Hiding an INVISIBLE view therefore leaves it INVISIBLE,
        // while showing one sets VISIBLE. Hiding uses GONE, which also gives up the view's layout
        // space.
        boolean bShow = view.getVisibility() == View.VISIBLE;
        if (bShow != visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 注册一个接受网络状态的广播
     */
    public static void registerNetworkReceiver(Context context) {

        // Every call registers the same static receiver, so it has to be paired with
        // unregisterNetworkReceiver on the same context.
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        Logger.verbose("registerReceiver mNetworkStateReceiver.");
        context.registerReceiver(networkStateReceiver, intent);

    }

    /**
     * 注销一个网络状态的广播
     */
    public static void unregisterNetworkReceiver(Context context) {
        Logger.verbose("unregisterReceiver mNetworkStateReceiver.");
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered
        // with this context.
        context.unregisterReceiver(networkStateReceiver);
    }


    /**
     * 拼凑language参数的接口
     *
     * @param strUrl
     */
    public static String appendLanguageParam(String strUrl) {
        // A null URL is replaced by an empty string before the "?" check.
        if (EmptyUtil.isEmpty(strUrl)) {
            strUrl = StringUtils.orEmpty(strUrl);
        }
        // The value appended is the numeric code from detectLanguage, not the tag in language.
        // With simplified Chinese, "a?b=1" becomes "a?b=1&language=2" and "a" becomes
        // "a?language=2".
        if (strUrl.contains("?")) {
            return strUrl + "&language=" + detectLanguage();
        } else {
            return strUrl + "?language=" + detectLanguage();
        }

    }


    /**
     * Treats the bytes as a zero-padded field: {65, 66, 0, 67} with "US-ASCII" gives "AB". A null
     * array gives "", and an unknown encoding name falls back to the platform default charset.
     */
    public static String bytesToString(byte[] bytes, String encoding) {
        if (bytes == null) {
            return "";
        }
        int index = 0;
        for (; index < bytes.length; index++) {
            if (bytes[index] == 0) {// Null character is filler, doesn't count.
                break;
            }
        }

        // Truncate at the first null character
        if (index < bytes.length) {
            // A copy is made only when a zero byte was found; otherwise the whole array is decoded
            // as it is.
            byte[] newBytes = new byte[index];
            System.arraycopy(bytes, 0, newBytes, 0, index);
            bytes = newBytes;
        }
        try {
            return new String(bytes, encoding);
        } catch (UnsupportedEncodingException uee) {
            return new String(bytes);
        }
    }

    /**
     * Combines up to four bytes into an int. length is taken modulo 5, so 5 reads nothing and 6
     * reads one byte. Little-endian shifts grow by 8 per byte, while big-endian gives the first
     * byte the highest shift.
     */
    private static int readInt(byte[] data, int offset, int length,
                               boolean bigEndian) {
        int shift;
        int result;
        int i;
        shift = 0;
        result = 0;
        length = length % 5;
        length += offset;
        for (i = offset; i < length; i++) {
            final int shiftBy;
            if (bigEndian) {
                shiftBy = (length - i - 1) * 8;
            } else {
                shiftBy = shift;
            }
            // Masking with 0xff stops negative bytes from sign-extending. For example,
            // little-endian {0x01, 0x02} from offset 0 with length 2 gives 0x0201 = 513.
            result |= (data[i] & 0xff) << shiftBy;
            shift += 8;
        }
        return result;
    }

    /**
     * Reads up to four bytes starting at offset as a little-endian integer.
     */
    public static int readIntLittleEndian(byte[] data, int offset, int length) {
        // offset plus length must stay within data, or an ArrayIndexOutOfBoundsException is
        // thrown.
        return readInt(data, offset, length, false);
    }

    public static volatile boolean running = false;

    public static boolean isInited = false;

    static long lastActionTime = 0;

    /**
     * 过滤短期内的点击操作，防止连点
     */
    public static boolean checkThrottle() {
        // Needs strictly more than 500 ms since the last accepted action. Rejected calls do not
        // move lastActionTime, so calls every 300 ms pass at 0, 600 and 1200 ms. This timestamp is
        // separate from the one isFastClick uses.
        if (System.currentTimeMillis() - lastActionTime > 500) {
            lastActionTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 礼物列表排序
     * @param list
     */
    public static void sortGifts(List<GiftItemEntity> list) {

        // Sorts in place. Items of the same type are ordered by sort id, ascending. Different
        // types ascend by type, except when either side is 6, where the larger type goes first:
        // types 2 and 3 give 2 then 3, types 2 and 6 give 6 then 2, and types 8 and 6 give 8 then
        // 6.
        Collections.sort(list, new Comparator<GiftItemEntity>() {
            @Override
            public int compare(GiftItemEntity giftItemEntity, GiftItemEntity giftItemEntity2) {
                int phoneType = Integer.valueOf(giftItemEntity.PhoneType);
                int phoneType2 = Integer.valueOf(giftItemEntity2.PhoneType);
                int sortId = Integer.valueOf(giftItemEntity.PhoneSortID);
                int sortId2 = Integer.valueOf(giftItemEntity2.PhoneSortID);
                if (phoneType == 6 || phoneType2 == 6) {
                    if (phoneType == phoneType2)
                        return Integer.compare(sortId, sortId2);
                    else
                        return phoneType <= phoneType2 ? 1 : -1;
                } else {
                    if (phoneType == phoneType2)
                        return Integer.compare(sortId, sortId2);
                    else
                        return phoneType >= phoneType2 ? 1 : -1;
                }
            }
        });
    }

    /**
     * 对用户列表进行排序处理
     *
     * @param source 原数据列表
     */
    public static List<UserInfo> sortUsers(List<UserInfo> source) {
        // Sorts a copy, so the caller's list keeps its order. An exception during sorting is
        // printed, and the copy is returned in whatever order it has reached.
        ArrayList<UserInfo> list = new ArrayList<>(source);

        try {
            Collections.sort(list, new Comparator<UserInfo>() {       //优先级：自己 > 等级36 > 富豪等级 > 普通等级 >财富等级> 隐身 > 进场ID
                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    // Null entries sort after non-null ones.
                    if (lhs == null) {
                        return 1;
                    }
                    if (rhs == null) {
                        return -1;
                    }
                    // 自己最优先
                    int myID = UserPrefs.getIndexInt();
                    // The current user's id is read from UserPrefs on every comparison, and
                    // whichever side matches it comes first.
                    if (lhs.getIntID() == myID) {
                        return -1;
                    } else if (rhs.getIntID() == myID) {
                        return 1;
                    }

                    // 等级36次优先
                    if (lhs.GetLevel() == 36 && rhs.GetLevel() != 36) {
                        return -1;
                    }
                    // Level 36 beats any other level before the remaining rules are tried.
                    if (rhs.GetLevel() == 36 && lhs.GetLevel() != 36) {
                        return 1;
                    }

                    // 富豪等级第三优先
                    LevelInfo levelLhs = lhs.levelInfo;
                    LevelInfo levelRhs = rhs.levelInfo;
                    // When both users have level info, the comparison ends here: higher noble
                    // level first, then higher consume level, otherwise equal. For example, noble
                    // 3 against 5 returns 5 − 3 = 2, which puts the right-hand user first. A user
                    // with level info beats one without, and the rules below apply only when
                    // neither has any.
                    if (levelLhs != null && levelRhs != null) {
                        if (levelLhs.noblebiglevel == levelRhs.noblebiglevel) {
                            if (levelLhs.consumelevel == levelRhs.consumelevel) {
                                return 0;
                            } else {
                                return levelRhs.consumelevel - levelLhs.consumelevel;
                            }
                        }
                        return levelRhs.noblebiglevel - levelLhs.noblebiglevel;
                    } else if (levelLhs != null) {
                        return -1;
                    } else if (levelRhs != null) {
                        return 1;
                    }

                    // 普通等级第四优先
                    if (lhs.GetLevel() > rhs.GetLevel()) {
                        // Without level info, higher plain level comes first, then higher spend
                        // level, then the lower getIsRO value, and finally the lower id.
                        return -1;
                    } else if (lhs.GetLevel() < rhs.GetLevel()) {
                        return 1;
                    } else {
                        if (lhs.GetLevel() == 36 && rhs.GetLevel() != 36) {
                            return -1;
                        }

                        if (rhs.GetLevel() == 36 && lhs.GetLevel() != 36) {
                            return 1;
                        }
                    }

                    // 财富等级第五优先
                    if (lhs.getSependLevel() > rhs.getSependLevel()) {
                        return -1;
                    } else if (lhs.getSependLevel() < rhs.getSependLevel()) {
                        return 1;
                    }


                    // 隐身与否
                    if (lhs.getIsRO() < rhs.getIsRO()) {
                        return -1;
                    } else if (lhs.getIsRO() > rhs.getIsRO()) {
                        return 1;
                    } else {
                        // The id tie-break returns 1 whenever the left id is not lower, so this
                        // last step never returns 0.
                        if (lhs.getIntID() < rhs.getIntID()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 10 dp at density 1.5 gives 15 + 0.5 = 15.5, which the cast truncates to 15 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static String formatTime(long timeStamp, String format) {
        // Builds a new formatter on each call, in the default locale, so calls share no formatter
        // state. The timestamp is in milliseconds since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeStamp));
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static GiftItemEntity findGiftById(int giftId) {
        // Ids of 0 or below return null without scanning. Otherwise AppStatus.giftList is searched
        // for an entry whose sIndex equals the decimal text of the id, so 15 matches "15" but not
        // "015".
        if (giftId <= 0) return null;
        for (GiftItemEntity gift : AppStatus.giftList) {
            if (TextUtils.equals(gift.sIndex, String.valueOf(giftId))) {
                return gift;
            }
        }
        return null;
    }

    public static int getGuardIconResId(Context context, int usType) {
        // Resolves "guard_" plus the type (2 gives "guard_2") in AppStatus.packageName rather than
        // the context's package. Returns 0 when no drawable has that name.
        return context.getResources().getIdentifier("guard_" + usType, "drawable", AppStatus.packageName);
    }

    public static GuardBeanSocket findGuardById(int guardId) {
        // Scans the current room's guard list from RoomMessageHandler in order; the first entry
        // whose nIdx matches is returned.
        for (int i = 0; i < RoomMessageHandler.getInstance().roomInfo.guardList.size(); i++) {
            GuardBeanSocket guardBean = RoomMessageHandler.getInstance().roomInfo.guardList.get(i);
            if (guardBean.nIdx == guardId) {
                return guardBean;
            }
        }
        return null;
    }

    public static String getGuardName(int type) {
        // Returns fixed Chinese labels whatever the detected language; unknown types get the
        // generic label.
        switch (type) {
            case 1:
                return "白银守护";
            case 2:
                return "黄金守护";
            case 3:
                return "王者守护";
            default:
                return "守护";
        }
    }

    public static int getJsonInt(JSONObject json, String key) {
        // optString gives "" for a missing key, so missing, empty and non-digit values all return
        // 0. A negative value such as "-5" also returns 0, because '-' is not a digit.
        String strValue = json.optString(key);
        if (!TextUtils.isEmpty(strValue) && TextUtils.isDigitsOnly(strValue)) {
            return Integer.parseInt(strValue);
        } else {
            return 0;
        }
    }

    // 获取语言
    public static String getLanguage() {
        // An empty tag resets languageType to 0, which forces detectLanguage to run again and fill
        // language.
        if (TextUtils.isEmpty(language)) {
            languageType = 0;
            detectLanguage();
        }
        return language;
    }


    /**
     * Returns immediately; results arrive later in the handler callbacks. The URL is built from
     * the current user's index, and the request carries a key from LiveKeyManager.
     */
    public static void fetchLoginSettings() {
        // 获取当前登录用户的设置
        RequestParams params = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();

        HttpUtils2.getAsyncWithParams(UrlBuilder2.userExtendUrl(UserPrefs.getIndexInt()),
                liveKey, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        Log.i("Main", "getMyLoginedSet onFinish");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Logger.error("Main", "getMyLoginedSet response =>" + response);
                        try {
                            int retCode = response.getInt("code");
                            // Settings are applied only when code is 1; any other code is ignored
                            // without logging beyond the raw response. Each flag is true when its
                            // integer field is positive, and false when the field is missing,
                            // since optInt defaults to 0.
                            if (retCode == 1) {
                                JSONObject data = response.getJSONObject("data");
                                AppStatus.teenModeEnabled = data.optInt("adolescentModel") > 0;
                                AppStatus.hasAdolescentPwd = data.optInt("adolescentPWD") > 0;
                                AppStatus.isFamilyMaster = data.optInt("isFamilyMaster") > 0;
                                AppStatus.isCanSecret = data.optInt("Invisible") > 0;
                                AppStatus.currentUser.setM_shareNum(data.optInt("shareCount"));
                                // Two of the flags are also saved to UserPrefs. Event 205 is
                                // posted last, so subscribers read the already updated AppStatus
                                // values.
                                UserPrefs.setFamily(AppStatus.isFamilyMaster);
                                UserPrefs.setCanSecret(AppStatus.isCanSecret);
                                EventBus.getDefault().post(new BaseIntEvent(205));
                                Logger.error("Main", "4 isCanSecret " + AppStatus.isCanSecret);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // A failure only logs the response text; AppStatus keeps its previous
                        // values.
                        Logger.error("Main", "getMyLoginedSet responseString =>" + responseString);
                    }
                });
    }


    static boolean isAdolescent = false;

    static boolean isAdolescentPwd = false;

    /**
     * 获取等级图标资源id
     */
    public static int getSpecialLevelIconResId(Context context, int level) {
        // Only levels 500, 300 and 36 have a special icon. Any other level returns 0, which
        // callers must treat as meaning no icon.
        ApplicationInfo appInfo = context.getApplicationInfo();
        switch (level) {
            case 500:
                return context.getResources().getIdentifier("lv500", "drawable", appInfo.packageName);
            case 300:
                return context.getResources().getIdentifier("lv300", "drawable", appInfo.packageName);
            case 36:
                return context.getResources().getIdentifier("lv36", "drawable", appInfo.packageName);
        }

        return 0;
    }


    /**
     * 构造数字的img标签
     *
     * @param buyCountStr 购买数目字符串
     */
    public static String buildImgTags(String buyCountStr) {
        StringBuffer buyImgStr = new StringBuffer();
        // The 'x' image always comes first, so "12" gives the 'x', '1' and '2' tags in that order.
        // A null or empty count returns null even though the prefix was already built.
        buyImgStr.append("<img src='");
        buyImgStr.append(digitDrawableMap.get('x'));
        buyImgStr.append("'/>");

        if (!TextUtils.isEmpty(buyCountStr)) {
            for (char c : buyCountStr.toCharArray()) {
                buyImgStr.append("<img src='");
                buyImgStr.append(digitDrawableMap.get(c));
                buyImgStr.append("'/>");
            }
            return buyImgStr.toString();
        }
        return null;
    }

    /**
     * 数字与drawable资源REID对照表
     */
    final static HashMap<Character, Integer> digitDrawableMap = new HashMap<>();

    static {
        // Filled once when the class loads, before any method can read it. The keys are the ten
        // digit characters plus 'x'.
        digitDrawableMap.put('x', R.drawable.num);
        digitDrawableMap.put('0', R.drawable.num_0);
        digitDrawableMap.put('1', R.drawable.num_1);
        digitDrawableMap.put('2', R.drawable.num_2);
        digitDrawableMap.put('3', R.drawable.num_3);
        digitDrawableMap.put('4', R.drawable.num_4);
        digitDrawableMap.put('5', R.drawable.num_5);
        digitDrawableMap.put('6', R.drawable.num_6);
        digitDrawableMap.put('7', R.drawable.num_7);
        digitDrawableMap.put('8', R.drawable.num_8);
        digitDrawableMap.put('9', R.drawable.num_9);
    }


    /**
     * 构造中奖数字
     *
     * @param winNumberStr 中奖数字
     * @param fontSize     字号
     */
    public static SpannableString buildWinNumberSpan(String winNumberStr, float fontSize) {
        // Each character gets one image span covering [i, i+1), so the text keeps its length and
        // every character is drawn as an image scaled to fontSize.
        SpannableString winNumberSpan = new SpannableString(winNumberStr);
        char[] winNumbers = winNumberStr.toCharArray();
        int index = 0;
        for (char c : winNumbers) {
            ScaledImageSpan span =
                    new ScaledImageSpan(AppStatus.instance, getWinNumberResId(c), fontSize);
            // index++ is evaluated before the second argument, so the span starts at the old index
            // and ends at the new one: for "37" the spans cover 0–1 and 1–2.
            winNumberSpan.setSpan(span, index++, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return winNumberSpan;
    }

    /**
     * Digits 1 to 9 have their own images; '0' and any other character use the zero image.
     */
    private static int getWinNumberResId(char ch) {
        int drawableId;
        switch (ch) {
            case '1':
                drawableId = R.drawable.ic_win_num1;
                break;
            case '2':
                drawableId = R.drawable.ic_win_num2;
                break;
            case '3':
                drawableId = R.drawable.ic_win_num3;
                break;
            case '4':
                drawableId = R.drawable.ic_win_num4;
                break;
            case '5':
                drawableId = R.drawable.ic_win_num5;
                break;
            case '6':
                drawableId = R.drawable.ic_win_num6;
                break;
            case '7':
                drawableId = R.drawable.ic_win_num7;
                break;
            case '8':
                drawableId = R.drawable.ic_win_num8;
                break;
            case '9':
                drawableId = R.drawable.ic_win_num9;
                break;
            default:
                drawableId = R.drawable.ic_win_num0;
                break;
        }
        return drawableId;
    }

    public static int getProfileIconResId(int sex) {
        // Only 0 maps to the female icon; every other value maps to the male one.
        if (sex == 0) {
            return R.drawable.profile_female;
        } else {
            return R.drawable.profile_male;
        }
    }


    /**
     * 获取品牌
     */
    public static String getPhoneBrand() {
        // Lower-cased in the default locale; detectPhoneType and getDebugInfo both rely on this.
        return Build.BRAND.toLowerCase();
    }


    /**
     * Special level 9999 takes precedence over usLevel. Levels 1 to 10 format their number into
     * the level_t template, so 7 gives level_t with 7. The listed higher levels map to fixed
     * strings, and 0, negative and unlisted values get level_0.
     */
    public static String getLevelName(Context context, int usLevel, int usSpLevel) {
        String tag = "Utility";
        Logger.info(tag + " getStatus level:" + usLevel);
        String status;
        // 判断当前用户等级是否为特殊等级
        if (usSpLevel == 9999) {
            return context.getString(R.string.level_17);
        }

        if (usLevel < 4 && usLevel > 0) {
            return context.getString(R.string.level_t, usLevel);
        }

        if (usLevel < 10 && usLevel > 3) {
            return context.getString(R.string.level_t, usLevel);
        }

        switch (usLevel) {
            case 10:
                status = context.getString(R.string.level_t, usLevel);
                break;
            case 11:
                status = context.getString(R.string.level_16);
                break;
            case 12:
                status = context.getString(R.string.level_15);
                break;
            case 13:
                status = context.getString(R.string.level_14);
                break;
            case 14:
                status = context.getString(R.string.level_13);
                break;
            case 21:
                status = context.getString(R.string.level_12);
                break;
            case 22:
                status = context.getString(R.string.level_11);
                break;
            case 23:
                status = context.getString(R.string.level_10);
                break;
            case 24:
                status = context.getString(R.string.level_9);
                break;
            case 25:
                status = context.getString(R.string.level_8);
                break;
            case 26:
                status = context.getString(R.string.level_7);
                break;
            case 30:
                status = context.getString(R.string.level_6);
                break;
            case 31:
                status = context.getString(R.string.level_5);
                break;
            case 36:
                status = context.getString(R.string.level_4);
                break;
            case 200:
                status = context.getString(R.string.level_3);
                break;
            case 300:
                status = context.getString(R.string.level_2);
                break;
            case 400:
                status = context.getString(R.string.level_400);
                break;
            case 500:
                status = context.getString(R.string.level_1);
                break;
            default:
                status = context.getString(R.string.level_0);
        }
        return status;
    }

}
