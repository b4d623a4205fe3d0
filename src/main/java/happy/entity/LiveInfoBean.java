/*
 * Holds one live room entry for room lists and room entry, filled by Gson or by one of two
 * JSONObject constructors. The single-argument JSON constructor reads multi-anchor list keys
 * ("photo", "flv", "idx", a Base64 "name"). The two-argument one reads one-on-one and ordinary
 * live keys ("Headimg", "Lrtitle", "NicknameBase64", server addresses). The banner constructor
 * gives an ad entry that can sit in the same hot list. Both JSON constructors catch and print any
 * exception, so an entry can be left with only the fields parsed before the failure.
 */
package happy.entity;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import happy.util.Base64Codec;
import happy.util.EmptyUtil;
import happy.util.StringUtils;
import happy.util.Utility;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

import rxhttp.wrapper.utils.GsonUtil;

public class LiveInfoBean implements Serializable {

    private static final long serialVersionUID = -1305235300463439912L;
    private HomeBannerInfo banner;       //广告
    /**
     * Only the banner constructor sets this, to 11. Every other constructor leaves it at 0, which
     * marks a room entry.
     */
    public int type;            //用于在热门数组中判断是否是广告，11：图片广告
    public int userID;
    public String imgHeadUrl;
    public String imgCoverUrl;
    public String nick;
    public int platId;
    public int tagId;
    public String tagName;
    public int sortid;
    public String roomName;
    public int onlineUserNumber;

    public boolean isEndliving;     //是否结束直播
    public String liveName;
    public String liveTitle;
    public String location;
    public int lrID;
    public String onlineCount;
    public String totalCount;
    public String releaseTime;
    public long LiveingEarnings;    //主播所在直播期间总收益
    public String Lrfronecover;     //直播间封面
    public int RsPort;                //服务器的端口
    public String RsIP;               //服务器的IP
    public String WtRsIP;             //原画服务器IP
    public int WtRsPort;              //原画服务器端口
    public String YdIp;
    public String BgpIp;

    public int baseLevel;

    public int Npos;
    public int VideoType;
    public String Domain;
    public String SvIP;
    public int Videoport;

    public int consumptionLevel;    //消费等级
    public int engineType;            //主题类型
    public int anchorLevel;         //主播等级
    public String familyLevel;
    public boolean isHotOne;
    public int cutelevel = 0;            //靓号
    public int cutecolor = 0;            //靓号颜色
    public int isNewAnchor = 0;


    public boolean isShowVideo;      //是否视频直播
    public String txToken;
    public AVModelConfigBean avBean;
    public String Lovenum = "0";              //爱心

    /**
     * Stays null until a password is entered, so null means "no password typed yet" and is a
     * different state from an empty string.
     */
    public String userInputPassword = null;     // 用户进入房间输入的密码：null 为没有输入密码
    public String RoomPwd = null;          // 房管设置的密码，需要密码的才显示
    public int Checked = 0;

    // 多主播房间字段
    public int OnMic;
    public int PK;
    public String Label;
    public String LabelColor;
    public String Remarks;
    public String nationalFlag;
    public int LocalAnchor;
    public List<ListMicUser> AudioExt;
    public int PrivateType = 0;

    public String BigArea;
    public String PlayUrl = "";
    public int PlayType = 2;
    public String PushFlowUrl = "";                 //推流Url

    public GameRoomInfo gameRoomInfo;
    //连麦PK
    public int PkType;
    public String PkUserHeadimg;
    public int PkId, PkUserId, PKUserLevel;
    public String PKUserName;
    public int haveGoods;
    public String shopUrl;
    public int haveShop;
    public String imgBgUrl;//直播间背景图

    /**
     * Builds an ad entry for a mixed list. Only banner and type are set, so every room field keeps
     * its default.
     */
    public LiveInfoBean(HomeBannerInfo banner) {
        this.banner = banner;
        type = 11;
    }

    public LiveInfoBean() {
    }

    /**
     * Gson fills this field from "Roomid", "RoomId" or "roomID", whichever key the payload uses.
     */
    @SerializedName(alternate = {"RoomId", "roomID"}, value = "Roomid")
    public int roomID;

    /**
     * Two entries are equal when they have the same userID and the same PrivateType; roomID and
     * all other fields are ignored. So one user listed as a live room (10) and as a multi-anchor
     * room (100) counts as two entries.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LiveInfoBean)) {
            return false;
        }
        LiveInfoBean liveInfo = (LiveInfoBean) o;
        return this.userID == liveInfo.userID && this.PrivateType == liveInfo.PrivateType;
    }

    /**
     * Hashes on userID only. Entries that are equal under equals share a userID, so they always
     * get the same hash.
     */
    @Override
    public int hashCode() {
        return 629 + userID;
    }

    @Override
    public String toString() {
        return "LiveInfoBean{" +
                "nick='" + nick +
                ", roomID=" + roomID +
                ", userID=" + userID +
                ", platId=" + platId +
                ", PlayUrl='" + PlayUrl +
                '}';
    }

    public HomeBannerInfo getBanner() {
        return banner;
    }

    public String getImgHeadUrl() {
        if (!TextUtils.isEmpty(imgHeadUrl) && !imgHeadUrl.startsWith("http")) {
            imgHeadUrl = "http://" + imgHeadUrl;
        }
        return imgHeadUrl;
    }

    /**
     * Returns "" instead of null or an empty value, so callers can use the result without a check.
     */
    public String getNick() {
        if (EmptyUtil.isEmpty(nick)) {
            return "";
        }
        return nick;
    }

    /**
     * PrivateType 100 and 200 both mean a multi-anchor room.
     */
    public boolean isMultipleRoom() {
        return PrivateType == 100 || PrivateType == 200;
    }

    public boolean isGameRoom() {
        return PrivateType == 11;
    }


    private void parseCommon(JSONObject jsonObj) {
    }

    //多主播
    public LiveInfoBean(JSONObject o) {
        try {
            baseLevel = 21;
            imgCoverUrl = o.optString("photo");
            // A cover ending in "/default.png" is cleared to "". The head image is then copied
            // from the cover, so both stay empty for such entries.
            if (EmptyUtil.isNotEmpty(imgCoverUrl) && imgCoverUrl.endsWith("/default.png")) {
                imgCoverUrl = "";
            }
            imgHeadUrl = imgCoverUrl;
            PlayType = 1;
            PlayUrl = o.optString("flv");
            roomID = o.optInt("roomid");
            userID = o.optInt("idx");
            // Defaults to 10 (live room) when the key is absent. The isEndliving check below
            // depends on this value.
            PrivateType = o.optInt("PrivateType", 10);// 如果没有PrivateType表示直播间
            // The name is Base64 text. userID is parsed above this block, so if decoding throws,
            // the nickname falls back to the user id as a string (for example idx 52 gives "52").
            try {
                nick = new String(Base64.decode(o.optString("name"), Base64.NO_WRAP));
            } catch (Exception e) {
                nick = userID + "";
            }
            platId = Utility.getJsonInt(o, "platid");
            sortid = Utility.getJsonInt(o, "sortid");
            roomName = o.optString("familyname");
            onlineUserNumber = Utility.getJsonInt(o, "onlineUserNumber");
            nationalFlag = o.optString("Flag");
            LocalAnchor = o.optInt("LocalAnchor", 0);
            PK = o.optInt("PK");
            OnMic = o.optInt("OnMic");
            Label = o.optString("Label");
            LabelColor = o.optString("LabelColor");
            Remarks = o.optString("Remarks");
            // Assigned only when the key exists, so RoomPwd stays null for rooms that do not send
            // it.
            if (o.has("RoomPwd"))
                RoomPwd = o.optString("RoomPwd");
            LocalAnchor = o.optInt("LocalAnchor", 0);
            BigArea = o.optString("BigArea", "");
            String gameInfo = o.optString("GameInfo");
            // GameInfo and AudioExt arrive as JSON strings inside the object, so they are parsed a
            // second time with Gson. AudioExt uses a TypeToken to get a typed List<ListMicUser>.
            gameRoomInfo = GsonUtil.getObject(gameInfo, GameRoomInfo.class);
            String audioExt = o.optString("AudioExt");
            Type type = new TypeToken<List<ListMicUser>>() {
            }.getType();
            AudioExt = (List<ListMicUser>) GsonUtil.getObject(audioExt, type);

            // An ended live is inferred only for PrivateType 10 or 0, from an empty play URL. A
            // PrivateType 100 room with an empty "flv" keeps isEndliving false.
            if (PrivateType == 10 || PrivateType == 0) {
                isEndliving = EmptyUtil.isEmpty(PlayUrl);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //一对一 、直播
    public LiveInfoBean(JSONObject o, boolean showLableType) {
        try {
            imgHeadUrl = o.optString("Headimg");
            liveName = o.optString("Lrtitle");

            // The nickname is decoded as UTF-8 only when present. If decoding throws, control
            // jumps to the outer catch, and every field after this point keeps its default.
            nick = o.optString("NicknameBase64");
            if (!EmptyUtil.isEmpty(nick)) {
                byte[] bytesPwd = Base64Codec.decode(nick);
                nick = new String(bytesPwd, "utf-8");
            }
            imgCoverUrl = o.optString("Lrfronecover");
            userID = o.optInt("Userid");
            liveTitle = o.optString("Lrtitle");
            location = o.optString("Lrlocation");
            lrID = o.optInt("Lrid");
            // An empty online count or heart count becomes "0", so display code always gets a
            // number string.
            onlineCount = StringUtils.defaultIfEmpty(o.optString("Lrcurrent"), "0");
            onlineUserNumber = o.optInt("OnlineUserNum");
            Lovenum = StringUtils.defaultIfEmpty(o.optString("Lovenum"), "0");
            totalCount = o.optString("Lrtotal");
            releaseTime = o.optString("Lrstarttime");
            roomID = o.optInt("Roomid");
            roomName = o.optString("RoomName");
            LiveingEarnings = o.optLong("LiveingEarnings");
            Lrfronecover = o.optString("Lrfronecover");
            RsPort = o.optInt("RsPort");
            RsIP = o.optString("RsIP");
            PrivateType = o.optInt("PrivateType");
            // Prefers "FlvUrl" and falls back to "DownRtmpUrl" when it is empty.
            PlayUrl = o.optString("FlvUrl");
            if (EmptyUtil.isEmpty(PlayUrl)) {
                PlayUrl = o.optString("DownRtmpUrl");
            }
            PushFlowUrl = o.optString("PushFlowUrl");
            // These optional server fields are assigned only when sent. Otherwise the strings stay
            // null and the port stays 0, instead of becoming "".
            if (o.has("WtRsIP"))
                WtRsIP = o.optString("WtRsIP");
            if (o.has("WtRsPort"))
                WtRsPort = o.optInt("WtRsPort");
            if (o.has("YdIp"))
                YdIp = o.optString("YdIp");
            if (o.has("BgpIp"))
                BgpIp = o.optString("BgpIp");

            Npos = o.optInt("Npos");
            VideoType = o.optInt("VideoType");
            Domain = o.optString("Domain");
            SvIP = o.optString("SvIP");
            Videoport = o.optInt("Videoport");
            isEndliving = o.optBoolean("IsEndLiveing");
            baseLevel = o.optInt("Baselevel");

            consumptionLevel = o.optInt("ConsumptionLevel");
            isNewAnchor = o.optInt("IsNew"); //新用户标识
            if (o.has("RoomPwd"))
                RoomPwd = o.optString("RoomPwd");
            if (o.has("Checked"))
                Checked = o.optInt("Checked");

            cutelevel = o.optInt("NumberLevel");//靓号等级
            // An empty color or the literal "null" gives 0. Otherwise the value is parsed as hex
            // and 16777216 is subtracted. For example, "FF0000" parses to 16711680 and becomes
            // -65536, i.e. 0xFFFF0000, the same RGB with the top byte 0xFF. A non-hex string
            // throws into the outer catch, so sortid is then skipped.
            String colorStr = o.optString("NumberColor");
            if (TextUtils.isEmpty(colorStr) || colorStr.equals("null")) {
                cutecolor = 0;
            } else {
                cutecolor = Integer.valueOf(colorStr, 16) - 16777216;
            }
            sortid = Utility.getJsonInt(o, "sortid");
            parseCommon(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
