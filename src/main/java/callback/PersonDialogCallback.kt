package callback

/**
 * Actions of the user card opened from a 1v1 screen.
 */
interface PersonDialogCallback {
    /** "@" the user. */
    fun onAt() {}

    /** Send a gift to the user with this id. */
    fun onSendGift(uid: String) {}
}
