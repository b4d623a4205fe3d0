/*
 * Fetches the gift and star config in an IntentService. onHandleIntent records the language, then
 * dispatches on the action: "download_cocos" does nothing, "download_gifts" fetches the gift
 * config only, and any other action fetches gift config and star info. Requests go through a
 * SyncHttpClient, so each response handler runs on the worker thread before onHandleIntent
 * returns. Gift parsing fills the same AppStatus collections and caches as DownBaseConfigService,
 * but reads the "ItemConfigURL" key, adds no timestamp or language parameters, and starts no image
 * downloads.
 */
package happy.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import happy.application.AppStatus;
import happy.entity.GiftHead;
import happy.entity.GiftItemEntity;
import happy.entity.GiftNames;
import happy.https.ResponseErrorHandler;
import happy.util.BaseConfigManager;
import happy.util.EmptyUtil;
import happy.util.Logger;
import happy.util.ObjectCacheUtil;
import happy.util.Utility;
import happy.util.prefs.ShujingConfigPrefs;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class DownCocosService extends IntentService {

    private String cocosName = "cocos";
    private static final String TAG = DownCocosService.class.getSimpleName();
    /**
     * Set at the start of each intent and read by pickLocalizedName, so all names in one response
     * use the same language.
     */
    private int language;

    public DownCocosService() {
        super(TAG);
    }

    /**
     * Synchronous client: get() returns only after the response handler has run.
     */
    AsyncHttpClient httpClient = new SyncHttpClient();

    private void downloadStarInfo() {
        String configUrl = BaseConfigManager.getConfigUrl(this, "StarInfo");
        if (TextUtils.isEmpty(configUrl)) {
            Logger.error(TAG, "StarInfo地址居然没有！！！");
            return;
        }

        String url = configUrl;

        Logger.info(TAG, "downloadStarInfo url : " + url);
        // Only success is handled here; a failed request stores nothing and the saved star info
        // stays as it was.
        httpClient.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                BaseConfigManager.saveUserEffectInfo(AppStatus.instance, response);
            }
        });
    }

    private void downloadGiftConfig() {
        String configUrl = BaseConfigManager.getConfigUrl(this, "ItemConfigURL");
        if (TextUtils.isEmpty(configUrl)) {
            Logger.error(TAG, "ItemConfigURL地址居然没有！！！");
            return;
        }

        Logger.info(TAG, "downloadsGiftsJson url : " + configUrl);
        httpClient.get(configUrl, new ResponseErrorHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                parseGiftListJson(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                super.onFailure(statusCode, headers, response, throwable);
                // On failure the gift maps are reloaded through BaseConfigManager.loadGiftMaps
                // instead of parsed.
                BaseConfigManager.loadGiftMaps(DownCocosService.this);
            }
        });
    }

    /**
     * Same readiness rule as DownBaseConfigService: all four collections filled and
     * Utility.isInited set.
     */
    public static boolean isGiftDataReady() {
        return !AppStatus.giftList.isEmpty()
                && !AppStatus.allGiftList.isEmpty()
                && !AppStatus.giftImageMap.isEmpty()
                && !AppStatus.giftMap.isEmpty()
                && Utility.isInited;
    }

    /**
     * Appends to giftHeads without clearing it; parseGiftListJson clears it first. The name is read
     * from NameAll at the position Utility.detectLanguage() returns, not matched by id. A
     * JSONException ends the loop and keeps the heads added so far.
     */
    public static void parseGiftHeads(JSONArray array) {
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    GiftHead gift = new GiftHead();
                    gift.setName(item.getJSONArray("NameAll").getJSONObject(Utility.detectLanguage()).getString("name"));
                    gift.setSort(item.getString("sort"));
                    gift.setType(item.getString("type"));
                    AppStatus.giftHeads.add(gift);
                    // The default type comes from the first head, and only once its name, sort and
                    // type were all read.
                    if (i == 0) AppStatus.defaultGiftHeadType = item.getString("type");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseGiftListJson(JSONObject response) {
        Logger.info(TAG, "parseGiftListJson");
        try {
            //确保所有集合有数据,才认为是正常
            boolean isCorrect = isGiftDataReady();
            // Complete shared gift data means the response is ignored; the finally block still
            // reloads the gift maps.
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
                    sPic = "https://img.gifts.example/clientconfigx/item/";
                }

                JSONArray jsonArray = response.getJSONArray("item");

                JSONArray giftHeadArray = response.getJSONArray("gheadphone");
                // parseGiftHeads appends, so the list is emptied here first to avoid repeating
                // heads from an earlier load.
                AppStatus.giftHeads.clear();
                parseGiftHeads(giftHeadArray);

                // Items are sorted into collections as in DownBaseConfigService: all go into
                // allGiftList and giftMap, and only those with a non-empty sMark other than "1"
                // also into giftList and giftImageMap.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GiftItemEntity mTempGiftItem = new GiftItemEntity(jsonObject, sPic);

                    fillItemName(mTempGiftItem);
                    fillItemTip(mTempGiftItem);

                    if (!TextUtils.isEmpty(mTempGiftItem.sMark)) {//存在sMark字段才处理分类礼物
                        if (!mTempGiftItem.sMark.equals("1")) {//非1的才是普通礼物
                            AppStatus.giftImageMap.put(mTempGiftItem.getIndex(), mTempGiftItem.GiftImg);
                            AppStatus.giftList.add(mTempGiftItem);
                        }
                    }

                    AppStatus.allGiftList.add(mTempGiftItem);
                    // Keyed by getIndex(), so a repeated index replaces the earlier entry while
                    // allGiftList keeps both.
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
                Logger.info(TAG, "礼物列表加载完成");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "礼物列表加载失败" + e.getMessage());
        } finally {
            Logger.info(TAG, "礼物列表finally");
            // Runs on success, failure or skip, so the gift maps are reloaded after every
            // response.
            BaseConfigManager.loadGiftMaps(AppStatus.instance);
        }
    }

    /**
     * Leaves sItemname as the constructor set it when the item is null or has no NameAll entries;
     * fillItemTip does the same for tip and TipsAll.
     */
    private void fillItemName(GiftItemEntity giftItem) {
        if (giftItem == null) return;
        if (EmptyUtil.isEmptyCollection(giftItem.NameAll)) {
            return;
        }
        giftItem.sItemname = pickLocalizedName(giftItem.NameAll);
    }

    private void fillItemTip(GiftItemEntity giftItem) {
        if (giftItem == null) return;
        if (EmptyUtil.isEmptyCollection(giftItem.TipsAll)) {
            return;
        }
        giftItem.tip = pickLocalizedName(giftItem.TipsAll);
    }

    /**
     * Matches against the language field captured in onHandleIntent rather than asking Utility
     * again. For ids [1, 3] and language 1 it returns entry 1; for language 4 it returns the id-3
     * entry; with no match and no id 3 it returns the first element's name.
     */
    private String pickLocalizedName(List<GiftNames> list) {
        GiftNames fallback = null;
        for (GiftNames item : list) {
            if (EmptyUtil.isEmpty(item)) {
                continue;
            }
            if (item.id == language) {
                return item.name;
            }
            if (item.id == 3) {
                fallback = item;
            }
        }
        return (fallback != null) ? fallback.name : list.get(0).name;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Recorded before any request, so the gift parsing below localizes with this value.
        language = Utility.detectLanguage();
        final String action = intent.getAction();
        if ("download_cocos".equals(action)) {
            // nothing to download for this action
        } else if ("download_gifts".equals(action)) {
            downloadGiftConfig();
        } else {
            downloadGiftConfig();
            downloadStarInfo();
        }
    }
}
