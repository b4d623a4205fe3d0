/*
 * Fetches remote configuration JSON and stores it through BaseConfigManager, preference and object
 * caches, and the shared gift collections on AppStatus. onHandleWork chooses the work from the
 * intent action: "download_cocos" does nothing, "download_gifts" sets Utility.running and fetches
 * only the gift config, and any other action fetches gift, star, animation and quick-chat config
 * and loads stickers. Each fetch reads its URL from BaseConfigManager.getConfigUrl, adds a
 * timestamp query and language parameters, and handles the result in the subscriber callbacks of
 * HttpManager.requestJson. Gift parsing rebuilds the gift lists and maps only when they are not
 * all filled, persists them, and queues downloads of gift images and animation files.
 */
package happy.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import happy.application.AppStatus;
import happy.entity.GiftHead;
import happy.entity.GiftItemEntity;
import happy.entity.GiftNames;
import happy.https.HttpManager;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.ImageCache;
import happy.util.Logger;
import happy.util.ObjectCacheUtil;
import happy.util.StickerUtils;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.util.prefs.ShujingConfigPrefs;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.RxHttp;

public class DownBaseConfigService extends JobIntentService {

    private static final String TAG = "DownBaseConfigService";

    private int language;

    /**
     * Adds the current time in milliseconds, so each request URL differs from the previous one and
     * a cached response is not reused.
     */
    private String timestampQuery() {
        return "?t=" + System.currentTimeMillis();
    }

    /**
     * True only when all four gift collections hold data and Utility.isInited is set;
     * parseGiftListJson skips its rebuild when this is true.
     */
    public static boolean isGiftDataReady() {
        return !AppStatus.giftList.isEmpty()
                && !AppStatus.allGiftList.isEmpty()
                && !AppStatus.giftImageMap.isEmpty()
                && !AppStatus.giftMap.isEmpty()
                && Utility.isInited;
    }


    private void downloadAnimationInfo() {
        String configUrl = BaseConfigManager.getConfigUrl(this, "AnimationInfo");
        configUrl += timestampQuery();
        if (TextUtils.isEmpty(configUrl)) {
            Logger.error(TAG, "AnimationInfo地址居然没有！！！");
            return;
        }

        configUrl = UrlBuilder2.withLanguageParams(configUrl);
        Logger.info(TAG, "downloadAnimationInfo url : " + configUrl);
        // On success the JSON is saved as the animation config; on any error null is saved in its
        // place, clearing the stored animation config.
        HttpManager.requestJson(configUrl)
                .subscribe(
                        DownBaseConfigService::saveAnimationInfo,
                        DownBaseConfigService::clearAnimationInfo
                );
    }

    private static void saveAnimationInfo(JSONObject animationInfoJson) throws Throwable {
        BaseConfigManager.saveAnimationConfig(AppStatus.instance, animationInfoJson);
    }

    private static void clearAnimationInfo(Throwable throwable) throws Throwable {
        BaseConfigManager.saveAnimationConfig(AppStatus.instance, null);
    }

    /**
     * Maps each URL to a local path through ImageCache.getImagePath and skips files that already
     * exist and are longer than minFileLength bytes; with minFileLength 100 an 80-byte file is
     * fetched again, a 150-byte one is not. Downloads go to the path plus "_temp" and are merged
     * into one stream, so a single set of callbacks handles every completed file.
     */
    private static void downloadItems(List<String> urls, int minFileLength) {
        if (urls == null || urls.isEmpty()) return;
        List<Observable<String>> singles = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            String destPath = ImageCache.getImagePath(url);
            File desFile = new File(destPath);
            if (!desFile.exists() || desFile.length() <= minFileLength) {
                destPath += "_temp";
                Logger.info(TAG, "downloadItems url:" + url);
                Logger.info(TAG, "downloadItems destPath:" + destPath);

                singles.add(RxHttp.get(url).asDownload(destPath));
            }
        }
        // With no queued downloads, merge completes at once and only the done message is logged.
        Observable.merge(singles)
                .subscribe(
                        DownBaseConfigService::renameTempFile,
                        DownBaseConfigService::logDownloadError,
                        DownBaseConfigService::logDownloadDone
                );
    }

    private static void renameTempFile(String tempPath) throws Throwable {
        Logger.info(TAG, "downloadItems s:" + tempPath);
        // The rename happens only after a download has fully finished, so a partly written file
        // never sits at the path ImageCache.getImagePath returns.
        String desPath = tempPath.replace("_temp", "");
        File tempFile = new File(tempPath);
        File desFile = new File(desPath);
        tempFile.renameTo(desFile);
    }

    /**
     * With RxJava's merge, the first failing download ends the whole stream and disposes the
     * others still running, so their temp files are not renamed in this pass.
     */
    private static void logDownloadError(Throwable throwable) throws Throwable {
        Logger.error(TAG, "downloadItems throwable:" + throwable);
    }

    private static void logDownloadDone() throws Throwable {
        Logger.info(TAG, "downloadItems all over");
    }

    /**
     * Generic fetch for any config key: success caches the JSON under that key, failure caches
     * null for it.
     */
    private void downloadOtherConfig(String key) {
        String configUrl = BaseConfigManager.getConfigUrl(this, key);
        configUrl += timestampQuery();
        if (TextUtils.isEmpty(configUrl)) {
            Logger.error(TAG, key + " 地址居然没有！！！");
            return;
        }
        String finalUrl = UrlBuilder2.withLanguageParams(configUrl);
        Logger.info(TAG, "downloadOtherConfig url : " + finalUrl);
        HttpManager.requestJson(finalUrl)
                .subscribe(
                        jsonObject -> saveOtherConfig(key, jsonObject),
                        throwable -> clearOtherConfig(key, throwable)
                );

    }

    private static void saveOtherConfig(String key, JSONObject jsonObject) throws Throwable {
        BaseConfigManager.cacheConfigJson(key, jsonObject);
    }

    private static void clearOtherConfig(String key, Throwable throwable) throws Throwable {
        BaseConfigManager.cacheConfigJson(key, null);
    }


    private void downloadStarInfo() {
        String configUrl = BaseConfigManager.getConfigUrl(this, "StarInfo");
        if (TextUtils.isEmpty(configUrl)) {
            Logger.error(TAG, "StarInfo地址居然没有！！！");
            return;
        }
        configUrl += timestampQuery();

        configUrl = UrlBuilder2.withLanguageParams(configUrl);
        Logger.info(TAG, "downloadStarInfo url : " + configUrl);
        // A failed request is logged and leaves the stored star info unchanged.
        HttpManager.requestJson(configUrl)
                .subscribe(
                        DownBaseConfigService::saveStarInfo,
                        throwable -> Logger.error(TAG, "downloadStarInfo throwable:" + throwable)
                );
    }


    private void downloadGiftConfig() {
        String configUrl = BaseConfigManager.getConfigUrl(this, "ItemConfigURL11");
        configUrl += timestampQuery();

        if (TextUtils.isEmpty(configUrl)) {
            Logger.error(TAG, "ItemConfigURL地址居然没有！！！");
            return;
        }

        configUrl = UrlBuilder2.withLanguageParams(configUrl);
        Logger.info(TAG, "downloadsGiftsJson url : " + configUrl);
        HttpManager.requestJson(configUrl)
                .subscribe(
                        this::onGiftConfigLoaded,
                        this::onGiftConfigError
                );
    }

    /**
     * Both this handler and onGiftConfigError clear Utility.running, which only the
     * "download_gifts" action sets; on error the gift maps are reloaded through
     * BaseConfigManager.loadGiftMaps instead of parsed.
     */
    private void onGiftConfigLoaded(JSONObject response) throws Throwable {
        parseGiftListJson(response);
        Utility.running = false;
    }

    private void onGiftConfigError(Throwable error) throws Throwable {
        BaseConfigManager.loadGiftMaps(this);
        Utility.running = false;
    }

    private static void saveStarInfo(JSONObject jsonObject) throws Throwable {
        BaseConfigManager.saveUserEffectInfo(AppStatus.instance, jsonObject);
    }


    /**
     * Replaces giftHeads with the Gson-parsed list, rebuilds giftHeadTypes from it and takes the
     * first head's type as the default. A null or empty array leaves heads, types and default
     * unchanged; any exception is printed and swallowed, which can leave the types list partly
     * filled.
     */
    public static void parseGiftHeads(JSONArray array) {
        try {
            if (array != null && array.length() > 0) {
                AppStatus.giftHeads = new Gson().fromJson(array.toString(), new TypeToken<List<GiftHead>>() {
                }.getType());

                AppStatus.giftHeadTypes.clear();
                for (int i = 0; i < AppStatus.giftHeads.size(); i++) {
                    GiftHead item = AppStatus.giftHeads.get(i);
                    if (item.NameAll != null && !item.NameAll.isEmpty()) {
                        item.name = pickLocalizedName(item.NameAll);
                    }

                    AppStatus.giftHeadTypes.add(item.getType());
                    if (i == 0) AppStatus.defaultGiftHeadType = item.type;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseGiftListJson(JSONObject response) {
        Logger.info(TAG, "parseGiftListJson");
        try {
            //确保所有集合有数据,才认为是正常
            boolean isCorrect = isGiftDataReady();
            if (!isCorrect) {
                //先清空
                if (!(AppStatus.giftList.isEmpty()
                        && AppStatus.allGiftList.isEmpty()
                        && AppStatus.giftImageMap.isEmpty()
                        && AppStatus.giftMap.isEmpty())) {
                    AppStatus.giftImageMap.clear();
                    AppStatus.giftList.clear();
                    AppStatus.allGiftList.clear();
                    AppStatus.giftMap.clear();
                }

                //礼物地址
                String sPic = BaseConfigManager.getConfigUrl(this, "ItemPicRootURL");
                AppStatus appStatus = AppStatus.instance;

                if (TextUtils.isEmpty(sPic)) {
                    // Default picture root used when no ItemPicRootURL is configured.
                    sPic = "https://img.gifts.example/clientconfigx/item/";
                }

                // getJSONArray throws JSONException when "item" or "gheadphone" is missing; the
                // catch below then ends the parse after the collections were already cleared.
                JSONArray jsonArray = response.getJSONArray("item");
                JSONArray giftHeadArray = response.getJSONArray("gheadphone");


                parseGiftHeads(giftHeadArray);

                List<String> imgNetworkUrlList = new ArrayList<>();
                List<String> svgaNetworkUrlList = new ArrayList<>();

                // Every item goes into allGiftList and giftMap; only items whose sMark is
                // non-empty and not "1" also go into giftList and giftImageMap and have their URLs
                // queued. For example, sMark "2" lands in all four, while "1" or an empty sMark
                // lands only in allGiftList and giftMap.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GiftItemEntity mTempGiftItem = new GiftItemEntity(jsonObject, sPic);

                    if (!EmptyUtil.isEmptyCollection(mTempGiftItem.NameAll)) {
                        mTempGiftItem.sItemname = pickLocalizedName(mTempGiftItem.NameAll);
                    }
                    if (!EmptyUtil.isEmptyCollection(mTempGiftItem.TipsAll)) {
                        mTempGiftItem.tip = pickLocalizedName(mTempGiftItem.TipsAll);
                    }

                    if (!TextUtils.isEmpty(mTempGiftItem.sMark)) {//存在sMark字段才处理分类礼物
                        if (!mTempGiftItem.sMark.equals("1")) {//非1的才是普通礼物
                            AppStatus.giftImageMap.put(mTempGiftItem.getIndex(), mTempGiftItem.GiftImg);
                            AppStatus.giftList.add(mTempGiftItem);


                            Logger.info(TAG, "pic: " + mTempGiftItem.GiftImg);
                            Logger.info(TAG, "webp: " + mTempGiftItem.webp);

                            // startsWith("http") accepts both http and https URLs; relative or
                            // empty image paths are not downloaded.
                            if (!TextUtils.isEmpty(mTempGiftItem.GiftImg) && mTempGiftItem.GiftImg.startsWith("http")) {
                                addUnique(imgNetworkUrlList, mTempGiftItem.GiftImg);
                            }

                            if (!TextUtils.isEmpty(mTempGiftItem.webp) && mTempGiftItem.webp.startsWith("http")) {
                                addUnique(svgaNetworkUrlList, mTempGiftItem.webp);
                            }

                        }
                    }

                    AppStatus.allGiftList.add(mTempGiftItem);
                    // giftMap is keyed by getIndex(), so a repeated index replaces the earlier
                    // entry while allGiftList keeps both items.
                    AppStatus.giftMap.put(mTempGiftItem.getIndex(), mTempGiftItem);
                    if (mTempGiftItem.isAcross) {
                        AppStatus.acrossGiftIds.add(mTempGiftItem.getIndex());
                    }
                }

                //统一排序 todo 如果是分类礼物 还需要一个一个分组排序
                Utility.sortGifts(AppStatus.giftList);
                Utility.sortGifts(AppStatus.allGiftList);

                ShujingConfigPrefs.getInstance().setGiftHead(giftHeadArray.toString());
                ObjectCacheUtil.writeGiftConfig(appStatus, AppStatus.giftList);
                ObjectCacheUtil.writeGiftMap(appStatus, AppStatus.giftImageMap);
                // The cache name carries the version code: GiftTotleList plus versionCode, or
                // GiftTotleListTest plus versionCode when crashReportDebug is set.
                ObjectCacheUtil.writeCache(appStatus,
                        AppStatus.allGiftList,
                        AppStatus.crashReportDebug ?
                                "GiftTotleListTest" + AppStatus.versionCode
                                : "GiftTotleList" + AppStatus.versionCode);
                ObjectCacheUtil.writeCache(appStatus,
                        AppStatus.giftMap,
                        AppStatus.crashReportDebug ?
                                "GiftIndexTest" + AppStatus.versionCode
                                : "GiftIndexList" + AppStatus.versionCode);
                // Images count as already present above 100 bytes, animation files only above 1024
                // bytes.
                if (!imgNetworkUrlList.isEmpty()) {
                    downloadItems(imgNetworkUrlList, 100);
                }
                if (!svgaNetworkUrlList.isEmpty()) {
                    downloadItems(svgaNetworkUrlList, 1024);
                }

                Logger.info(TAG, "礼物列表加载完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "礼物列表加载失败" + e.getMessage());
        } finally {
            Logger.info(TAG, "礼物列表finally");
            // Runs whether the parse succeeded, failed or was skipped, so the gift maps are
            // reloaded after every response.
            BaseConfigManager.loadGiftMaps(AppStatus.instance);
        }
    }

    /**
     * Returns the name whose id equals Utility.detectLanguage(); otherwise the last entry with id
     * 3; otherwise the first element's name. For ids [1, 3, 5] and language 5 it returns entry 5,
     * for language 2 entry 3, and for ids [1, 2] with language 4 entry 1. Entries
     * EmptyUtil.isEmpty reports as empty are skipped.
     */
    private static String pickLocalizedName(List<GiftNames> list) {
        GiftNames fallback = null;
        for (GiftNames item : list) {
            if (EmptyUtil.isEmpty(item)) {
                continue;
            }
            if (item.id == Utility.detectLanguage()) {
                return item.name;
            }
            if (item.id == 3) {
                fallback = item;
            }
        }
        return (fallback != null) ? fallback.name : list.get(0).name;
    }

    /**
     * Linear scan that keeps first-seen order and drops repeats, so a URL shared by several gifts
     * is downloaded once.
     */
    private static void addUnique(List<String> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value)) {
                return;
            }
        }
        list.add(value);
    }

    /**
     * Every call uses job id 1 for this service, as JobIntentService expects one id per service
     * class; the action string is the only input carried to onHandleWork.
     */
    public static void enqueue(Context context, String action) {
        Intent intent = new Intent(action);
        JobIntentService.enqueueWork(context, DownBaseConfigService.class, 1, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        language = Utility.detectLanguage();
        final String action = intent.getAction();
        if ("download_cocos".equals(action)) {
            // nothing to download for this action
        } else if ("download_gifts".equals(action)) {
            // Set only here; onGiftConfigLoaded and onGiftConfigError clear it once the gift
            // request finishes.
            Utility.running = true;
            downloadGiftConfig();
        } else {
            downloadGiftConfig();
            downloadStarInfo();
            downloadAnimationInfo();
            downloadOtherConfig("QuickChatConfigUrl");
            StickerUtils.INSTANCE.loadStickers(AppStatus.instance, "sticker_effect", 5);
        }
    }
}
