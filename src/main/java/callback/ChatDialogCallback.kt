package callback

/**
 * Events of the chat-related dialogs and views; each user overrides the ones its caller sends.
 */
interface ChatDialogCallback {
    /** The action the dialog or screen offers was taken. */
    fun onCallback() {}

    /** The view was clicked. */
    fun onClick() {}

    /** The dialog was closed. */
    fun onDismiss() {}
}
