/*
 * Checks the chat DAO in two stages for one user index, 500, stored through UserPrefs. The first
 * stage saves one MessageInfo twice and compares the ids the lookups and saves return. The second
 * saves a ChatUser twice with different unread counts, sums the unread count, then clears it by
 * sender.
 */
package happy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import happy.entity.ChatUser;
import happy.entity.MessageInfo;
import happy.util.prefs.BasePrefs;
import happy.util.prefs.UserPrefs;

/**
 * The private-message store as SocketMessageHandler.handleImMessage uses it: a message delivered
 * twice is recognised (same id before and after the save), and the conversation's unread count
 * is what the home badge sums.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessageDaoTest {

    @Test
    public void repeatedMessageKeepsItsIdAndUnreadIsSummed() throws Exception {
        // BasePrefs is set up before UserPrefs stores the index 500 that the DAO calls below also
        // pass.
        BasePrefs.init(RuntimeEnvironment.getApplication());
        UserPrefs.setIndex("500");
        ChatMessageDao dao = ChatMessageDao.getInstance(RuntimeEnvironment.getApplication());

        MessageInfo info = new MessageInfo(new JSONObject()
                .put("name", "bob").put("id", 42).put("msgid", 9).put("ti", 1700000000L)
                .put("c", "[{\"value\":\"hi\"}]"));
        // Looked up before any save; the saved row's id must differ from this value.
        long before = dao.getMessageId(info.msgid, info.getIdx(), 500);
        long first = dao.saveMessageCenterContent(info);
        assertNotEquals(before, first);
        assertEquals(first, dao.getMessageId(info.msgid, info.getIdx(), 500));
        // A second save of the same msgid returns the first id, and sender 42 still has exactly
        // one row.
        assertEquals(first, (long) dao.saveMessageCenterContent(info));
        assertEquals(1, dao.getMessageCenterContents(42, 500).size());

        ChatUser user = new ChatUser();
        user.fromUserId = 42;
        user.userId = 500;
        user.fromname = "bob";
        user.chatTime = new Date();
        user.unreadCount = 2;
        user.chatType = 1;
        dao.saveChatUser(user);
        // Saving again with 3 replaces the 2 instead of adding to it (which would give 5), so the
        // sum for user 500, chat type 1 is 3.
        user.unreadCount = 3;
        dao.saveChatUser(user);
        assertEquals(3, dao.getUnreadCount(500, 1));
        // Clearing by sender 42 brings that sum to 0.
        dao.clearUnreadByFromId(42);
        assertEquals(0, dao.getUnreadCount(500, 1));
    }
}
