/*
 * Turns a package gift record into a GiftItemEntity: convertPackageGift delegates to
 * buildGiftItem, which copies the record's id, name, picture, count, iid and expiry span, marks
 * the item unbound, then calls applyGiftConfig. applyGiftConfig looks the item up with
 * Utility.findGiftById and, on a match, flags it bound and overwrites display, sort and effect
 * fields, including the name, from that config entry.
 */
package happy.dataManager

import happy.entity.GiftItemEntity
import happy.entity.PackageGiftInfo
import happy.util.Utility

fun PackageGiftInfo.convertPackageGift(): GiftItemEntity {
    return buildGiftItem()
}

private fun PackageGiftInfo.buildGiftItem(): GiftItemEntity {
    val giftItemEntity = GiftItemEntity()
    giftItemEntity.sIndex = this.itemidx.toString()
    giftItemEntity.sItemname = this.name
    giftItemEntity.GiftImg = this.picurl
    giftItemEntity.sItemvalue = this.num.toString()
    giftItemEntity.isBindGiftItem = false
    giftItemEntity.iid = this.iid
    giftItemEntity.exptmspan = this.exptmspan
    giftItemEntity.applyGiftConfig()
    return giftItemEntity
}

fun GiftItemEntity.applyGiftConfig() {
    // When no config entry matches, the entity keeps the values built so far and isBindGiftItem
    // stays false.
    val giftConfigItem = Utility.findGiftById(this.index) ?: return
    this.isBindGiftItem = true
    this.setTypeDB(giftConfigItem.TypeDB)
    this.tip = giftConfigItem.tip
    this.rootUrl = giftConfigItem.rootUrl
    this.webp = giftConfigItem.webp
    this.sType = giftConfigItem.sType
    this.platId = giftConfigItem.platId
    this.PhoneSortID = giftConfigItem.PhoneSortID
    this.PhoneType = giftConfigItem.PhoneType
    this.SvgaUrl = giftConfigItem.SvgaUrl
    this.SvgaAudio = giftConfigItem.SvgaAudio
    this.webp = giftConfigItem.webp
    this.EffNum = giftConfigItem.EffNum
    this.EffectId = giftConfigItem.EffectId
    this.sScore = giftConfigItem.sScore
    this.sSort = giftConfigItem.sSort
    this.sItemname = giftConfigItem.sItemname
}
