/*
 * Keeps two sets of bit flags, one for chat and one for enter, cached in fields and written to
 * storage under keys that end with UserPrefs.getIndex(). The constructor loads both sets. Each
 * setter changes one bit in its field and writes the whole value back straight away. loadFlags
 * rereads storage, so it must run after the index changes and before any setter, or the cached
 * value of the old index is written under the new key.
 */
package happy.util.prefs

class LevelEffectPrefs : BasePrefs() {
    private val spName = "LevelEffectTurn"
    private var chatFlags = 0
    private var enterFlags = 0

    init {
        loadFlags()
    }

    /**
     * Example: with chatFlags at the default 17 (bits 1 and 16 set), disabling gives 17 and not 1
     * = 16, and enabling again gives 16 or 1 = 17.
     */
    fun setFlagOneForChat(enabled: Boolean) {
        chatFlags = if (enabled) {
            withFlag(chatFlags, 1)
        } else {
            withoutFlag(chatFlags, 1)
        }
        saveChatFlags(chatFlags)
    }

    fun setFlagOneForEnter(enabled: Boolean) {
        enterFlags = if (enabled) {
            withFlag(enterFlags, 1)
        } else {
            withoutFlag(enterFlags, 1)
        }
        saveEnterFlags(enterFlags)
    }

    fun setFlagSixteenForChat(enabled: Boolean) {
        chatFlags = if (enabled) {
            withFlag(chatFlags, 16)
        } else {
            withoutFlag(chatFlags, 16)
        }
        saveChatFlags(chatFlags)
    }

    fun setFlagSixteenForEnter(enabled: Boolean) {
        enterFlags = if (enabled) {
            withFlag(enterFlags, 16)
        } else {
            withoutFlag(enterFlags, 16)
        }
        saveEnterFlags(enterFlags)
    }

    fun currentChatFlags(): Int = chatFlags

    fun currentEnterFlags(): Int = enterFlags

    fun loadFlags() {
        enterFlags = loadEnterFlags()
        chatFlags = loadChatFlags()
    }

    private fun withFlag(current: Int, flag: Int): Int = current or flag

    private fun withoutFlag(current: Int, flag: Int): Int = current and flag.inv()

    fun saveEnterFlags(values: Int) {
        putInt2(spName, "enterType" + UserPrefs.getIndex(), values)
    }

    /**
     * The default of 17 has both bit 1 and bit 16 set, so with nothing stored both flags read as
     * enabled.
     */
    fun loadEnterFlags(): Int = getInt2(spName, "enterType" + UserPrefs.getIndex(), 17)

    fun saveChatFlags(values: Int) {
        putInt2(spName, "chatType" + UserPrefs.getIndex(), values)
    }

    fun loadChatFlags(): Int = getInt2(spName, "chatType" + UserPrefs.getIndex(), 17)

    companion object {
        private val lazyInstance by lazy { LevelEffectPrefs() }

        fun getInstance(): LevelEffectPrefs = lazyInstance
    }
}
