/*
 * Static helpers for the client's server data and views. They decrypt a JSON response payload with
 * KeyCipher, shift a color, cut strings at the first NUL from chars or bytes, load raw bitmaps and
 * remove list duplicates in place. The largest, parseUserInfo, builds a UserInfo from a ParamMap
 * of server attributes: base64 names, location, levels, a '#'-separated INFO record, and effects
 * from LVSM and a JSON blob. When the parsed user is the logged-in one, it also copies the level
 * into AppStatus.currentUser.
 */
package happy.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import happy.application.AppStatus;
import happy.entity.LevelInfo;
import happy.entity.UserEffect;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.https.KeyCipher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import rxhttp.wrapper.utils.GsonUtil;

public class GeneralUtils {
    /**
     * 对响应内容进行解密
     *
     * @return null表示xml没有加密
     */
    public static String decryptResponse(JSONObject js) {
        // Decryption needs code > 0 and both "data" and "keyflag". keyflag 0 leaves sAesKey null,
        // and a missing key or empty data falls through to null. Callers must treat null as "no
        // decrypted payload".
        if (js.optInt("code") > 0 && js.has("data") && js.has("keyflag")) {
            int nKeyflag = js.optInt("keyflag");
            // With a positive keyflag but an invalid key, the re-login flag is posted before null
            // is returned, so the UI can prompt for login again.
            if (nKeyflag > 0 && !KeyCipher.isKeyValid()) { // 当前key失效，需重新登录
                AppConfigManager.getInstances().getNeedReLogin().postValue(true);
                return null;
            }
            String sAesKey = null;
            if (nKeyflag > 0) {
                sAesKey = KeyCipher.getAesKeyInfo(nKeyflag);
            }

            String sData = js.optString("data");
            if (!TextUtils.isEmpty(sAesKey) && !TextUtils.isEmpty(sData)) {
                sData = KeyCipher.aesDecrypt(sData, sAesKey);
                Logger.info("SDK_Sample.Util", "content = " + sData);
                return sData;
            }

        } else {
            return null;
        }

        return null;
    }
    /**
     * The result has 0.1 more saturation and 0.1 less brightness, so it is darker, not lighter.
     * HSVToColor returns an opaque color, so the input's alpha is dropped.
     */
    public static int lightenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // 增加饱和度
        hsv[1] += 0.1f;
        // 也可以阀值降低明度
        hsv[2] -= 0.1f;
        return Color.HSVToColor(hsv);
    }
    public static String trimAtNul(String str) {
        if (str == null) return null;
        int i = 0;
        char[] arr = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        while (i < arr.length && Character.valueOf(arr[i]).hashCode() != 0) {
            sb.append(arr[i]);
            i++;
        }
        return sb.toString().trim();
    }
    /**
     * 从字节数组中获取有效的字符串
     */
    public static String bytesToTrimmedString(byte[] buffer) {
        if (buffer == null || buffer.length == 0)
            return "";
        String content = "";

        try {
            byte[] tempBytes = new byte[buffer.length];
            int nEndIndex = 0;
            for (int i = 0; i < tempBytes.length; i++) {
                if (buffer[i] != 0) {
                    if (nEndIndex < buffer.length)
                        tempBytes[nEndIndex++] = buffer[i];
                } else
                    break;
            }

            content = new String(tempBytes,
                    "UTF-8").trim();// 默认的String编码为UTF-16
        } catch (UnsupportedEncodingException e) {
            content = "";
        }
        return content;
    }

    /**
     * 从raw目录中读图图片资源
     */
    public static Bitmap loadRawBitmap(Context context, int resId) {
        Resources r = context.getResources();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = r.openRawResource(resId);
        try {
            // The stream is closed in finally whether or not decoding succeeds, and a failure to
            // close is ignored.
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Keeps the first occurrence of each element, by equals/hashCode, in the original order:
     * [a,b,a,c] becomes [a,b,c]. The caller's own list is cleared and refilled, so it must support
     * clear and addAll.
     */
    public static <E> void removeDuplicates(List<E> list) {
        Set<E> set = new HashSet<E>();
        List<E> newList = new ArrayList<E>();
        for (E element : list) {
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        set.clear();
        newList.clear();
    }
    /**
     * Any exception stops parsing where it happens, and the partly filled user is still returned
     * without setSocketInit(true).
     */
    public static UserInfo parseUserInfo(ParamMap map) {
        UserInfo user = new UserInfo();
        String strValue = null;

        try {
            String carId;
            JSONObject jsonTemp = null;
            String strId = map.getValue("ID");
            user.SetID(strId);
            user.setM_sUserPhoto(map.getValue("PW"));
            user.avatar = map.getValue("AVATAR");
            strValue = map.getValue("UN");
            if (!TextUtils.isEmpty(strValue)) {
                // UN, UNUTF8 and RN hold base64 of UTF-8 text, and an empty value leaves the
                // matching field unset.
                byte[] nameBytes = Base64Codec.decode(strValue);
                user.SetUserName(new String(nameBytes, StandardCharsets.UTF_8));
            }
            strValue = map.getValue("UNUTF8");
            if (!TextUtils.isEmpty(strValue)) {
                byte[] nameBytes = Base64Codec.decode(strValue);
                user.SetName(new String(nameBytes, StandardCharsets.UTF_8));
            }
            strValue = map.getValue("RN");
            if (!TextUtils.isEmpty(strValue)) {
                byte[] nameBytes = Base64Codec.decode(strValue);
                user.SetRealName(new String(nameBytes, StandardCharsets.UTF_8));
            }
            String province = map.getValue("PRO");
            user.setProvince(province);
            // For these municipalities and special regions the province doubles as the city, and
            // CITY is ignored.
            if (province.contains("北京") || province.contains("上海") || province.contains("天津") || province.contains("重庆")
                    || province.contains("香港") || province.contains("澳门")) {
                user.setCity(province);
            } else {
                user.setCity(map.getValue("CITY"));
            }
            // A non-numeric ML throws from parseInt and stops the rest of the parse.
            strValue = map.getValue("ML");
            if (TextUtils.isEmpty(strValue)) {
                user.setSependLevel(0);
            } else {
                user.setSependLevel(Integer.parseInt(strValue));
            }
            // Only whether RO is present matters, so any non-empty value sets 1.
            strValue = map.getValue("RO");
            if (TextUtils.isEmpty(strValue)) {
                user.setIsRO(0);
            } else {
                user.setIsRO(1);
            }

            user.SetSex(map.getValue("SX"));

            // PLAT falls back to 1 when it is missing or not all digits.
            strValue = map.getValue("PLAT");
            if (!TextUtils.isEmpty(strValue)&&TextUtils.isDigitsOnly(strValue)){
                user.setPlat(Integer.parseInt(strValue));
            }else {
                user.setPlat(1);
            }
            try {
                String lvs = map.getValue("LVS");
                if (!TextUtils.isEmpty(lvs)) {
                    // The ";9999;" marker sets rank type 5 and level 9999. Errors here are caught
                    // locally so they do not abort the rest.
                    if (lvs.indexOf(";9999;") != -1) {
                        user.m_nRankType = 5;
                        user.m_nRankLv = 9999;
                    }
                }
            }catch (Exception e){
                Logger.info("SDK_Sample.Util", "构造用户信息 称谓获取失败");
            }

            // INFO fields are read by index: 0 leader, 1 level, 2 vip, 4 text-talk ban ("1" =
            // banned), 5 special type, 6 seal index, 7 seal time, 9 online, 10 user special, 14
            // guest ("1" = guest). Index 22 is read only when present. Fewer than 15 fields throws
            // and ends the parse here.
            String[] parts = map.getValue("INFO").split("#");
            user.SetLeader(Integer.valueOf(parts[0]));
            user.SetLevel(Integer.valueOf(parts[1]));
            UserInfo myUserInfo = AppStatus.currentUser;
            // Keeps the logged-in user's level in step when the parsed record describes that same
            // user.
            if (user.GetID().equals(myUserInfo.GetID())) {
                myUserInfo.SetLevel(user.GetLevel());
            }
            user.SetIsVip(Integer.valueOf(parts[2]));
            user.SetStopTextTalk(parts[4].equals("1") ? true : false);
            user.setSpecialType(parts[5]);
            user.SetSealIndex(parts[6]);
            user.setSealTime(parts[7]);
            user.setIsOnline(parts[9]);
            user.SetUserSpecial(Integer.valueOf(parts[10]));
            user.SetUserGuest(parts[14].equals("1") ? true : false);//APP是否新游客帐号
            if (parts.length > 22) {
                user.setHostidx(Integer.valueOf(parts[22]));
            }

            /* 座骑 */
            // 座驾等效果
            strValue = map.getValue("LVSM");
            if (user.getIntID() == UserInformation.getInstance().getUserId()) {
                Logger.info("SDK_Sample.Util",
                    "myuserEffect: " + strValue);
            }
            Logger.info("SDK_Sample.Util", strId + " structureUserInfo: "
                + strValue);

            if (!TextUtils.isEmpty(strValue)) {
                if (strValue.endsWith(";")) {
                    strValue = strValue.substring(0, strValue.length() - 1);
                }
                // LVSM is a ';'-separated list of effect ids, so "3;7;" gives "3" and "7". Ids
                // that BaseConfigManager does not resolve are skipped.
                String[] effectIds = strValue.split(";");
                for (String effectId : effectIds) {
                    Logger.error("SDK_Sample.Util", "effect -- " + effectId);
                    UserEffect effect = BaseConfigManager.getUserEffect(
                        AppStatus.instance, effectId);
                    Logger.error(
                        "SDK_Sample.Util",
                        "实体 user effect=>"
                            + (effect == null ? "null" : effect.toString()));
                    if (effect != null) {
                        user.userEffectList.add(effect);
                    }
                }
            }
            strValue = map.getValue("json");
            Logger.error(
                "SDK_Sample.Util",
                "xml json: "
                    + strValue);

            if (EmptyUtil.isNotEmpty(strValue)) {
                // The same JSON text is parsed twice: by Gson into LevelInfo, then as a JSONObject
                // to read "car" and "avatarframe". optString gives "" when a key is absent.
                LevelInfo levelInfo = GsonUtil.buildGson().fromJson(strValue, LevelInfo.class);
                user.setLevelInfo(levelInfo);

                 jsonTemp = new JSONObject(strValue);
                carId = jsonTemp.optString("car");
                Logger.debug("SDK_Sample.Util",
                        user.GetID()+ "  carId" + carId);
                // The car's enter effect is added after any LVSM effects, so it comes last in
                // userEffectList.
                UserEffect effect = AppConfigManager.getInstances().getEnterEffect(carId);
                Logger.error(
                        "SDK_Sample.Util",
                        "实体 user effect=>"
                                + (effect == null ? "null" : effect.toString()));
                if (effect != null) {
                    user.userEffectList.add(effect);
                }
                String frameId = jsonTemp.optString("avatarframe");
                Logger.debug("SDK_Sample.Util",
                        user.GetID()+ " avatarframe " + frameId);
                String headFrameUrl = AppConfigManager.getInstances().getHeadEffect(frameId);
                user.headFrameUrl = headFrameUrl;
            }

            if (user.getIntID() == UserInformation.getInstance().getUserId()) {
                Logger.info("SDK_Sample.Util",
                    "myuserEffect: " + user.userEffectList);
            }
            /* end座骑 */

            strValue = map.getValue("belongAnchor");
            // belongAnchor is changed only for an all-digit value and otherwise keeps its default.
            if (!TextUtils.isEmpty(strValue) && TextUtils.isDigitsOnly(strValue)) {
                user.belongAnchor = Integer.parseInt(strValue);
            }
            // Reached only when every step above succeeded, so the flag marks a fully parsed user.
            user.setSocketInit(true);
            } catch(Exception e){
                e.printStackTrace();
                Logger.info("SDK_Sample.Util", "解析用户属性出异常");
            }
            return user;
        }

    }
