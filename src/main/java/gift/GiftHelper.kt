package gift

import happy.application.AppStatus
import happy.entity.GiftItemEntity

/**
 * The gift panel's shared selection: which gift is selected (by sIndex), which entry of the send
 * count list is chosen, and how many gifts a page holds.
 */
object GiftHelper {

    /** PackGiftDataManager reads the helper under this name. */
    val helper: GiftHelper
        get() = this

    private val sendNums = listOf(1, 9, 99, 199, 520, 999, 1314, 9999)
    private var selectedGiftIndex = ""
    private var sendCountIndex = 0

    fun numList(): List<Int> = sendNums

    fun itemsPerPage(): Int = 8

    /**
     * The gifts of one panel tab: those whose PhoneType is the tab's GiftHead type.
     */
    fun getGiftsByType(type: String?): List<GiftItemEntity> =
        AppStatus.giftList.filter { it.PhoneType == type }

    fun pageSize(): Int = itemsPerPage()

    fun setSelectedGiftIndex(index: String?) {
        selectedGiftIndex = index ?: ""
    }

    fun record(entity: GiftItemEntity) {
        setSelectedGiftIndex(entity.sIndex)
    }

    fun isSelectActivitiesGift(entity: GiftItemEntity): Boolean =
        selectedGiftIndex.isNotEmpty() && selectedGiftIndex == entity.sIndex

    fun isContainerSelect(entity: GiftItemEntity): Boolean = isSelectActivitiesGift(entity)

    /**
     * Types 200 to 998 send one at a time. Otherwise a repeated click steps to the next count,
     * wrapping to the first. The count is stored on the gift as its sendCount.
     */
    @JvmOverloads
    fun getSendNum(type: String?, entity: GiftItemEntity, isClick: Boolean = false): Int {
        val typeCode = type?.toIntOrNull() ?: 0
        if (typeCode in 200..998) {
            entity.sendCount = 1
            return 1
        }
        if (isClick) {
            sendCountIndex++
        }
        if (sendCountIndex < 0 || sendCountIndex >= sendNums.size) {
            sendCountIndex = 0
        }
        entity.sendCount = sendNums[sendCountIndex]
        return entity.sendCount
    }

    fun setSendCountIndex(gift: GiftItemEntity, index: Int) {
        sendCountIndex = index
        getSendNum(gift.TypeDB, gift)
    }

    fun getSendCount(): Int = sendNums[if (sendCountIndex in sendNums.indices) sendCountIndex else 0]

    fun destroy() {
        selectedGiftIndex = ""
        sendCountIndex = 0
    }
}
