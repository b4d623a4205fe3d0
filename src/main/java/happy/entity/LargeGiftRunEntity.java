/*
 * Parses a large-gift event from JSON into sender and receiver fields, Base64-decoding FUserName
 * only; TUserName and roomName are kept as they arrive. giftItemEntity is not set here and is left
 * for callers.
 */
package happy.entity;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class LargeGiftRunEntity {
    /**
     * nFIdx     赠送者USERIDX
     * szFHead   赠送者头像
     * FUserName 赠送者昵称（Base64）
     * nTIdx     接收者USERIDX
     * itemidx   赠送礼物ID
     * itemnum   赠送礼物数
     */
    public int nFIdx;
    public String szFHead;
    public String FUserName;
    public int nFLevel;
    public int nFUserLevel;
    public int itemidx;
    public int nHide;
    public int itemnum;    //连击数目
    public int nTIdx;
    public String szTHead; //接收者头像
    public String TUserName;
    public String roomidx;
    public String roomName;
    public int nTUserLevel;
    public int nTLevel;
    public GiftItemEntity giftItemEntity;


    public LargeGiftRunEntity(){
    }

    /**
     * A missing required key does not throw: the exception is printed, fields read before it keep
     * their values, and the rest stay at their defaults.
     */
    public LargeGiftRunEntity(JSONObject obj){
        try {
            nFIdx = obj.getInt("nFIdx");
            szFHead = obj.getString("szFHead");
            String encodedName = obj.getString("FUserName");
            // Decoded with Base64.DEFAULT, and the bytes are turned into text with the platform
            // default charset.
            FUserName = new String(Base64.decode(encodedName.getBytes(), Base64.DEFAULT));
            // nFUserLevel is optional and stays 0 when absent.
            if(obj.has("nFUserLevel"))
                nFUserLevel = obj.getInt("nFUserLevel");
            nFLevel = obj.getInt("nFLevel");
            nTIdx = obj.getInt("nTIdx");
            szTHead = obj.getString("szTHead");

            TUserName = obj.getString("TUserName");
            itemidx = obj.getInt("itemidx");
            roomidx = obj.getString("roomidx");
            roomName = obj.getString("roomName");

            itemidx = obj.getInt("itemidx");
            itemnum = obj.getInt("itemnum");
            nHide = obj.getInt("nHide");

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
