/*
 * Builds request URLs by appending shared query parameters read from global state in AppStatus,
 * RoomConfig, UserSession, UserPrefs and UserInformation. Each parameter is added only when the
 * URL does not already contain its name as a substring. The block is then joined to the URL with
 * "&" if the URL has "?", or with "?" otherwise. Guest sessions use UserSession.userIdText and
 * UserSession.password instead of stored account values. buildUserQuery builds a separate
 * pipe-separated string.
 */
package happy.util;

import android.content.Context;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.entity.UserInformation;
import happy.util.prefs.UserPrefs;

import java.util.Date;

/**
 * Appends common query parameters to URLs.
 */
public class UrlBuilder {

	private UrlBuilder() {
	}

	/**
	 * Append common params to a URL.
	 */
	public static String appendCommonParams(Context context, String url) {
		// A null URL returns "" rather than null.
		if (url == null)
			return "";

		// sign: double hash of device id, salt and current date
		String md5 = Utility.md5(Utility.md5(AppStatus.deviceId + "SIGN_SALT_PLACEHOLDER"
				+ Utility.formatDate(new Date(), "yyyyMMdd")).toUpperCase()).toUpperCase();

		// The builder holds only the parameters; the URL is put in front at the end with insert(0,
		// ...). The sign value is computed even when the URL already has one.
		StringBuilder sb = new StringBuilder();
		sb.append("isandroid=1");
		// These checks are substring matches, so a URL containing "myuid=" also suppresses uid.
		if (!url.contains("peerid=")) {
			sb.append("&peerid=").append(RoomConfig.peerid);
		}
		if (!url.contains("uid=")) {
			sb.append("&uid=").append(
					UserSession.isGuest() ? UserSession.userIdText
							: UserPrefs.getIndex());
		}
		if (!url.contains("udid=")) {
			sb.append("&udid=").append(AppStatus.deviceId);
		}
		if (!url.contains("sign=")) {
			sb.append("&sign=").append(md5);
		}

		if (!url.contains("key=")) {
			sb.append("&key=").append(LiveKeyManager.buildLiveKey());
		}
		if (!url.contains("uidnew=")) {
			sb.append("&uidnew=").append(
					UserSession.isGuest() ? UserSession.userIdText
							: UserPrefs.getAccount());
		}

		// Checked without "=", so any name that starts with "useridx" suppresses it; the
		// mixed-case "userIdx=" below is a separate check, so both can be appended.
		if (!url.contains("useridx")) {
			sb.append("&useridx=").append(
					UserSession.isGuest() ? UserSession.userIdText
							: UserPrefs.getIndex());
		}

		if (!url.contains("uidxnew")) {
			sb.append("&uidxnew=").append(
					UserSession.isGuest() ? UserSession.userIdText
							: UserPrefs.getIndex());
		}

		// Stored passwords are lowercased for non-guests.
		if (!url.contains("pwd=")) {
			sb.append("&pwd=").append(
					UserSession.isGuest() ? UserSession.password
							: UserPrefs.getPassword().toLowerCase());
		}

		if (!url.contains("bundle=")) {
			sb.append("&bundle=").append(AppStatus.packageName);
		}
		if (!url.contains("version=")) {
			sb.append("&version=").append(AppStatus.versionName);
		}
		// The token is added only for logged-in users.
		if (!UserSession.isGuest() && !url.contains("token=")) {
			sb.append("&token=").append(UserPrefs.getToken());
		}
		if (!url.contains("anchorID=")) {
			sb.append("&anchorID=").append(RoomConfig.peerid);
		}
		if (!url.contains("roomId=")) {
			sb.append("&roomId=").append(RoomConfig.roomID);
		}
		if (!url.contains("language=")) {
			sb.append("&language=").append(Utility.getLanguage());
		}
		if (!url.contains("userIdx=")) {
			sb.append("&userIdx=").append(
					UserSession.isGuest() ? UserSession.userIdText
							: UserPrefs.getIndex());
		}
		if (!url.contains("source=android")) {
			sb.append("&source=android");
		}
		if (!url.contains("versionCode=")) {
			sb.append("&versionCode=").append(AppStatus.versionCode);
		}
		if (!url.contains("lan=")) {
			sb.append("&lan=").append(Utility.detectLanguage());
		}
		if (!url.contains("bigArea=")) {
			sb.append("&bigArea=").append(
					UserInformation.getInstance().BigArea);
		}

		// Added unconditionally, even if the URL already has it.
		sb.append("&isAli=1");

		// "a?x=1" becomes "a?x=1&isandroid=1&...", and "a" becomes "a?isandroid=1&...".
		if (url.contains("?")) {
			sb.insert(0, url + "&");
		} else {
			sb.insert(0, url + "?");
		}

		return sb.toString();
	}

	/**
	 * Convenience: append common params without Context.
	 */
	public static String appendCommonParamsDefault(String url) {
		// The Context argument is not read by appendCommonParams, so passing null is fine.
		return appendCommonParams(null, url);
	}

	/**
	 * Append room related params.
	 */
	public static String appendRoomParams(String url) {
		if (url == null)
			return "";

		StringBuilder sb = new StringBuilder();
		// Checked without "=", so a name such as "roomIdx" also suppresses it.
		if (!url.contains("roomId")) {
			sb.append("&roomId=").append(RoomConfig.roomID);
		}
		if (!url.contains("anchorID=")) {
			sb.append("&anchorID=").append(RoomConfig.peerid);
		}
		if (!url.contains("anchorNick=")) {
			// Only the anchor nickname is URL-encoded, since it may hold characters that are not
			// safe in a query.
			sb.append("&anchorNick=").append(UrlEncoder.encode(RoomConfig.NikeName));
		}

		if (!url.contains("language=")) {
			sb.append("&language=").append(Utility.detectLanguage());
		}
		
		if (url.contains("?")) {
			sb.insert(0, url + "&");
		} else {
			sb.insert(0, url + "?");
		}
		return sb.toString();
	}

	/**
	 * Append device/app related params.
	 */
	public static String appendDeviceParams(String url) {
		if (url == null)
			return "";

		// Unlike appendCommonParams, the token here is appended for guests too.
		StringBuilder sb = new StringBuilder();
		sb.append("isandroid=1");
		if (!url.contains("useridx")) {
			sb.append("&useridx=").append(
					UserSession.isGuest() ? UserSession.userIdText
							: UserPrefs.getIndex());
		}

		if (!url.contains("package=")) {
			sb.append("&package=").append(AppStatus.packageName);
		}
		if (!url.contains("versionCode=")) {
			sb.append("&versionCode=").append(AppStatus.versionCode);
		}
		if (!url.contains("channel=")) {
			sb.append("&channel=").append(AppStatus.appChannel);
		}
		if (!url.contains("anchorID=")) {
			sb.append("&anchorID=").append(RoomConfig.peerid);
		}
		if (!url.contains("key=")) {
			sb.append("&key=").append(LiveKeyManager.buildLiveKey());
		}
		if (!url.contains("language=")) {
			sb.append("&language=").append(Utility.getLanguage());
		}
		if (!url.contains("token=")) {
			sb.append("&token=").append(UserPrefs.getToken());
		}

		if (!url.contains("source=android")) {
			sb.append("&source=android");
		}

		if (!url.contains("bigArea=")) {
			sb.append("&bigArea=").append(
					UserInformation.getInstance().BigArea);
		}

		if (url.contains("?")) {
			sb.insert(0, url + "&");
		} else {
			sb.insert(0, url + "?");
		}

		return sb.toString();
	}

	/** 
	 * 以 | 分隔的用户参数串
	 */
	public static String buildUserQuery(int goType) {
		// For goType 2 this gives "useridx=<id>|myname=<encoded nick>|platform=sjlive|gotype=2",
		// and only the nickname is encoded.
		StringBuilder sb = new StringBuilder();
		sb.append("useridx=").append(UserInformation.getInstance().getUserId());
		sb.append("|myname=").append(UrlEncoder.encode(UserInformation.getInstance().getNickName()));
		sb.append("|platform=").append("sjlive");
		sb.append("|gotype=").append(goType);
		return sb.toString();
	}

}
