/*
 * Holds one gift's catalog data, built either from a JSON gift-list entry or from a socket session
 * header plus a JSON payload that fills ShowPos. The JSON constructor prefixes rootUrl onto asset
 * paths and reads the mobile fields only when the mark is 0 or 2. String fields are turned into
 * ints on demand: getIndex and getTypeDB cache what they parse, while getMark parses on every
 * call. isCanSend compares the gift's level rules with the current user in UserInformation, and
 * isCanShow compares platform and area codes with RoomConfig.
 */
package happy.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import happy.socket.StructCodec;
import happy.util.EmptyUtil;
import happy.util.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class GiftItemEntity implements Serializable {
    private static final long serialVersionUID = 6668862554313836127L;

    public String sIndex;
    public String sPicname;
    public String sItemname;
    public String sItemvalue;
    public String sUnitname;
    public String isLuxurious;
    public String sScore;
    public String sType;
    public String sSort;
    public String sMark;
    public String TypeDB;
    public int level;
    public String EffectId, EffNum;
    public String GiftImg;
    public String PhoneSortID;
    public String PhoneType;
    public String webp;
    public long exptmspan;

    /**
     * Not read from JSON; it changes only through setDrawGift.
     */
    private String drawGift;

    private String draw;
    /**
     * Cache for getIndex; 0 or less means sIndex has not been parsed yet.
     */
    private int index;

    public String brushMobLevel;
    public int sendCount = 0;
    /**
     * 0 lets isCanShow accept the gift on any platform.
     */
    public int platId;
    public String tip;
    public boolean isBindGiftItem = false;
    /**
     * Set only by the socket constructor, from the session's last field.
     */
    public int nJsonLen;
    public GiftArrayIndex ShowPos;
    /**
     * -1 marks TypeDB as not yet parsed; getTypeDB replaces it on the first call.
     */
    private int giftType = -1;
    public String mp4;

    //SVGA
    public String SvgaUrl,SvgaAudio;
    /**
     * True only when the JSON constructor found a non-empty SvgaUrl.
     */
    public boolean isPlaySVGA;

    //根url
    public String rootUrl;

    public int GuradType;

    /**
     * Both conditions must hold: for example, sType "10000" with mark 0 is false. getMark throws
     * NumberFormatException if sMark is not numeric.
     */
    public boolean isMobileGift(){
        return !"10000".equals(sType) && (getMark() == 0 || getMark() == 2);
    }


    public List<GiftNames> NameAll;
    public List<GiftNames> TipsAll;

    public GiftItemEntity() {

    }

    /**
     * Only sIndex, nJsonLen and ShowPos are filled here; every other field keeps its default.
     */
    public GiftItemEntity(StructCodec.LargeSessionInfo s, byte[] data) {
        sIndex = String.valueOf(s.id);
        nJsonLen = s.last;

        Gson gson = new Gson();
        // trim removes leading and trailing characters up to U+0020, NUL included, so zero bytes
        // at the end of the buffer never reach Gson. The bytes are decoded with the platform
        // default charset.
        String jsonString = new String((data)).trim();
        ShowPos = gson.fromJson(jsonString, GiftArrayIndex.class);
    }

    public String getDraw() {
        return draw;
    }

    public String getDrawGift() {
        return drawGift;
    }

    public void setDrawGift(String val) {
        drawGift = val;
    }

    /**
     * 获取送出礼物的积分提示
     *
     * @param giftCount 礼物数量
     * @return 提示文字
     */
    public String getGiftTip(int giftCount) {
        // Example: score_f 0.5 and giftCount 3 give 1.50. String.format uses the default locale,
        // so the decimal separator follows it.
        double totalScore = score_f * giftCount;
        return "送出" + sItemname + giftCount + "个对方获得" + String.format("%.2f", totalScore) + "积分";
    }

    /**
     * Stays 0.0 when the "score_f" key is missing or cannot be parsed, because the constructor
     * swallows the exception.
     */
    private double score_f;

    public int getIndex() {
        // Only a positive result is cached, so an id of "0" is parsed again on each call; a null
        // or non-numeric sIndex throws NumberFormatException.
        if (index <= 0) {
            index = Integer.parseInt(sIndex);
        }
        return index;
    }

    public int getMark() {
        return Integer.parseInt(StringUtils.defaultIfEmpty(sMark, "0"));
    }

    public int getTypeDB() {
        // Empty or non-digit TypeDB yields 0. setTypeDB does not reset giftType, so once this has
        // run, later changes to TypeDB do not change the result.
        if (giftType < 0) {
            if (!TextUtils.isEmpty(TypeDB) && TextUtils.isDigitsOnly(TypeDB)) {
                giftType = Integer.parseInt(TypeDB);
            } else {
                giftType = 0;
            }
        }
        return giftType;
    }

    public void setTypeDB(String typeDB) {
        TypeDB = typeDB;
    }

    public String getsIndex() {
        return sIndex;
    }

    public void setsIndex(String sIndex) {
        this.sIndex = sIndex;
    }

    /**
     * optString returns "" for a missing key, so most string fields end up empty rather than null.
     */
    public GiftItemEntity(JSONObject object, String rootUrl) {
        this.rootUrl = rootUrl;
        sIndex = object.optString("index");
        sItemname = object.optString("itemname");
        sItemvalue = object.optString("itemvalue");
        sUnitname = object.optString("unitname");
        sType = object.optString("type");
        sSort = object.optString("sort");
        isLuxurious = object.optString("luxurious");
        sScore = object.optString("score");
        // An empty platid becomes 1; a non-numeric value throws NumberFormatException out of the
        // constructor.
        platId = Integer.parseInt(StringUtils.defaultIfEmpty(object.optString("platid"), "1"));
        tip = object.optString("tip");
        // A missing BrushMobLevel becomes "0", which isCanSend treats as no level requirement.
        if (object.has("BrushMobLevel")) {
            brushMobLevel = object.optString("BrushMobLevel");
        } else {
            brushMobLevel = "0";
        }
        PhoneSortID = object.optString("PhoneSortID");
        PhoneType = object.optString("PhoneType");

        sMark = object.optString("Mark");

        // When the mark is neither 0 nor 2, TypeDB, EffectId, EffNum and GiftImg stay null, so
        // getTypeDB returns 0 for such gifts.
        if (getMark() == 0 || getMark() == 2) {
            sPicname = object.optString("mobilepicname");
            TypeDB = object.optString("TypeDB");
            EffectId = object.optString("EffectId");
            EffNum = object.optString("EffNum");

            String levelStr = object.optString("Level");
            // level stays 0 unless Level is a non-empty run of digits.
            if (!TextUtils.isEmpty(levelStr) && TextUtils.isDigitsOnly(levelStr)) {
                level = Integer.valueOf(levelStr);
            }
            GiftImg = rootUrl + sPicname;
        } else {
            sPicname = object.optString("picname");
        }

        SvgaUrl = object.optString("SvgaUrl");
        SvgaAudio = object.optString("SvgaAudio");
        // The SVGA path is always prefixed with rootUrl here, without checking for an existing
        // prefix.
        if(EmptyUtil.isEmpty(SvgaUrl)){
            isPlaySVGA = false;
        }else {
            isPlaySVGA = true;
            SvgaUrl = rootUrl + SvgaUrl;
        }

        mp4 = object.optString("mp4");
        draw = object.optString("draw");
        webp = object.optString("webp");
        // The prefix is added only if it is missing: root R with path a.webp gives R + a.webp, and
        // an already prefixed value is left as it is.
        if(!TextUtils.isEmpty(webp)){
            if(!webp.startsWith(this.rootUrl)){
                webp = this.rootUrl+webp;
            }
        }

        //获取守护相关
        GuradType = object.optInt("GuradType");
        Gson gson = new Gson();
        // A missing NameAll gives optString "", and Gson returns null for empty input, so NameAll
        // can be null.
        NameAll = gson.fromJson(object.optString("NameAll"),new TypeToken<List<GiftNames>>(){}.getType());
        // TipsAll is parsed only when its key exists; otherwise it stays null.
        if(object.has("TipsAll")){
            TipsAll = gson.fromJson(object.optString("TipsAll"),new TypeToken<List<GiftNames>>(){}.getType());
        }
        //是否是亲密礼物
        String isKiss = object.optString("kiss");
        // Only a digit string greater than zero sets the flag; "0", an empty string or a
        // non-numeric value leaves it false.
        if (!TextUtils.isEmpty(isKiss) && TextUtils.isDigitsOnly(isKiss) && Integer.parseInt(isKiss) > 0) {
            isKissGift = true;
        }

        //是否是全服的礼物
        String across = object.optString("across");
        if (!TextUtils.isEmpty(across) && TextUtils.isDigitsOnly(across) && Integer.parseInt(across) > 0) {
            isAcross = true;
        }
        fansLevel = object.optInt("FansLevel");
        maskPng = object.optString("markPngNew");
        BigAreaCode = object.optString("BigAreaCode");

        // optString gives the text "null" for a JSON null, so that value and empty values are kept
        // without a prefix.
        if(!EmptyUtil.isEmpty(maskPng) && !"null".equals(maskPng)){
            maskPng = rootUrl + maskPng;
        }

        // A missing or non-numeric score_f throws here, and the catch leaves score_f at 0.0.
        try {
            score_f = Double.parseDouble(object.optString("score_f"));
        } catch (Exception e) {

        }
    }

    //是否是亲密礼物
    public boolean isKissGift;

    //是否是全服礼物
    public boolean isAcross;

    //所需粉丝牌子等级
    public int fansLevel;

    //脚标图片
    public String maskPng;

    //大区代码
    public String BigAreaCode;

    /**
     * Example: brushMobLevel "5" with consumption level 3 returns false. A brushMobLevel that
     * cannot be parsed counts as 0, which any level passes.
     */
    public boolean isCanSend() {  //送礼权限
        int consumptionLevel = UserInformation.getInstance().getConsumptionLevel();
        int mobLevel = 0;
        try {
            mobLevel = Integer.parseInt(brushMobLevel);
        } catch (NumberFormatException e) {
        }

        if (consumptionLevel < mobLevel) {
            return false;
        }
        // This check runs only after the level check passes, and it needs an exact match, not a
        // minimum.
        if (getTypeDB() == 410) {  //类型410的礼物要求基础等级为36
            return UserInformation.getInstance().getBaseLevel() == 36;
        }
        return true;
    }

    /**
     * Returns true unless the platform or the area rules out the gift.
     */
    public boolean isCanShow(){
        int local_platid = RoomConfig.platid;  //礼物平台ID
        String local_bigArea = RoomConfig.bigArea;  //大区代码

        if(platId != 0 && platId != local_platid){  //平台不同
            return false;
        }
        // The area test is a substring match: BigAreaCode "1,3" with local area "3" is shown,
        // while local "2" is hidden. The test is skipped when either code is null, or when
        // BigAreaCode is empty or "0".
        if(BigAreaCode != null && local_bigArea !=null && !BigAreaCode.isEmpty() && !BigAreaCode.equals("0") && !BigAreaCode.contains(local_bigArea)){  //大区不同
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "GiftItemEntity{" +
                "sIndex='" + sIndex + '\'' +
                ", sPicname='" + sPicname + '\'' +
                ", sItemname='" + sItemname + '\'' +
                ", sItemvalue='" + sItemvalue + '\'' +
                ", sUnitname='" + sUnitname + '\'' +
                ", isLuxurious='" + isLuxurious + '\'' +
                ", sScore='" + sScore + '\'' +
                ", sType='" + sType + '\'' +
                ", sSort='" + sSort + '\'' +
                ", sMark='" + sMark + '\'' +
                ", TypeDB='" + TypeDB + '\'' +
                ", level=" + level +
                ", EffectId='" + EffectId + '\'' +
                ", EffNum='" + EffNum + '\'' +
                ", GiftImg='" + GiftImg + '\'' +
                ", index=" + index +
                ", platId='" + platId + '\'' +
                ", NameAll=" + NameAll +
                ", brushMobLevel='" + brushMobLevel + '\'' +
                ", PhoneSortID='" + PhoneSortID + '\'' +
                ", PhoneType='" + PhoneType + '\'' +
                ", draw='" + draw + '\'' +
                ", drawGift='" + drawGift + '\'' +
                ", nJsonLen=" + nJsonLen +
                ", ShowPos=" + ShowPos +
                ", SvgaUrl='" + SvgaUrl + '\'' +
                ", isPlaySVGA=" + isPlaySVGA +
                ", SvgaAudio='" + SvgaAudio + '\'' +
                ", rootUrl='" + rootUrl + '\'' +
                ", webp='" + webp + '\'' +
                ", GuradType=" + GuradType +
                ", isKissGift=" + isKissGift +
                '}';
    }

    //是否是包裹礼物
    public boolean isPackageGift(){
        // Neither constructor sets iid, so only an iid assigned elsewhere makes a gift count as a
        // package gift.
        return EmptyUtil.isNotEmpty(iid);
    }

    public String iid;
}
