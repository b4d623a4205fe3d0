/*
 * Writes a snapshot of AppStatus's login, user, room and preference fields to the app-private file
 * global.txt and reads it back into those fields. saveGlobalState builds JSON from the fields,
 * wraps it under "global", and stores that string as the single "global" property of a Properties
 * file. restoreGlobalState loads that property, unwraps the same key and assigns each value back
 * to AppStatus. Every method reads the Context through a static field, so the most recently
 * constructed instance sets it for all instances.
 */
package happy.util;

import android.content.Context;
import android.text.TextUtils;

import happy.application.AppStatus;
import happy.entity.Attribute;
import happy.entity.Room;
import happy.entity.UserInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * 全局变量持久化 (自建txt文件)
 */

public class GlobalStateStore {
    /**
     * This field is static but assigned in the constructor, so a new GlobalStateStore changes the
     * context seen by every existing instance.
     */
    private static Context context;


    public GlobalStateStore(Context context) {
        GlobalStateStore.context = context;
    }

    /**
     * 读全局变量，返回json字符串（始终读取 "global" 项）
     */
    private String loadGlobalValue(String key) {
        FileInputStream inputStream = null;
        String value = "";
        try {
            Properties pro = new Properties();
            // A missing file throws FileNotFoundException, which is an IOException, so a first run
            // returns the empty string.
            inputStream = context.openFileInput("global.txt");
            pro.load(inputStream);
            // If the property is absent, get returns null and toString throws. The catch-all below
            // turns that into the empty string too.
            value = pro.get("global").toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }


    /**
     * 构造json
     */
    private String buildGlobalJson(Context context) {
        JSONObject root = null;
        String result = null;
        // The application object must be an AppStatus, or this cast throws outside the try.
        // Without a current user or an attribute set, nothing is built, and the null return makes
        // saveGlobalState skip writing.
        if (((AppStatus) context.getApplicationContext()).currentUser != null && AppStatus.attribute != null) {
            try {
                root = new JSONObject();

                root.put("m_Logined", AppStatus.loggedIn);
                JSONObject userinfo = new JSONObject();
                userinfo.put("m_sID",
                        ((AppStatus) context.getApplicationContext()).currentUser.GetID());
                userinfo.put("m_sUserName",
                        ((AppStatus) context.getApplicationContext()).currentUser.GetUserName());
                userinfo.put("m_sPassword",
                        ((AppStatus) context.getApplicationContext()).currentUser.GetPassword());
                userinfo.put("m_sName", ((AppStatus) context.getApplicationContext()).currentUser.m_sName);

                root.put("m_UserInfo", userinfo);

                root.put("MYID", AppStatus.userId);

                JSONObject roomInfo = null;
                if (AppStatus.intentRoom != null) {
                    roomInfo = new JSONObject();
                    Room room = AppStatus.intentRoom;
                    roomInfo.put("rid", room.rid);
                    roomInfo.put("title", room.title);
                    roomInfo.put("ip", room.ip);
                    roomInfo.put("port", room.port);
                }
                // JSONObject.put with a null value removes the key. So when there is no intent
                // room, INTENT_ROOM is left out, and a later restore leaves AppStatus.intentRoom
                // as it was.
                root.put("INTENT_ROOM", roomInfo);

                Attribute attribute = AppStatus.attribute;
                JSONObject attributeInfo = new JSONObject();
                attributeInfo.put("roomVideo", attribute.roomVideo);
                attributeInfo.put("roomVoice", attribute.roomVoice);
                attributeInfo.put("receiveMsg", attribute.receiveMsg);
                attributeInfo.put("msgSound", attribute.msgSound);
                attributeInfo.put("msgShake", attribute.msgShake);
                root.put("setAttribute", attributeInfo);
                // isGuest is saved as the negation of m_Logined. Restore assigns loggedIn from
                // m_Logined and then overwrites it from isGuest, so isGuest decides.
                root.put("isGuest", !AppStatus.loggedIn);
                root.put("isFirst", AppStatus.isFirst);
                root.put("isEveryDayOpenFirst", AppStatus.isEveryDayOpenFirst);
                root.put("appRunningEnvironment", AppStatus.appRunningEnvironment);
                root.put("room_anchor", AppStatus.roomAnchor);
                root.put("recommendID", AppStatus.recommendId);
                root.put("myLoginNumber", AppStatus.loginNumber);
                root.put("IMEI", AppStatus.imei);
                // The result has the shape {"global": root}. The key therefore appears twice in
                // the file: once as the property name and once inside the JSON string, and restore
                // unwraps both.
                result = new JSONStringer().object().key("global").value(root).endObject().toString();

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 内容含密码，只记录大小
            Logger.info("ApplicationUtil", "root:" + root.length() + " keys");
            Logger.info("ApplicationUtil", "result:" + (result == null ? "null" : result.length() + " chars"));
        }
        return result;
    }


    /**
     * 全局变量恢复
     *
     * @return 恢复状态
     */
    public boolean restoreGlobalState() {
        String result = loadGlobalValue("global");
        // An empty result covers a missing file, a missing property and any read error, and all
        // three return false.
        if (!TextUtils.isEmpty(result)) {
            Logger.info("ApplicationUtil", "读全局变量 result:" + result.length() + " chars");
            try {
                // Text that is not valid JSON throws JSONException, and restore returns false.
                JSONObject root = new JSONObject(result).optJSONObject("global");
                // A field missing from the file gets the opt default: false, 0 or the empty
                // string.
                AppStatus.loggedIn = root.optBoolean("m_Logined");

                JSONObject userJson = root.optJSONObject("m_UserInfo");
                if (userJson != null) {
                    UserInfo userinfo = new UserInfo();
                    userinfo.SetID(userJson.optString("m_sID"));
                    userinfo.SetUserName(userJson.optString("m_sUserName"));
                    userinfo.SetPassword(userJson.optString("m_sPassword"));
                    userinfo.m_sName = userJson.optString("m_sName");

                    // currentUser is replaced only when the file has a user object; otherwise the
                    // existing one is kept.
                    AppStatus.currentUser = userinfo;
                }
                AppStatus.userId = root.optInt("MYID");
                JSONObject roomJson = root.optJSONObject("INTENT_ROOM");
                if (roomJson != null) {
                    Room room = new Room();
                    room.rid = roomJson.optInt("rid");
                    room.title = roomJson.optString("title");
                    room.ip = roomJson.optString("ip");
                    room.port = roomJson.optString("port");
                    AppStatus.intentRoom = room;
                }
                JSONObject attrObj = root.optJSONObject("setAttribute");
                if (attrObj != null) {
                    Attribute attribute = new Attribute();
                    attribute.roomVideo = attrObj.optBoolean("roomVideo");
                    attribute.roomVoice = attrObj.optBoolean("roomVoice");
                    attribute.receiveMsg = attrObj.optBoolean("receiveMsg");
                    attribute.msgSound = attrObj.optBoolean("msgSound");
                    attribute.msgShake = attrObj.optBoolean("msgShake");
                    AppStatus.attribute = attribute;
                }
                // A file without isGuest gives optBoolean false, so loggedIn ends up true whatever
                // m_Logined said.
                AppStatus.loggedIn = !root.optBoolean("isGuest");
                AppStatus.isFirst = root.optBoolean("isFirst");
                AppStatus.isEveryDayOpenFirst = root.optBoolean("isEveryDayOpenFirst");
                AppStatus.appRunningEnvironment = root.optBoolean("appRunningEnvironment");
                AppStatus.roomAnchor = root.optString("room_anchor");
                AppStatus.recommendId = root.optInt("recommendID");
                AppStatus.loginNumber = root.optInt("myLoginNumber");
                AppStatus.imei = root.optString("IMEI");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

        } else {
            return false;
        }
        // True means the text parsed, not that every field was present.
        return true;
    }


    /**
     * 保存全局变量
     */
    public void saveGlobalState() {
        // When buildGlobalJson returned null, nothing is written and the previous file stays as it
        // was.
        String buf = buildGlobalJson(context);
        if (buf != null) {
            FileOutputStream outputStream = null;
            try {
                // MODE_PRIVATE replaces the previous contents of global.txt rather than appending
                // to them.
                outputStream = context.openFileOutput("global.txt", Context.MODE_PRIVATE);
                Properties pro = new Properties();
                pro.put("global", buf);
                // store escapes characters special to Properties and adds comment lines, including
                // a timestamp. load skips those lines, so only the JSON comes back.
                pro.store(outputStream, "");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
