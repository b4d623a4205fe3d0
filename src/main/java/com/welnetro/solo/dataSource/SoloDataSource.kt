package com.welnetro.solo.dataSource

/**
 * What the rest of the app may ask of the 1v1 module's state.
 */
object SoloDataSource {
    /**
     * 1v1 mode can be offered only to an anchor whose 1v1 account is not disabled.
     */
    fun isSoloEnabled(): Boolean = SessionState.isAnchorEnabled()
}
