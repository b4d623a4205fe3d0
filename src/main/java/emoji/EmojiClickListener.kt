/*
 * Callback fired when an emoji is chosen; the item may be null.
 */
package emoji

import happy.entity.EmojiItem

interface EmojiClickListener {
    fun onEmojiClick(emojiItem: EmojiItem?)
}
