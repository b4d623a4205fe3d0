package happy.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import happy.ui.main.holder.TagIcons;

/**
 * The level and tag icons are numeric resource ids written in the code: each must still name a
 * drawable of the app (tools/stable-ids.txt pins them).
 */
@RunWith(RobolectricTestRunner.class)
public class LevelIconUtilTest {

    @Test
    public void levelIdsNameTheLevelDrawables() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int[] levels = {-5, 49, 499, 500, 1250, 5000};
        String[] names = {"ic_level_0", "ic_level_0", "ic_level_450", "ic_level_500", "ic_level_1200", "ic_level_1900"};
        for (int i = 0; i < levels.length; i++) {
            int id = LevelIconUtil.getLevelIconRes(levels[i]);
            assertEquals("drawable", res.getResourceTypeName(id));
            assertEquals(names[i], res.getResourceEntryName(id));
        }
        for (int i = 0; i < TagIcons.tagIcons.length; i++) {
            assertEquals("tag_" + (i + 1), res.getResourceEntryName(TagIcons.tagIcons[i]));
        }
    }
}
