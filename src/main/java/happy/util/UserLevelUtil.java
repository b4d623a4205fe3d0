/*
 * Maps a user's raw level to a displayed level using a table loaded from the VIP list endpoint.
 * The table starts empty. Any lookup made while it is empty starts a new load and returns the
 * level unchanged, so results change once a response has been parsed.
 */
package happy.util;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import happy.entity.UserChange;
import happy.https.HttpManager;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class UserLevelUtil {

	private static final UserLevelUtil INSTANCE = new UserLevelUtil();
	private SparseIntArray levels;

	public static UserLevelUtil getInstance() {
		return INSTANCE;
	}

	private UserLevelUtil() {
		levels = new SparseIntArray();
	}

	private void parseLevels(JSONObject object) throws Throwable {
		String result = GeneralUtils.decryptResponse(object);
		// An empty or literal "null" response leaves the table empty, so the next lookup requests
		// it again.
		if (TextUtils.isEmpty(result) || result.equals("null")) {
			return;
		}

		Type type = new TypeToken<List<UserChange>>() {
		}.getType();
		List<UserChange> vip = new Gson().fromJson(result, type);
		for (int i = 0; i < vip.size(); i++) {
			UserChange userChange = vip.get(i);
			// A later entry with the same mlevel overwrites an earlier one.
			levels.put(userChange.mlevel, userChange.slevel);
		}
		Logger.info("UserLvUtil map: " + levels);
	}

	public int getLevel(int utype, int sLevel) {
		if (levels.size() <= 0) {
			loadLevels();
			return sLevel;
		}
		// Only type-1 users are remapped: levels of 30 and up go through the table, falling back
		// to the input when absent, and level 15 shows as 14.
		if (utype == 1) {
			if (sLevel >= 30) {
				return levels.get(sLevel, sLevel);
			} else if (sLevel == 15) {
				return 14;
			}
		}
		return sLevel;
	}

	public int getLevelWithExp(int utype, int sLevel, int mExp) {
		if (levels.size() <= 0) {
			loadLevels();
			return sLevel;
		}
		if (utype == 1) {
			if (sLevel >= 30) {
				return levels.get(sLevel, sLevel);
			} else if (mExp > 0) {
				return levelForExp(mExp);
			} else if (sLevel == 15) {
				return 14;
			}
		}
		return sLevel;
	}

	public void loadLevels() {
		HttpManager.requestJsonMain(UrlBuilder2.vipListUrl()).subscribe(object -> parseLevels(object), e -> e.printStackTrace());
	}

	private int levelForExp(int mExp) {
		if (mExp <= 30) {
			return 21;
		} else if (mExp <= 45) {
			return 22;
		} else if (mExp <= 60) {
			return 23;
		} else if (mExp <= 75) {
			return 24;
		} else {
			return 25;
		}
	}
}
