/*
 * Holds a single ImChatContent record as a read-only property.
 */
package im.message

import com.welnetro.solo.dataSource.db.entity.ImChatContent

class ChatContentHolder(val imChatContent:ImChatContent)
{

}
