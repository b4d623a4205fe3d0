/*
 * Loads, stores and serves the server's base configuration, which is a JSON object kept in
 * AppStatus.configJson. requestBaseConfig fetches it over HTTP with one retry, saves its "Config"
 * object to preferences, and on failure reloads the last saved copy through loadLocalBaseConfig.
 * onBaseConfigLoaded then copies host URLs into UrlBuilder2, raises the loaded flags, sets check
 * mode and starts the follow-up download service and filter loading. The getters read single keys
 * from that object, load the saved copy when none is in memory, and keep parsed results in static
 * fields such as chat colors, anchor chats, root URLs and the welcome text. Most storage keys get
 * a "test" form when AppStatus.crashReportDebug is set, so debug and normal configs stay apart.
 */
package happy.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnetro.solo.net.ApiEndpoints;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.dialog.beauty.FilterManager;
import happy.entity.AnchorChat;
import happy.entity.ChatColor;
import happy.entity.RoomType;
import happy.entity.SVGAConfigInfo;
import happy.entity.SVGInfo;
import happy.entity.UserEffect;
import happy.https.HttpManager;
import happy.service.DownBaseConfigService;
import happy.util.prefs.ShujingConfigPrefs;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseConfigManager {

    /**
     * Starts false and is set true by applyBaseConfigUrls whenever URLs are applied, from the
     * network or from the saved copy; postValue lets the HTTP callback set it off the main thread.
     */
    public static MutableLiveData<Boolean> configLoaded = new MutableLiveData<>(false);

    /**
     * Filled lazily by getAnchorChats and parsed again on each call while it is null or empty.
     */
    public static List<AnchorChat> anchorChats = null;
    public static List<RoomType> roomTypes = null;

    private static List<String> quickChatList;
    /**
     * Passed to UrlBuilder2.hostUrl to build the request URL and raised once on failure; nothing
     * here resets it, so after one failure a later failed request goes straight to the saved copy.
     */
    private static int retryCount;

    /**
     * Set together with chatLevels by loadChatColors; while either is null or empty its getter
     * reloads from config on every call.
     */
    private static List<ChatColor.Colors> chatColors;
    private static List<ChatColor.Level> chatLevels;

    private static String welcomeInfo;
    public static String gashaponRootUrl;
    public static String itemPicRootUrl;

    /**
     * Keyed by animation name; null until saveAnimationConfig runs, and getSvgaInfo returns null
     * while it is.
     */
    public static HashMap<String, SVGAConfigInfo> animationConfigs;


    /**
     * "LoginDT" holds JSON as text; Port is stored as a string and parsed with Integer.parseInt,
     * an empty port falls back to 9011, and a missing LoginDT leaves AppStatus untouched.
     */
    public static void loadLoginConfig(Context context) {
        JSONObject json = getConfigJson(context, "LoginDT");
        if (json != null) {
            AppStatus.loginServerIp = json.optString("Ip");
            String port = json.optString("Port");
            if (!TextUtils.isEmpty(port)) {
                AppStatus.loginServerPort = Integer.parseInt(port);
            } else {
                AppStatus.loginServerPort = 9011;
            }
        }
    }

    /**
     * Restores the last saved config and, if no base URL is set yet, applies it; once configJson
     * is non-null the lookups in applyBaseConfigUrls find it and do not call back into this
     * method.
     */
    public static void loadLocalBaseConfig(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences("base_config_new", 0);
            // Same file and key that saveBaseConfig writes, so debug and normal builds restore
            // their own copy.
            String key = AppStatus.crashReportDebug ? "config_test" : "config";
            String value = sp.getString(key, null);
            if (!TextUtils.isEmpty(value)) {
                JSONObject json = new JSONObject(value);
                // A saved object without HeadURL is ignored and the current configJson stays as it
                // is; parse errors are logged and swallowed below.
                if (json.has("HeadURL")) {
                    Logger.info("BaseConfigNew", "有HeadURL， 取了保存文件里的配置文件");
                    AppStatus.configJson = json;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        if (null != AppStatus.configJson && UrlBuilder2.baseUrl() == null) {
            Logger.debug("BaseConfigNew", "从本地读取配置表");
            applyBaseConfigUrls(context);
        }
    }

    /**
     * With a non-empty json this stores its text and returns it; with an empty one it returns the
     * text stored earlier, or "" if none; e.g. key "QuickChatConfigUrl" is stored as
     * "QuickChatConfigUrltest" in debug, the same form getCachedString reads.
     */
    public static String cacheConfigJson(String key, JSONObject json) {
        key = AppStatus.crashReportDebug ? key + "test" : key;
        if (EmptyUtil.isEmpty(json)) {
            return ShujingConfigPrefs.getInstance().getConfigString(key, "");
        } else {
            String content = json.toString();
            ShujingConfigPrefs.getInstance().setConfigString(key, content);
            return content;
        }
    }

    /**
     * An empty json reuses the stored text, so the map is rebuilt from the last save; Gson yields
     * null for an empty string, which leaves animationConfigs null when nothing was ever saved.
     */
    public static void saveAnimationConfig(Application app, JSONObject json) {
        String key = AppStatus.crashReportDebug ? "animation_test" : "animation";
        SharedPreferences sp = app.getSharedPreferences("Animation", 0);
        String content = EmptyUtil.isEmpty(json) ? sp.getString(key, "") : json.toString();

        Gson gson = new Gson();
        animationConfigs = gson.fromJson(content, new TypeToken<HashMap<String, SVGAConfigInfo>>() {
        }.getType());

        // The content is written back even when it was just read, and commit writes it before
        // returning.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, content);
        editor.commit();
    }

    /**
     * Writes the object that loadLocalBaseConfig later restores; commit is synchronous, so the
     * copy is on disk before the caller goes on.
     */
    private static void saveBaseConfig(Context context, JSONObject json) {
        SharedPreferences sp = context.getSharedPreferences("base_config_new", 0);
        SharedPreferences.Editor editor = sp.edit();
        String key = AppStatus.crashReportDebug ? "config_test" : "config";
        editor.putString(key, json.toString());
        editor.commit();
        Logger.info("BaseConfigNew", "saveBaseConfig " + context.getFilesDir());
    }

    /**
     * Every element of "item" is stored under its "index" text for getUserEffect; only itemType 5
     * entries are appended to AppStatus.userEffects, which is not cleared here.
     */
    public static void saveUserEffectInfo(Context context, JSONObject json) {
        JSONArray array = json.optJSONArray("item");
        if (null != array && array.length() > 0) {
            SharedPreferences sp = context.getSharedPreferences("star_info", 0);
            SharedPreferences.Editor editor = sp.edit();

            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.optJSONObject(i);
                editor.putString(js.optString("index"), js.toString());

                UserEffect effect = new UserEffect(js);
                if (effect.itemType == 5) {
                    AppStatus.userEffects.add(effect);
                    // A minimum of 0 counts as unset, so the first effect sets it; start levels
                    // 10, 4, 7 give 10, then 4, then 4.
                    if (AppStatus.minEffectStartLevel == 0) {
                        AppStatus.minEffectStartLevel = effect.startLevel;
                    } else if (AppStatus.minEffectStartLevel > effect.startLevel) {
                        AppStatus.minEffectStartLevel = effect.startLevel;
                    }
                }
            }
            editor.commit();
        }
        Logger.info("BaseConfigNew", "saveUserEffectInfo");
    }

    /**
     * If all four gift collections are already filled, only the init flag is set; otherwise they
     * are cleared and rebuilt from caches whose keys end in AppStatus.versionCode, so a cache from
     * another app version is not read.
     */
    public static void loadGiftMaps(Context context) {
        if (!EmptyUtil.isEmptyCollection(AppStatus.giftList) && !EmptyUtil.isEmptyMap(AppStatus.giftImageMap)
                && !EmptyUtil.isEmptyCollection(AppStatus.allGiftList) && !EmptyUtil.isEmptyMap(AppStatus.giftMap)) {
            Utility.isInited = true;
        } else {
            AppStatus.giftImageMap.clear();
            AppStatus.giftList.clear();
            AppStatus.allGiftList.clear();
            AppStatus.giftMap.clear();
            String key = AppStatus.crashReportDebug ? "GiftMaptest" : "GiftMap";
            // Rebuilding only happens when the GiftMap cache exists; without it the collections
            // stay empty and Utility.isInited is not set.
            if (ObjectCacheUtil.readCache(context, key + AppStatus.versionCode) != null) {
                Map giftMapHashMap = (Map) ObjectCacheUtil.readCache(context, (!AppStatus.crashReportDebug ? "GiftMap" : "GiftMaptest") + AppStatus.versionCode);
                AppStatus.giftImageMap.putAll(giftMapHashMap);
                AppStatus.giftList = (List) ObjectCacheUtil.readGiftConfig(context);
                AppStatus.allGiftList = (List) ObjectCacheUtil.readCache(context, (AppStatus.crashReportDebug ? "GiftTotleListTest" : "GiftTotleList") + AppStatus.versionCode);
                AppStatus.giftMap = (Map) ObjectCacheUtil.readCache(context, (AppStatus.crashReportDebug ? "GiftIndexTest" : "GiftIndexList") + AppStatus.versionCode);
                // Gift heads are stored as a JSON array text; a parse failure is printed and the
                // init flag is still set below.
                String head = ShujingConfigPrefs.getInstance().getGiftHead();
                if (!EmptyUtil.isEmpty(head)) {
                    try {
                        JSONArray json = new JSONArray(head);
                        DownBaseConfigService.parseGiftHeads(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Utility.isInited = true;
            }
        }
    }

    /**
     * When configJson is loaded but lacks a key, the lookup returns "" and that host becomes
     * empty; the current UrlBuilder2 value is kept only when no config can be loaded.
     */
    private static void applyBaseConfigUrls(Context context) {
        //表示成功加载Base Config
        configLoaded.postValue(true);
        UrlBuilder2.liveHost = getConfigUrlOrDefault(context, "MainUrl", UrlBuilder2.liveHost);
        Logger.debug("BaseConfigNew", "setDataLoaderUrls: " + getConfigUrl(context, "PayUrl"));
        UrlBuilder2.logHost = getConfigUrlOrDefault(context, "LoginWeb", UrlBuilder2.logHost);
        UrlBuilder2.payHost = getConfigUrlOrDefault(context, "PayUrl", UrlBuilder2.payHost);
        UrlBuilder2.webHost = getConfigUrlOrDefault(context, "MainPage", UrlBuilder2.webHost);
        UrlBuilder2.imageHost = getConfigUrlOrDefault(context, "HeadURL", UrlBuilder2.imageHost);
        UrlBuilder2.manageHost = getConfigUrlOrDefault(context, "MAdmin", UrlBuilder2.manageHost);
        UrlBuilder2.goApiHost = getConfigUrlOrDefault(context, "GoAPI", UrlBuilder2.goApiHost);
        UrlBuilder2.packageUrlCache = getConfigUrlOrDefault(context, "PackageUrl", UrlBuilder2.packageUrlCache);
        UrlBuilder2.signHost = getConfigUrlOrDefault(context, "SignUrl", UrlBuilder2.signHost);
        UrlBuilder2.guardApiHost = getConfigUrlOrDefault(context, "GuardUrl", UrlBuilder2.guardApiHost);
        UrlBuilder2.apiHost = getConfigUrlOrDefault(context, "ApiUrl", UrlBuilder2.apiHost);
        // Runs after every host is assigned, so the endpoints are rebuilt from the new values.
        ApiEndpoints.Companion.refreshBaseUrls();
    }

    /**
     * retryCount picks the host through UrlBuilder2.hostUrl, and the timestamp makes each request
     * URL distinct.
     */
    public static void requestBaseConfig() {
        final String url = UrlBuilder2.hostUrl(retryCount) + "&time=" + System.currentTimeMillis();
        Logger.info("BaseConfigNew", "downLoadConfigJson url = " + url);
        HttpManager.fetchJsonRaw(url, new HttpManager.HttpListener() {

            @Override
            public void onSuccess(JSONObject response) {
                Logger.info("BaseConfigNew", "downLoadConfigJson onSuccess response = " + response);
                // A response without "Config" sets configJson to null and saves nothing, yet still
                // counts as success; the later URL lookups then find no config and load the saved
                // copy themselves.
                if (null != response) {
                    AppStatus.configJson = response.optJSONObject("Config");
                    if (null != AppStatus.configJson) {
                        saveBaseConfig(AppStatus.instance, AppStatus.configJson);
                    }
                }
                onBaseConfigLoaded(response != null, AppStatus.instance);
            }

            @Override
            public void onError() {
                Logger.info("BaseConfigNew", "downLoadConfigJson onFail");
                // The first failure retries once with retryCount 1; a second failure falls back to
                // the saved config.
                if (retryCount < 1) {
                    retryCount++;
                    BaseConfigManager.requestBaseConfig();
                } else {
                    onBaseConfigLoaded(false, AppStatus.instance);
                }
            }
        });
    }

    /**
     * On failure the saved config is restored first, so the URLs, the loaded signal and the
     * IsCheck flag below all see it; check mode is on only for the exact text "1", and a null
     * value from an empty config leaves it off.
     */
    private static void onBaseConfigLoaded(boolean isSuccess, Context context) {
        if (!isSuccess) {
            loadLocalBaseConfig(context);
        }
        Logger.debug("BaseConfigNew", "从网络读取配置表" + AppStatus.configJson);
        applyBaseConfigUrls(context);
        AppConfigManager.getInstances().getBaseConfigLoadDone().postValue(true);
        AppConfigManager.getInstances().setCheckMode("1".equals(getBaseConfigValue("IsCheck")));
        DownBaseConfigService.enqueue(context, null);
        FilterManager.loadFilterPath(context);
    }

    /**
     * "ItemInfo" is JSON text; the keys, including "OddAtion", are read as spelled, and a missing
     * ItemInfo leaves the AppStatus values unchanged.
     */
    public static void loadItemInfo(Context context) {
        JSONObject json = getConfigJson(context, "ItemInfo");
        if (json != null) {
            AppStatus.itemShow = Utility.getJsonInt(json, "Show");
            AppStatus.itemOddShow = Utility.getJsonInt(json, "OddShow");
            AppStatus.itemShowLevel = Utility.getJsonInt(json, "ShowLevel");
            AppStatus.itemOddAction = Utility.getJsonInt(json, "OddAtion");
        }
    }

    /**
     * Linear search that returns the first color whose index matches, or null when none match or
     * no colors could be loaded.
     */
    public static ChatColor.Colors findChatColor(Context context, int index) {
        List<ChatColor.Colors> colors = getChatColors(context);
        if (EmptyUtil.isEmptyCollection(colors)) return null;

        for (int i = 0; i < colors.size(); i++) {
            ChatColor.Colors c = colors.get(i);
            if (index == c.index) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns the cached list, or reloads from config; this can still be null when config has no
     * "chatColor".
     */
    public static List<ChatColor.Colors> getChatColors(Context context) {
        if (!EmptyUtil.isEmptyCollection(chatColors)) return chatColors;
        loadChatColors(context);
        return chatColors;
    }

    public static List<ChatColor.Level> getChatLevels(Context context) {
        if (!EmptyUtil.isEmptyCollection(chatLevels)) return chatLevels;
        loadChatColors(context);
        return chatLevels;
    }

    /**
     * Reads what cacheConfigJson stored, with the same "test" suffix in debug, and returns "" when
     * nothing is stored.
     */
    private static String getCachedString(String key) {
        key = AppStatus.crashReportDebug ? key + "test" : key;
        return ShujingConfigPrefs.getInstance().getConfigString(key, "");
    }

    /**
     * 获取服务器的配置数据
     */
    public static String getBaseConfigValue(String value) {
        // Three results: null when no config is loaded, "" when the key is absent, otherwise the
        // value's text, so 3 becomes "3" and a nested object becomes its JSON text.
        if (AppStatus.configJson != null) {
            if (AppStatus.configJson.has(value)) return AppStatus.configJson.opt(value).toString();
            return "";
        }
        return null;
    }

    /**
     * The default applies only when a config is loaded but lacks the key; with no config loaded
     * this returns null.
     */
    private static String getBaseConfigValueOrDefault(String value, String defaultVal) {
        if (AppStatus.configJson != null) {
            if (AppStatus.configJson.has(value)) return AppStatus.configJson.optString(value, defaultVal);
            return defaultVal;
        }
        return null;
    }

    public static int getBaseConfigInt(String value) {
        // Empty key or no config gives 0; optInt also gives 0 for missing or non-numeric values,
        // so "12" gives 12 and "abc" gives 0.
        if (TextUtils.isEmpty(value)) return 0;
        if (AppStatus.configJson != null) {
            JSONObject json = AppStatus.configJson;
            try {
                return json.optInt(value);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取服务器配置url
     */
    public static String getConfigUrl(Context context, String urlKey) {
        // An empty or absent "GameUrl" is replaced by a built-in address; only a null result,
        // meaning no config in memory, triggers one load of the saved copy and a second lookup,
        // and "" is returned if that fails too.
        if (TextUtils.isEmpty(urlKey)) return "";

        String url = getBaseConfigValue(urlKey);
        //GameUrl为空时使用默认的游戏中心地址
        if (EmptyUtil.isEmpty(url) && "GameUrl".equals(urlKey)) {
            url = "https://game.example/Live/Panels/GameCenterNew/index.aspx?sjchannel=4&keepScreen=true&";
        }
        if (url != null) return url;
        try {
            loadLocalBaseConfig(context);
            url = getBaseConfigValue(urlKey);
            if (url != null) return url;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }

    /**
     * 获取服务器配置url
     */
    public static String getConfigUrlOrDefault(Context context, String urlKey, String defaultUrl) {
        // Works like getConfigUrl but returns defaultUrl where that returns "", for an empty key
        // or when no config can be loaded.
        if (TextUtils.isEmpty(urlKey)) return defaultUrl;

        String url = getBaseConfigValue(urlKey);
        //GameUrl为空时使用默认的游戏中心地址
        if (EmptyUtil.isEmpty(url) && "GameUrl".equals(urlKey)) {
            url = "https://game.example/Live/Panels/GameCenterNew/index.aspx?sjchannel=4&keepScreen=true&";
        }
        if (url != null) return url;
        try {
            loadLocalBaseConfig(context);
            url = getBaseConfigValue(urlKey);
            if (url != null) return url;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return defaultUrl;
    }

    /**
     * Config values that hold objects are stored as JSON text and parsed here; empty or invalid
     * text gives null, and invalid text is logged.
     */
    public static JSONObject getConfigJson(Context context, String key) {
        String configJson = getConfigUrl(context, key);
        if (!TextUtils.isEmpty(configJson)) {
            try {
                return new JSONObject(configJson);
            } catch (JSONException e) {
                Logger.logException(e);
            }
        } else {
            return null;
        }
        return null;
    }

    public static List<AnchorChat> getAnchorChats() {
        if (EmptyUtil.isEmptyCollection(anchorChats)) {
            String chatB = "[\n" +
                    "        {\n" +
                    "            \"info\":\"单身很久了，你呢？\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"你在哪里？我可以开车去找你？\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"你相信爱情吗？\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"失恋了需要人陪我\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"敢不敢和我打个赌？\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"我听说女追男隔层纱，我想试试？\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"给你一次机会，你会干嘛？\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"想听听哥哥的声音\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"你喜欢我吗？\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"如果我是你的老婆，你会怎么爱我?\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"我想告诉你一个秘密。\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"我有悄悄话对你说\"\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"info\":\"你会哄你喜欢的女生开心吗？\"\n" +
                    "        }\n" +
                    "    ]";
            // The built-in list is used only when a loaded config lacks "AnchorChat"; with no
            // config this is null, Gson returns null, and the next call tries again.
            String chat = getBaseConfigValueOrDefault("AnchorChat", chatB);
            Gson gson = new Gson();
            anchorChats = gson.fromJson(chat, new TypeToken<List<AnchorChat>>() {
            }.getType());
        }
        return anchorChats;
    }

    /**
     * Cached after the first call, because the fallback root is never empty; later config changes
     * to "GashaponMachine" are not picked up.
     */
    public static String getGashaponRootUrl(Context context) {
        if (!EmptyUtil.isEmpty(gashaponRootUrl)) return gashaponRootUrl;
        gashaponRootUrl = getConfigUrl(context, "GashaponMachine");
        if (EmptyUtil.isEmpty(gashaponRootUrl)) {
            gashaponRootUrl = "https://img.example/clientconfigx/item/";
        }
        return gashaponRootUrl;
    }

    /**
     * Cached like the gashapon root; getSvgaInfo prefixes every animation and audio path with this
     * root.
     */
    public static String getItemPicRootUrl(Context context) {
        if (!EmptyUtil.isEmpty(itemPicRootUrl)) return itemPicRootUrl;
        itemPicRootUrl = getConfigUrl(context, "ItemPicRootURL");
        if (EmptyUtil.isEmpty(itemPicRootUrl)) {
            itemPicRootUrl = "https://img.example/clientconfigx/item/";
        }
        return itemPicRootUrl;
    }

    /**
     * Reads the text cached under "QuickChatConfigUrl"; optString turns its "data" array into JSON
     * text that Gson parses, so {"data":["hi","ok"]} gives ["hi","ok"], and nothing cached gives
     * null.
     */
    public static List<String> getQuickChatList() {
        if (EmptyUtil.isEmptyCollection(quickChatList)) {
            String key = "QuickChatConfigUrl";
            String result = getCachedString(key);
            if (!EmptyUtil.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.optString("data");

                    Gson gson = new Gson();
                    quickChatList = gson.fromJson(data, new TypeToken<List<String>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return quickChatList;
    }

    /**
     * Null when no animations are loaded or the entry or its SvgaUrl is empty; with root "R/" and
     * SvgaUrl "a.svga" the path is "R/a.svga", and audio is set only when SvgaAudio is present.
     */
    public static SVGInfo getSvgaInfo(String key) {
        if (animationConfigs == null) return null;

        SVGAConfigInfo item = animationConfigs.get(key);
        if (EmptyUtil.isEmpty(item) || EmptyUtil.isEmpty(item.SvgaUrl)) {
            return null;
        }
        SVGInfo svgInfo = new SVGInfo();
        svgInfo.path = getItemPicRootUrl(AppStatus.instance) + item.SvgaUrl;
        if (EmptyUtil.isNotEmpty(item.SvgaAudio)) {
            svgInfo.audioPath = getItemPicRootUrl(AppStatus.instance) + item.SvgaAudio;
        }
        return svgInfo;
    }

    /**
     * Reads the entry that saveUserEffectInfo stored under the item's "index" text; null when it
     * is absent or will not parse.
     */
    public static UserEffect getUserEffect(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("star_info", 0);
        String data = sp.getString(key, null);
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                return new UserEffect(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Cached once non-empty; the fallback text and the system prefix need AppStatus.instance, and
     * without it the raw config value, which may be null, is returned.
     */
    public static String getWelcomeInfo() {
        if (EmptyUtil.isEmpty(welcomeInfo)) {
            welcomeInfo = getBaseConfigValue("welcomeinfo");
        }
        if (AppStatus.instance != null) {
            if (EmptyUtil.isEmpty(welcomeInfo)) {
                welcomeInfo = AppStatus.instance.getString(R.string.string_chat_login_success);
            }
            // The contains check stops the prefix from being added again on repeated calls.
            if (!welcomeInfo.contains(AppStatus.instance.getString(R.string.system))) {
                welcomeInfo = AppStatus.instance.getString(R.string.system) + welcomeInfo;
            }
        }
        return welcomeInfo;
    }

    /**
     * "chatColor" holds JSON text for a ChatColor; levels are sorted in their natural order and
     * both lists are replaced together, while empty config leaves the old lists.
     */
    private static void loadChatColors(Context context) {
        String config = getConfigUrl(context, "chatColor");
        if (EmptyUtil.isEmpty(config)) return;

        Gson gson = new Gson();
        ChatColor colors = gson.fromJson(config, ChatColor.class);
        if (!EmptyUtil.isEmpty(colors)) {
            chatLevels = colors.levels;
            Collections.sort(chatLevels);
            chatColors = colors.colors;
        }
    }
}
