/*
 * Maps a level to an icon resource id: negative levels become 1, levels from 2000 up become 1999,
 * and each icon covers 50 levels below 500 and 100 levels from 500 up.
 */
package happy.util;

public class LevelIconUtil {

    private LevelIconUtil() {
    }

    public static int getLevelIconRes(int level) {
        if (level < 0)
            level = 1;

        if (level >= 2000)
            level = 1999;

        // level icons are consecutive resource ids
        if (level < 500)
            return level / 50 + 2131231856;
        else
            return level / 100 - 5 + 2131231867;
    }
}
