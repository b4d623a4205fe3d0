// Stand-in for AlphaPlayer (com.github.bytedance:AlphaPlayer; not served by any registry here): only the members this app calls, written from its callers.
package com.ss.ugc.android.alpha_player.model

/** The videos for portrait and for landscape screens. */
class DataSource {
    var portraitDataInfo: DataInfo? = null
    var landscapeDataInfo: DataInfo? = null

    fun setPortraitDataInfo(setupBlock: (DataInfo) -> Unit): DataSource {
        portraitDataInfo = DataInfo().also(setupBlock)
        return this
    }

    fun setLandscapeDataInfo(setupBlock: (DataInfo) -> Unit): DataSource {
        landscapeDataInfo = DataInfo().also(setupBlock)
        return this
    }

    fun getDataInfo(portrait: Boolean): DataInfo? = if (portrait) portraitDataInfo else landscapeDataInfo
}
