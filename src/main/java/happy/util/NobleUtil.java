/*
 * Turns a noble level into display text: levels 1 to 7 read a localized string resource, and any
 * other value falls back to its decimal string.
 */
package happy.util;

import android.content.Context;

import com.zalveren.crystal.R;

public class NobleUtil {

	public static String getNobleLevelName(Context context, int level) {

		String levelName = null;

		switch (level) {
		case 1:
			levelName = context.getString(R.string.noblie_level1);
			break;
		case 2:
			levelName = context.getString(R.string.noblie_level2);
			break;
		case 3:
			levelName = context.getString(R.string.noblie_level3);
			break;
		case 4:
			levelName = context.getString(R.string.noblie_level4);
			break;
		case 5:
			levelName = context.getString(R.string.noblie_level5);
			break;
		case 6:
			levelName = context.getString(R.string.noblie_level6);
			break;
		case 7:
			levelName = context.getString(R.string.noblie_level7);
			break;
		// For example, level 0 gives "0" and level 8 gives "8", so the result is never null.
		default:
			levelName = String.valueOf(level);
			break;
		}
		return levelName;
	}
}
