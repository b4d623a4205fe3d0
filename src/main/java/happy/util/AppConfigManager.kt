/*
 * Holds app-wide settings loaded from the server and exposes them to the UI as plain fields and
 * LiveData. One lazily created instance registers with EventBus when built. init() starts
 * independent RxHttp requests whose callbacks fill the game switch, level and shop effect configs,
 * room labels, emoji tabs, party banners and first-recharge state. Level, shop and room-label data
 * also load on demand: reading the null property starts a request and returns null until the
 * callback stores the result. Effect lookups scan shopEffectConfig and remember hits in per-kind
 * maps, and level lookups index levelConfig tables by big-level.
 */
package happy.util

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.welnetro.ext.getGson
import com.zalveren.crystal.R
import happy.application.AppStatus
import happy.db.ChatMessageDao
import happy.entity.ChatUser
import happy.entity.EmojiItem
import happy.entity.EmojiTab
import happy.entity.LevelConfig
import happy.entity.LevelGradle
import happy.entity.LevelInfo
import happy.entity.RegisterGift
import happy.entity.RoomGameBanner
import happy.entity.RoomType
import happy.entity.ShopEffectConfig
import happy.entity.UserEffect
import happy.event.MarkerEvent
import happy.util.prefs.ShujingConfigPrefs
import happy.util.prefs.LevelEffectPrefs
import happy.util.prefs.UserPrefs
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import java.util.Date
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.RxHttp

class AppConfigManager {
    /**
     * Stays null until loadFisrtRecharge answers. It is then true only when the response code is 1
     * and the url is non-empty, and false in every other case, including a failed request.
     */
    val isShowFirst = MutableLiveData<Boolean>(null)
    var isCheckMode: Boolean = false
    /**
     * Set to true by onEvent on every MarkerEvent. Nothing in this class sets it back to false.
     */
    val needReLogin = MutableLiveData(false)
    /**
     * True only when the game-switch response decodes to 1. It stays at its previous value if the
     * request fails.
     */
    var gameOpen: Boolean = false
    /**
     * Counts level-config requests. loadLevelEffect returns early once this exceeds 3, so the
     * values 0 to 3 pass and at most four requests are made.
     */
    private var loadConfigNum = 0
    /**
     * Same cap as loadConfigNum, applied to shop-effect requests in loadShopEffect.
     */
    private var loadShopConfigNum = 0
    var firstRechargeUrl: String? = null
    var registerGift: RegisterGift? = null
    var registerTime: Date? = null

    /**
     * Only checks that a gift object has been stored. It does not look at registerTime.
     */
    fun canShowRegisterGift(): Boolean {
        return registerGift != null
    }

    /**
     * A null read calls loadLevelEffect and still returns null right away. The config appears on a
     * later read, after the main-thread callback assigns it. Once the attempt cap is reached,
     * reads keep returning null.
     */
    var levelConfig: LevelConfig? = null
        get() {
            if (field == null) {
                loadLevelEffect()
            }
            return field
        }

    /**
     * Works the same way as levelConfig, but the request fetches shop effects and is capped by
     * loadShopConfigNum.
     */
    var shopEffectConfig: ShopEffectConfig? = null
        get() {
            if (field == null) {
                loadShopEffect()
            }
            return field
        }

    /**
     * Unlike the two configs above, no attempt cap applies. Every read while the value is null
     * sends another request.
     */
    var lantaRenType: List<RoomType>? = null
        get() {
            if (field == null) {
                loadLantaRenType()
            }
            return field
        }

    /**
     * These three maps remember only successful lookups by showid. A miss is rescanned against
     * shopEffectConfig on every call.
     */
    val enterEffectMap by lazy {
        HashMap<String, UserEffect>()
    }
    val headEffectMap by lazy {
        HashMap<String, String?>()
    }
    val chatEffectMap by lazy {
        HashMap<String, String?>()
    }
    val baseConfigLoadDone = MutableLiveData(false)
    val loginOutTime = MutableLiveData(false)
    val userDetailDone = MutableLiveData(false)
    val emojiList = MutableLiveData<List<EmojiTab>>(null)
    /**
     * A flat list of every emoji item across all tabs. It is cleared and rebuilt each time emoji
     * data is loaded, or when the built-in list is used instead.
     */
    val emojis = Collections.synchronizedList(mutableListOf<EmojiItem>())

    val partMoreBtns = MutableLiveData<List<RoomGameBanner>>(null) //派对更多活动样式库
    val random by lazy { Random() }

    companion object {
        /**
         * SYNCHRONIZED lazy init gives a single instance even when several threads ask at once.
         * Building it also runs the EventBus registration in init.
         */
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppConfigManager()
        }


        @JvmStatic
        fun getInstances() = lazyInstance
    }

    init {
        // Registration is needed for onEvent to receive MarkerEvent. Nothing in this class
        // unregisters the instance.
        EventBus.getDefault().register(this)
    }


    /**
     * Makes sure the current user index has a conversation row with fromUserId -2. If none exists,
     * it saves one titled from R.string.hudong_msg, with empty head and content, zero unread and
     * chatType 1.
     */
    private fun initDefaultMsg() {
        val chatUser2Chat = ChatMessageDao.getInstance(AppStatus.instance)
            .getChatUser(-2, UserPrefs.getIndexInt())
        if (null == chatUser2Chat) {
            val defalutChatUser = ChatUser()
            defalutChatUser.fromname = AppStatus.instance
                .getString(R.string.hudong_msg)
            defalutChatUser.fromhead = ""
            defalutChatUser.fromUserId = -2
            defalutChatUser.recentContent = ""
            defalutChatUser.unreadCount = 0
            defalutChatUser.userId = UserPrefs.getIndexInt()
            defalutChatUser.chatType = 1
            ChatMessageDao.getInstance(AppStatus.instance)
                .saveChatUser(defalutChatUser)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadEmojiData() {
        // retry(3) resubscribes up to three more times, so one call can send up to four requests
        // before the error branch runs.
        RxHttp.get(UrlBuilder2.micEmojiListUrl())
            .add("showtype", 0)
            .asResponseList(EmojiTab::class.java)
            .retry(3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e("AppConfigManager", "loadEmojiData: $it")
                // An empty server list leaves both emojis and emojiList as they were.
                if (it.isNotEmpty()) {
                    emojis.clear()
                    it.forEach { tab ->
                        if (!tab.list.isNullOrEmpty())
                            emojis.addAll(tab.list!!)
                    }
                    emojiList.postValue(it)
                }
            }, {
                // When all attempts fail, a built-in JSON list of two tabs with two items each is
                // parsed and published. This local name shadows the property, which is why the
                // next step writes through this.emojiList.
                val emojiList = getGson().fromJson<MutableList<EmojiTab>>(
                    "[\n" +
                            "    {\n" +
                            "      \"idx\": 1,\n" +
                            "      \"name\": \"分类1\",\n" +
                            "      \"showImgUrl\": \"http://images.example/images/audio/bgImages/19.jpg\",\n" +
                            "      \"list\": [\n" +
                            "        {\n" +
                            "          \"emojiIdx\": 1,\n" +
                            "          \"title\": \"麦上表情1\",\n" +
                            "          \"showImgUrl\": \"http://images.example/images/audio/bgImages/18.jpg\",\n" +
                            "          \"emojiUrl\": \"http://images.example/images/audio/bgImages/18.jpg\"\n" +
                            "        },\n" +
                            "{\n" +
                            "          \"emojiIdx\": 2,\n" +
                            "          \"title\": \"麦上表情1\",\n" +
                            "          \"showImgUrl\": \"http://images.example/images/audio/bgImages/17.jpg\",\n" +
                            "          \"emojiUrl\": \"http://images.example/images/audio/bgImages/17.jpg\"\n" +
                            "        }\n" +
                            "      ]\n" +
                            "    },\n" +
                            "    {\n" +
                            "      \"idx\": 2,\n" +
                            "      \"name\": \"分类2\",\n" +
                            "      \"showImgUrl\": \"http://images.example/images/audio/bgImages/18.jpg\",\n" +
                            "      \"list\": [\n" +
                            "        {\n" +
                            "          \"emojiIdx\": 3,\n" +
                            "          \"title\": \"麦上表情1\",\n" +
                            "          \"showImgUrl\": \"http://images.example/images/audio/bgImages/2.jpg\",\n" +
                            "          \"emojiUrl\": \"http://images.example/images/audio/bgImages/2.jpg\"\n" +
                            "        },\n" +
                            "{\n" +
                            "          \"emojiIdx\": 4,\n" +
                            "          \"title\": \"麦上表情1\",\n" +
                            "          \"showImgUrl\": \"http://images.example/images/audio/bgImages/1.jpg\",\n" +
                            "          \"emojiUrl\": \"http://images.example/images/audio/bgImages/1.jpg\"\n" +
                            "        }\n" +
                            "      ]\n" +
                            "    }\n" +
                            "  ]",
                    object : TypeToken<MutableList<EmojiTab>>() {}.getType()
                )
                this.emojiList.postValue(emojiList)
                emojis.clear()
                emojiList.forEach { tab ->
                    if (!tab.list.isNullOrEmpty())
                        emojis.addAll(tab.list!!)
                }

                Log.e("AppConfigManager", "loadEmojiData: $emojiList")
            })
    }

    /**
     * The response body is decrypted into a primitive Int before the subscriber compares it with
     * 1.
     */
    private fun loadGameConfig() {
        RxHttp.get(UrlBuilder2.gameSwitchUrl())
            .asDecryptResponse(Int::class.javaPrimitiveType!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.e("loadGameConfig", "loadGameConfig $it")
                gameOpen = it == 1
            }, {
                Log.e("AppConfigManager", "loadGameConfig: ${it.message}")
            })
    }

    @SuppressLint("CheckResult")
    private fun loadLevelEffect() {
        // The log runs before the cap check, so calls made after the cap are still logged even
        // though they send nothing.
        Log.e(
            "AppConfigManager",
            "loadLevelEffect: " + BaseConfigManager.getConfigUrl(
                AppStatus.instance,
                "LevelConfigUrl"
            ) + " " + loadConfigNum
        )
        if (loadConfigNum > 3) return

        // The counter rises before the request is sent. A success does not reset it, but
        // levelConfig is then non-null, so the getter stops calling this method.
        loadConfigNum++
        RxHttp.get(
            UrlBuilder.appendCommonParamsDefault(
                BaseConfigManager.getConfigUrl(
                    AppStatus.instance,
                    "LevelConfigUrl"
                )
            )
        )
            .asClass(LevelConfig::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                levelConfig = it
            }, {
                Logger.error("AppConfigManager", "loadLevelEffect: ${it.message}")
            })
    }

    /**
     * Asks for event type 1 banners. There is no subscribeOn/observeOn here, so the callback
     * thread is whatever RxHttp uses. postValue may be called from any thread. An empty list is
     * not published.
     */
    private fun loadPartMoreData() {
        RxHttp.get(
            UrlBuilder2.withAppParams(
                BaseConfigManager.getConfigUrl(
                    AppStatus.instance,
                    "RoomEventUrl"
                )
            )
        )
            .add("eventtype", 1)
            .asResponseList(RoomGameBanner::class.java)
            .subscribe({
                if (it.isNotEmpty()) {
                    partMoreBtns.postValue(it)
                }
            }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    private fun loadShopEffect() {
        if (loadShopConfigNum > 3) return
        loadShopConfigNum++
        RxHttp.get(
            UrlBuilder.appendCommonParamsDefault(
                BaseConfigManager.getConfigUrl(
                    AppStatus.instance,
                    "UserShowConfigUrl"
                )
            )
        )
            .asClass(ShopEffectConfig::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                shopEffectConfig = it
            }, {
                Logger.error("AppConfigManager", "loadShopEffect: ${it.message}")
            })
    }

    @SuppressLint("CheckResult")
    private fun loadLantaRenType() {
        RxHttp.get(
            UrlBuilder.appendCommonParamsDefault(
                UrlBuilder2.audioRoomLabelUrl()
            )

        ).asJSONObject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val jsonString = it.optString("data")
                // A missing or empty "data" string leaves lantaRenType null, so the next read of
                // the property tries again.
                if (!jsonString.isNullOrEmpty()) {
                    // The JSON is parsed as a list with nullable elements and then cast to
                    // List<RoomType>.
                    lantaRenType = getGson().fromJson<List<RoomType?>?>(
                        jsonString,
                        object : TypeToken<List<RoomType?>?>() {
                        }.getType()
                    ) as List<RoomType>
                }
            }, {
                Logger.error("AppConfigManager", "loadLantaRenType: ${it.message}")
            })
    }

    /**
     * Returns true only when the prompt has not been shown today and isShowFirst is exactly true.
     * A null value, meaning the result is still loading, counts as false.
     */
    fun canShowFirstDf(): Boolean =
        !ShujingConfigPrefs.getInstance().isShownToday && true == isShowFirst.value

    /**
     * An empty or null id returns null. A cached url is returned without scanning. Otherwise the
     * first chatbubble whose showid matches is cached and its png returned. If the config is not
     * loaded yet, the method returns null and caches nothing.
     */
    fun getChatEffect(effect: String?): String? {
        if (effect.isNullOrEmpty()) return null
        var url = chatEffectMap[effect]
        if (null != url) {
            return url
        }
        shopEffectConfig?.chatbubble?.forEach {
            if (effect == it.showid) {
                url = it.png
                chatEffectMap[effect] = it.png
                // Because forEach is inline, this return leaves getChatEffect itself, not only the
                // lambda.
                return url
            }
        }
        return null
    }

    /**
     * Builds an entry-effect UserEffect with itemType 7 for the first car whose showid matches. A
     * non-blank mp4 wins over svga and sets isMp4. The cache name comes from FileStorageUtils,
     * with "enter_<showid>.mp4" passed as the second argument. For example, showid "5" with an mp4
     * gives the argument "enter_5.mp4".
     */
    fun getEnterEffect(effect: String?): UserEffect? {
        if (effect.isNullOrEmpty()) return null
        var userEffect = enterEffectMap[effect]
        if (null != userEffect) {
            return userEffect
        }
        shopEffectConfig?.car?.forEach {
            if (effect == it.showid) {
                userEffect = UserEffect().apply {
                    itemType = 7
                    if (it.mp4.isNullOrBlank())
                        SvgaUrl = it.svga
                    else {
                        SvgaUrl = it.mp4
                        isMp4 = true
                        cacheFileName =
                            FileStorageUtils.getFileNameFromUrl(
                                SvgaUrl,
                                "enter_${it.showid}.mp4"
                            )
                    }
                }
                // The built object is cached, so later calls return the same instance.
                enterEffectMap[effect] = userEffect!!
                return userEffect

            }
        }
        return null
    }

    /**
     * Returns the entry keyed or indexed by bigVip in giftLevel. The result is null while
     * levelConfig is not loaded.
     */
    fun getGiftLevelGradle(bigVip: Int): LevelGradle? {
        return levelConfig?.giftLevel?.get(bigVip)
    }

    /**
     * A match whose headUrl is null is stored as null, and the next call scans the list again.
     * Each match is also written to the error log.
     */
    fun getHeadEffect(effect: String?): String? {
        if (effect.isNullOrEmpty()) return null
        var url = headEffectMap[effect]
        if (null != url) {
            return url

        }
        shopEffectConfig?.avatarframe?.forEach {
            if (effect == it.showid) {
                headEffectMap[effect] = it.headUrl
                Logger.error("headframe", "getHeadEffect: ${it.headUrl}")
                return it.headUrl
            }
        }
        return null
    }

    /**
     * Type 1 uses the noble big-level in the VIP table, and 16 uses the consume big-level in the
     * spend table. Type 17 prefers the VIP gradle when it has chat styling, otherwise it falls
     * back to spend. Any other type, or a null levelInfo, gives null.
     */
    fun getLevelChat(levelInfo: LevelInfo?, bubbletype: Int): LevelGradle? {
        if (levelInfo == null) return null
        when (bubbletype) {
            1 -> {
                return getVipLevelGradle(levelInfo.noblebiglevel)
            }

            16 -> {
                return getSpendLevelGradle(levelInfo.consumebiglevel)
            }

            17 -> {
                val vipLevelGradle = getVipLevelGradle(levelInfo.noblebiglevel)
                return if (vipLevelGradle != null && vipLevelGradle.hasChat()) {
                    vipLevelGradle
                } else {
                    getSpendLevelGradle(levelInfo.consumebiglevel)
                }
            }
        }
        return null
    }

    /**
     * Same selection as getLevelChat, but for type 17 the VIP gradle must pass hasEnter instead of
     * hasChat.
     */
    fun getLevelEnter(levelInfo: LevelInfo?, bubbletype: Int): LevelGradle? {
        if (levelInfo == null) return null
        when (bubbletype) {
            1 -> {
                return getVipLevelGradle(levelInfo.noblebiglevel)
            }

            16 -> {
                return getSpendLevelGradle(levelInfo.consumebiglevel)
            }

            17 -> {
                val vipLevelGradle = getVipLevelGradle(levelInfo.noblebiglevel)
                return if (vipLevelGradle != null && vipLevelGradle.hasEnter()) {
                    vipLevelGradle
                } else {
                    getSpendLevelGradle(levelInfo.consumebiglevel)
                }
            }
        }
        return null
    }

    /**
     * Same choice as getLevelEnter, paired with the matching small level. For example, type 17
     * with a VIP gradle that lacks enter styling gives (spend gradle, consumelevel). A null
     * levelInfo or an unknown type gives (null, 0).
     */
    fun getLevelEnterPair(levelInfo: LevelInfo?, bubbletype: Int): Pair<LevelGradle?, Int> {
        if (levelInfo == null) return Pair(null, 0)
        when (bubbletype) {
            1 -> {
                return Pair(getVipLevelGradle(levelInfo.noblebiglevel), levelInfo.noblelevel)
            }

            16 -> {
                return Pair(getSpendLevelGradle(levelInfo.consumebiglevel), levelInfo.consumelevel)
            }

            17 -> {
                var pair: Pair<LevelGradle?, Int>
                val vipLevelGradle = getVipLevelGradle(levelInfo.noblebiglevel)
                if (vipLevelGradle != null && vipLevelGradle.hasEnter()) {
                    pair = Pair(vipLevelGradle, levelInfo.noblelevel)
                } else {
                    pair =
                        Pair(getSpendLevelGradle(levelInfo.consumebiglevel), levelInfo.consumelevel)

                }
                return pair
            }
        }
        return Pair(null, 0)
    }

    fun getRandomChat(): String {
        val anchorChats = BaseConfigManager.getAnchorChats()
        if (!anchorChats.isNullOrEmpty()) {
            // The index is uniform over 0 until size. A null or empty chat list gives an empty string.
            return anchorChats[random.nextInt(anchorChats.size)].info
        }
        return ""
    }

    fun getSpendLevelGradle(bigVip: Int): LevelGradle? {
        return levelConfig?.spendLevel?.get(bigVip)
    }

    fun getVipLevelGradle(bigVip: Int): LevelGradle? {
        return levelConfig?.vipLevel?.get(bigVip)
    }

    /**
     * Each step below either starts its own asynchronous request or, for LevelEffectPrefs, runs
     * inline. Responses arrive in no fixed order, so readers must handle any field still being
     * null or false. The level and shop calls here use up one of their capped attempts.
     */
    fun init() {
        loadGameConfig()
        loadFisrtRecharge()
        loadLevelEffect()
        loadShopEffect()
        LevelEffectPrefs.getInstance().loadFlags()
        loadLantaRenType()
        loadEmojiData()
        loadPartMoreData()
    }
    @SuppressLint("CheckResult")
    fun loadFisrtRecharge() {
        RxHttp.get(
            UrlBuilder.appendCommonParams(
                AppStatus.instance,
                UrlBuilder2.payActiveShowUrl()
            )
        ).asJSONObject()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val code = it.optInt("code")
                if (code == 1) {
                    firstRechargeUrl = it.optString("url")
                    if (!firstRechargeUrl.isNullOrEmpty())
                        isShowFirst.postValue(true)
                    else {
                        isShowFirst.postValue(false)
                    }
                } else {
                    isShowFirst.postValue(false)
                }
            }, {
                isShowFirst.postValue(false)
            })
    }

    /**
     * Runs on the main thread for any MarkerEvent, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(reLogin: MarkerEvent) {
        needReLogin.postValue(true)
    }
}
