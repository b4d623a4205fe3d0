/*
 * Keeps one lazily created, process-wide cache of the user's bag gifts, plus the gift panel's
 * selection state. register() binds a user, and loadInit() fetches the whole list over HTTP.
 * packageGiftChange() then applies per-item JSON deltas (insert, count update or delete), falling
 * back to a full reload until the first load has finished. List and map changes run on the IO
 * dispatcher under one Mutex. Changes are announced through EventBus FlagEvents and the showDot
 * LiveData: 1024 means refresh the list or page, and 1025 carries the index of a count change.
 */
package happy.dataManager

import androidx.lifecycle.MutableLiveData
import com.welnetro.ext.parseIntOrDefault
import gift.GiftHelper
import happy.entity.GiftItemEntity
import happy.entity.PackageGiftInfo
import happy.event.FlagEvent
import happy.util.Logger
import happy.util.UrlBuilder2
import happy.util.Utility
import happy.util.prefs.ShujingConfigPrefs
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.greenrobot.eventbus.EventBus
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.utils.GsonUtil

class PackGiftDataManager : CoroutineScope {

    //背包礼物加载协程JOB
    private var initJob: Job? = null

    //背包礼物初始化标志
    @Volatile
    private var initLoadDone: Boolean = false

    /**
     * SupervisorJob keeps one failed load from cancelling the scope, so later launches still run.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    //背包礼物订阅任务
    private var updateJob: Job? = null

    /**
     * Serialises loading, delta updates and clearing, so the list and the map never disagree
     * mid-change.
     */
    private val mutex = Mutex()

    /**
     * Red-dot flag. It is set with postValue because every writer may run off the main thread.
     */
    val showDot = MutableLiveData<Boolean>(false)
    /**
     * Index into GiftHelper's numList. It is -1 after a delete or unRegister(), which getCurNum()
     * and getBagShowNum() read as 0.
     */
    var curNumIndex: Int = 0
    /**
     * The iid of the selected bag gift, where empty means nothing is selected.
     */
    var curClickGiftId: String = ""
    var curSeletPage: Int = -1
    var curPage: Int = -1
    /**
     * Null means no user is bound, and then loads and deltas are ignored. It starts at 0, so calls
     * made before register() still load.
     */
    private var linkUserId: Int? = 0

    /**
     * 背包礼物列表
     */
    val myPackageGifts: MutableList<GiftItemEntity> = mutableListOf()
    /**
     * Keyed by iid, it holds the same entity objects as myPackageGifts, for lookup and
     * de-duplication.
     */
    val myPackageGiftsMap: MutableMap<String, GiftItemEntity> = mutableMapOf()

    companion object {
        @Volatile
        private var instance: PackGiftDataManager? = null

        // Double-checked locking on the @Volatile instance creates at most one manager.
        @JvmStatic
        fun getManager(): PackGiftDataManager {
            if (instance == null) {
                synchronized(PackGiftDataManager::class.java) {
                    if (instance == null) {
                        instance = PackGiftDataManager()
                    }
                }
            }
            return instance!!
        }
    }

    fun getCurNum(): Int {
        // An out-of-range index falls back to the first entry, so -1 yields numList()[0].
        val index = if (curNumIndex < 0 || curNumIndex >= GiftHelper.helper.numList().size) 0 else curNumIndex
        return GiftHelper.helper.numList()[index].toInt()
    }

    fun packageGiftChange(json: String) {
        Logger.error("bag", "收到包裹变换: $json")
        if (linkUserId == null) {
            return
        }
        // A delta cannot be applied to a list that is not fully loaded. This delta is dropped, and
        // a full reload fetches the current state instead.
        if (!initLoadDone) {
            loadInit()
            return
        }
        // Only the latest update job is kept, so unRegister() can cancel only that one.
        updateJob = launch {
            mutex.withLock {
                var easyGift = GsonUtil.fromJson<PackageGiftInfo>(json, PackageGiftInfo::class.java)
                easyGift?.let {
                    // 判断 iid 字段是否都已经存在
                    val giftEntity = findPackageGift(easyGift?.iid)
                    if (giftEntity != null) {
                        // A count of zero or less means the item is used up and is removed.
                        // Otherwise only its count changes.
                        if (easyGift.num.toInt() <= 0) {
                            deleteMyPackage(giftEntity)
                        } else {
                            updateMyPackageNum(giftEntity, easyGift.num)
                        }
                    } else {
                        // iid 不存在
                        val findGiftById: GiftItemEntity? = Utility.findGiftById(easyGift.itemidx)
                        // A new iid is added only when its itemidx resolves to a known gift and
                        // its count is positive.
                        if (findGiftById != null) {
                            val giftItemEntity: GiftItemEntity = easyGift.convertPackageGift()
                            if (easyGift.num.toInt() > 0) {
                                myPackageGiftsMap[easyGift.iid] = giftItemEntity
                                // New gifts go to the front. In an empty list, the gift also
                                // becomes the selection when none is set.
                                if (myPackageGifts.isNotEmpty()) {
                                    myPackageGifts.add(0, giftItemEntity)
                                } else {
                                    if (curClickGiftId.isEmpty()) {
                                        curClickGiftId = giftItemEntity.iid
                                        curNumIndex = 0
                                    }
                                    myPackageGifts.add(giftItemEntity)
                                }
                                EventBus.getDefault().post(FlagEvent(1024, false))
                                showDot.postValue(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Types 200..998 always show 1. Otherwise isAdd advances the index and wraps it past the end.
     * For example, with 4 entries, index 3 advances to 4 and wraps to 0.
     */
    fun getBagShowNum(giftType: String?, isAdd: Boolean): Int {
        val type = if (giftType.isNullOrEmpty()) 0 else giftType.toInt()
        if (type in 200..998) {
            return 1
        }
        if (isAdd) {
            curNumIndex++
        }
        if (curNumIndex < 0 || curNumIndex >= GiftHelper.helper.numList().size) {
            curNumIndex = 0
        }
        return GiftHelper.helper.numList()[curNumIndex].toInt()
    }

    fun register(userId: Int) {
        // A new or first user clears the old state first. Re-registering the same user only
        // reloads.
        if (linkUserId == null || userId != linkUserId) {
            unRegister()
        }
        linkUserId = userId
        loadInit()
    }

    private fun loadInit() {
        if (linkUserId == null) {
            return
        }
        // A newer load replaces any running one. The flag stays false, so deltas trigger reloads
        // meanwhile.
        initJob?.cancel()
        initLoadDone = false
        initJob = launch {
            mutex.withLock {
                myPackageGifts.clear()
                myPackageGiftsMap.clear()
                val url: String = UrlBuilder2.signedPackageUrl()
                val list = RxHttp.get(url).add("packagetype", 0)
                        .toParser(PackageGiftListParser())
                        .awaitResult()
                if (list.isSuccess) {
                    val itemList: List<PackageGiftInfo> = list.getOrThrow()
                    if (itemList.isNotEmpty()) {
                        itemList.forEach {
                            // Null entries and repeated iids are skipped.
                            if (it != null && myPackageGiftsMap[it.iid] == null) {
                                val giftItemEntity: GiftItemEntity = it.convertPackageGift()
                                myPackageGifts.add(giftItemEntity)
                                myPackageGiftsMap[it.iid] = giftItemEntity
                            }
                        }
                    }
                }
                // This is posted even when the request fails. The flag is true when the selected
                // page equals the current page.
                EventBus.getDefault().post(FlagEvent(1024, curSeletPage == curPage))
                if (myPackageGifts.isNotEmpty() && !ShujingConfigPrefs.getInstance().isFirstPackRed) {
                    showDot.postValue(true)
                }
                // This is set only at the end, so a cancelled load leaves it false.
                initLoadDone = true
            }
        }
    }

    fun unRegister() {
        initLoadDone = false
        // 取消正在进行的加载任务
        initJob?.cancel()
        // 取消正在进行的礼物包裹订阅任务
        updateJob?.cancel()
        // 重置可变状态
        curNumIndex = -1
        curClickGiftId = ""
        linkUserId = null
        // 清理数据
        initJob = launch {
            mutex.withLock {
                myPackageGifts.clear()
                myPackageGiftsMap.clear()
            }
        }
        showDot.postValue(false)
    }

    /**
     * When the deleted gift was selected, the gift now at its position becomes selected, or the
     * last one if it was at the end. For example, deleting selected c from [a,b,c] selects b.
     * Otherwise the first gift is selected. A page flag of false is posted when the selection
     * stays on curSeletPage.
     */
    private fun deleteMyPackage(giftItemEntity: GiftItemEntity) {
        var index = -1
        if (curClickGiftId == giftItemEntity.iid) {
            index = myPackageGifts.indexOfFirst {
                it.iid == giftItemEntity.iid
            }
        }
        myPackageGiftsMap.remove(giftItemEntity.iid)
        myPackageGifts.remove(giftItemEntity)
        curNumIndex = -1
        if (myPackageGifts.isNotEmpty()) {
            //动态改变位置
            var delPage = true
            if (index >= 0) {
                while (index >= myPackageGifts.size) {
                    index--
                }
                if (index >= 0) {
                    curClickGiftId = myPackageGifts[index].iid
                } else {
                    index = 0
                    curClickGiftId = myPackageGifts[0].iid
                }
            } else {
                index = 0
                curClickGiftId = myPackageGifts[0].iid
            }
            // The page comes from index / pageSize, so with pageSize 8, index 9 is page 1.
            val currentPage = index / GiftHelper.helper.pageSize()
            if (currentPage == curSeletPage) {
                delPage = false
            }
            EventBus.getDefault().post(FlagEvent(1024, delPage))
        } else {
            curClickGiftId = ""
            curSeletPage = -1
            curPage = -1
            curNumIndex = 0
            EventBus.getDefault().post(FlagEvent(1024, true))
        }
    }

    /**
     * The entity is shared with the map, so changing it in place updates both. The posted event
     * carries its list index.
     */
    private fun updateMyPackageNum(giftItemEntity: GiftItemEntity, newNum: Int) {
        giftItemEntity.sItemvalue.parseIntOrDefault(0)
        giftItemEntity.sItemvalue = newNum.toString()
        val index = myPackageGifts.indexOfFirst {
            it.iid == giftItemEntity.iid
        }
        EventBus.getDefault().post(FlagEvent(1025, index))
    }

    /**
     * A null id returns null without a lookup.
     */
    fun findPackageGift(bagId: String?): GiftItemEntity? = if (bagId != null) myPackageGiftsMap[bagId] else null

}
