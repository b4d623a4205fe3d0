/*
 * Gson target for a guard event in a room, with paired F- and T-prefixed user fields; the two
 * names and the room name are read through Base64Deserializer rather than as plain strings.
 */
package happy.entity;

import com.google.gson.annotations.JsonAdapter;

import happy.util.Base64Deserializer;

public class GuardSuccessInfo {
    public int nDay;
    public String FHead;
    public int shLevel;
    @JsonAdapter(Base64Deserializer.class)
    public String TName;
    public int nFidx;
    @JsonAdapter(Base64Deserializer.class)
    public String FName;
    @JsonAdapter(Base64Deserializer.class)
    public String nRoomName;
    public int FUseLevel;
    public int TUseLevel;
    public int nRoomId;
    public String THead;
    public int TLevel;
    public int nTidx;
    public int FLevel;

    public String getFName() {
        return FName;
    }
}
