/*
 * Process-wide static state for the room being viewed or hosted: connection endpoints, the
 * anchor's id, name, avatar and levels, stream addresses, live flags and display preferences.
 * Every field is public and mutable, so all callers share one session. changeAnchor switches to a
 * new anchor by first clearing per-room flags, then copying fields from a LiveInfoBean. The query
 * helpers compare against the current user or read the stored bean.
 */
package happy.entity;

import android.text.TextUtils;

import happy.application.AppStatus;
import happy.util.StringUtils;

import java.util.ArrayList;

/**
 * 房间详细参数
 */
public class RoomConfig {

	public static int roomport = 40005;

	public static String roomIP = "203.0.113.2";

	public static int Videoport = 0;

	public static String m_sIP = "203.0.113.1";

	public static int m_nPort;

	/**
	 * Evaluated once when the class loads, so later changes to AppStatus.B are not reflected here.
	 */
	public static int m_nUserID = (int) AppStatus.B;

	public static int m_nWidth = 360;

	public static int m_nHeight = 640;

	public static int roomID = 0;

	public static int peerid = 0;

	public static String NikeName = "";

	public static String peerHeadImg = "";

	public static int peerLevel = 0;

	public static String livehome;

	public static String bigArea;

	public static int Npos = 0;

	public static int CameraId = -1;

	public static int conntype = 0;

	public static long m_sessionid = 0;

	public static boolean isconn = false;

	public static boolean isSecret = false;

	public static boolean isLive = false;

	public static boolean isLantaRen = false;

	public static boolean isFollow = false;

	public static boolean isSendLove = false;

	public static boolean isChangeRoom = false;

	public static boolean isOnLine = false;

	public static int lrid = 60;

	public static String userInputPassword;

	public static int VideoType = 0;

	public static int LiveingEarnings = 0; // 此次直播收益

	public static long intimacyDay = 0L;// 未领取的亲密值

	public static int baseLevel = 0;
	
	public static int spendLevel = 0;

	public static int AchorNum = 0;

	public static int curLivingRoomId = 0;

	public static boolean isOffLineGoRoom = false;// 用于首页 从离线状态跳转直播间刷新列表

	public static int liveSlidePos = -1;// 查看房间列表点击的位置 如果点击则据此判断滑动

	public static String MainAvinfo = "";

	public static String PlayUrl = ""; // flv下载地址

	public static String PushFlowUrl = ""; // 推流地址

	public static String Shop_Url = "";

	public static long onlineCount = 0;

	public static int MU_VIDEO_MODE = 0;

	public static int ZEGO_MODE = 0;

	public static int MUTILPE_ROOM_MODE = 0;

	public static int PrivateType = 0;// 房间私密类型

	public static String txToken = null;// 腾讯成员互动 token

	public static int engineType = 0; // 所用互动直播sdk

	public static int isShowGiftType = 0; // 是否展示充值礼物

	public static LiveInfoBean bean;

	public static int isSameFloatEnter = 0;

	public static ArrayList<LiveInfoBean> showList;// 正在展示的就几个item

	public static FansGroupInfo fansGroupInfo;// 房间所在家族信息

	public static String Domain;
	public static String SvIP;
	/**
	 * String constants named after the five display options whose boolean flags follow; each of
	 * those flags starts true.
	 */
	public static final String GIFT_EFFECT = "gift_effect";// 礼物特效
	public static final String GIFT_AUDIO = "gift_audio";//礼物音效
	public static final String GIFT_RUNWAY = "gift_runway";//礼物跑道
	public static final String ODDS_VIBRATOR = "odds_vibrator";//抽奖震动
	public static final String ODDS_FLOAT = "odds_float";//中奖浮窗
	public static boolean giftEffect = true;// 礼物特效
	public static boolean giftAudio = true;// 礼物音效
	public static boolean giftRunway = true;// 礼物跑道
	public static boolean isOddsVibrator = true;// 抽奖震动
	public static boolean isOddsFloatOpen = true;// 中奖浮窗
	public static int adjust_chat_count = 0;// 调整发送条数
	public static int adjust_gift_count = 0;// 调整礼物显示模式

	/**
	 * Captured once at class load; changeAnchor then overwrites it with the anchor's platId.
	 */
	public static int platid = AppStatus.platformId;

	/**
	 * Copies only the token and engine type from the bean; changeAnchor calls it after its own
	 * field copying.
	 */
	public static void AssignCommonFromLiveBean(LiveInfoBean bean) {
		txToken = bean.txToken;
		engineType = bean.engineType;
	}

	/**
	 * Order matters: resetData runs first, so flags such as isSendLove and isSameFloatEnter start
	 * from zero before the new room ids are written. Calling clearData afterwards would zero
	 * roomID and peerid again. A null lb throws NullPointerException after the reset.
	 */
	public static void changeAnchor(LiveInfoBean lb) {
		resetData();
		isLive = false;
		bean = lb;
		roomID = lb.roomID;
		peerid = lb.userID;
		peerHeadImg = lb.imgHeadUrl;
		peerLevel = lb.baseLevel;
		NikeName = lb.nick;
		// Long.parseLong throws NumberFormatException for a non-numeric count, leaving the fields
		// after this line with the previous anchor's values.
		onlineCount = Long.parseLong(StringUtils.defaultIfEmpty(lb.onlineCount,"0"));
		VideoType = lb.VideoType;
		baseLevel = lb.baseLevel;
		spendLevel = lb.consumptionLevel;
		platid = lb.platId;
		bigArea = lb.BigArea;
		livehome = lb.roomName;
		PrivateType = lb.PrivateType;
		PlayUrl = lb.PlayUrl;
		isLantaRen = lb.isMultipleRoom();
		fansGroupInfo = null;
		if (!TextUtils.isEmpty(peerHeadImg) && !peerHeadImg.startsWith("http"))
			peerHeadImg = "http://" + peerHeadImg;
		AssignCommonFromLiveBean(lb);
		isOffLineGoRoom = false;
	}


	/**
	 * Only delegates to clearData.
	 */
	public static void resetData() {
		clearData();
	}

	/**
	 * Resets just these fields. Names, URLs, levels, bean, token and engine type keep their last
	 * values until changeAnchor overwrites them.
	 */
	public static void clearData() {
		isSendLove = false;
		isOffLineGoRoom = false;
		roomID = 0;
		peerid = 0;
		isLive = false;
		isLantaRen = false;
		bigArea = "";
		isSameFloatEnter = 0;
	}

	/**
	 * After clearData sets peerid to 0, this is true only if getUserId also returns 0.
	 */
	public static boolean meIsAnchor() {
		return peerid == UserInformation.getInstance().getUserId();
	}

	/**
	 * A game room is recognised solely by PrivateType equal to 11, which changeAnchor copies from
	 * the bean.
	 */
	public static boolean isGameRoom() {
		return PrivateType == 11;
	}

	/**
	 * Null when changeAnchor has not stored a bean; a null gameRoomInfo in the bean also comes
	 * back as null.
	 */
	public static GameRoomInfo getGameInfo() {
		if (bean != null) {
			return bean.gameRoomInfo;
		}
		return null;
	}
}
