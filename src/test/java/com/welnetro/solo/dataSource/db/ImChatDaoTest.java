package com.welnetro.solo.dataSource.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.welnetro.solo.bean.SoloUser;
import com.welnetro.solo.dataSource.db.dao.ImChatDao;
import com.welnetro.solo.dataSource.db.entity.ImChatContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The 1v1 chat store: a message written through the Room DAO comes back in the conversation page,
 * with its sender kept in the JSON column; a message saved twice at once is one row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImChatDaoTest {

    @Test
    public void storedMessageIsReadBackForBothSides() {
        ImChatDao dao = AppDataBase.getInstance(RuntimeEnvironment.getApplication()).getChatDao();
        ImChatContent content = new ImChatContent();
        content.setFromIdx("7");
        content.setToIdx("9");
        content.setMsg("hello");
        content.setCreateTime(100L);
        SoloUser from = new SoloUser();
        from.id = "7";
        from.nick = "seven";
        content.setFromUser(from);
        long id = dao.insertMessage(content);

        List<ImChatContent> page = dao.loadChatMessages("9", "7", 200L);

        assertEquals(1, page.size());
        assertEquals(id, page.get(0).getId());
        assertEquals("hello", page.get(0).getMsg());
        assertEquals("seven", page.get(0).getFromUser().nick);
        assertEquals(0, dao.loadChatMessages("9", "7", 100L).size());
    }

    /** A sent text is saved by the chat screen and again on the send's reply, at times at once: one row. */
    @Test
    public void messageSavedTwiceAtOnceIsOneRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ExecutorService reply = Executors.newSingleThreadExecutor();
        for (int i = 0; i < 50; i++) {
            ImChatContent sent = new ImChatContent();
            sent.setFromIdx("5");
            sent.setToIdx("to" + i);
            sent.setMsg("And the lantern");
            CyclicBarrier both = new CyclicBarrier(2);
            Future<Long> second = reply.submit(() -> {
                both.await();
                return ImSource.saveImChatContent(app, sent);
            });
            both.await();
            ImSource.saveImChatContent(app, sent);
            second.get();
            assertEquals(1, AppDataBase.getInstance(app).getChatDao().loadChatMessages("5", "to" + i, 1L).size());
        }
        reply.shutdown();
    }
}
