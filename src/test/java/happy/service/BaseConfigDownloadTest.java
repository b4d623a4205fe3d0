package happy.service;

import static happy.ui.AppDriver.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.SharedPreferences;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;
import happy.ui.AppDriver;
import happy.util.BaseConfigManager;
import happy.util.ImageCache;
import happy.util.ObjectCacheUtil;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;
import stubserver.StubServer;

/**
 * J37: after the start the app enqueues DownBaseConfigService; its work (run with the intent the
 * app enqueued) writes the sorted gift cache and the gift pictures, and keeps the star, animation
 * and quick-chat configs the base config names; a star-info request that fails stays its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseConfigDownloadTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppDriver.stopServer();
    }

    @Test
    public void giftCacheAndPicturesAndConfigsLand() throws Exception {
        // Many gifts share sort ids: the sort keeps its contract, or it throws and no cache lands.
        for (int i = 0; i < 26; i++) {
            State.Gift gift = new State.Gift();
            gift.index = 101 + i;
            gift.name = "Gift " + i;
            gift.unit = "pc";
            gift.type = "0";
            gift.price = 2;
            gift.sort = 10 + i % 2;
            server.state.gifts.put(gift.index, gift);
            server.state.seed.getAsJsonObject("startJobs").getAsJsonObject("giftColors").addProperty(String.valueOf(gift.index), 0x3366FF);
        }
        AppDriver.login("100002", "bob12345");
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        assertNotNull("the app enqueued the download", jobs.getPendingJob(1));

        DownBaseConfigService service = Robolectric.buildService(DownBaseConfigService.class).create().get();
        service.onHandleWork(new Intent((String) null));

        File cache = new File(ObjectCacheUtil.getCacheDir(service), "GiftConfigBean" + AppStatus.versionCode);
        runUntil(() -> cache.exists() ? cache : null);
        assertEquals(server.state.gifts.size(), AppStatus.giftList.size());
        assertEquals("Rose", AppStatus.giftList.get(0).sItemname);
        for (int i = 1; i < AppStatus.giftList.size(); i++) {
            assertTrue(Integer.parseInt(AppStatus.giftList.get(i - 1).PhoneSortID) <= Integer.parseInt(AppStatus.giftList.get(i).PhoneSortID));
        }
        for (GiftItemEntity gift : AppStatus.giftList) {
            File picture = new File(ImageCache.getImagePath(gift.GiftImg));
            runUntil(() -> picture.length() > 100 ? picture : null);
        }
        SharedPreferences stars = service.getSharedPreferences("star_info", 0);
        runUntil(() -> stars.getString("501", null));
        assertTrue(runUntil(() -> BaseConfigManager.getQuickChatList()).contains("Hello!"));

        // a star-info request that fails is the download's own: nothing reaches the global error
        // handler, and the stars kept before stay
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            String kept = stars.getString("501", null);
            AppStatus.configJson.put("StarInfo", server.baseUrl() + "/config/missing.json");
            service.onHandleWork(new Intent((String) null));
            runUntil(() -> unhandled.isEmpty() ? null : true, 3000);
            assertTrue(unhandled.toString(), unhandled.isEmpty());
            assertEquals(kept, stars.getString("501", null));
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
