/*
 * Data model for a multi-seat room, filled from JSON by Gson and passed between Android components
 * as a Parcelable. The parcel constructor must read fields in exactly the order writeToParcel
 * writes them. getSpanCount derives a value from the mic count.
 */
package happy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MutipleRoomInfo implements Parcelable {

    /**
     * Integer division halves the mic count, so the default 9 gives 4 and any odd count drops its
     * remainder.
     */
    public int getSpanCount() {
        return mikenum / 2;
    }

    /**
     * Gson maps the JSON keys type, channel and bgimgurl onto these renamed fields; the other
     * fields use their own names as keys.
     */
    @SerializedName("type")
    public int roomType;
    public int mikenum = 9; //麦克风
    @SerializedName("channel")
    public String roomChannelNum;
    @SerializedName("bgimgurl")
    public String bgUrl;
    public String coverimgurl;
    public int mode = 1; //房间模式
    public String title;
    public String notice;
    public int idx;
    public int roomlabel;
    public int bgimgid;
    public int permission;
    public int pktime;
    public int pkstate;
    public List<MutipleRoomSeatLock> lockinfo;

    /**
     * Rebuilds instances through the protected Parcel constructor, so any change to the written
     * fields must be mirrored there.
     */
    public static final Creator<MutipleRoomInfo> CREATOR = new Creator<MutipleRoomInfo>() {
        @Override
        public MutipleRoomInfo createFromParcel(Parcel parcel) {
            return new MutipleRoomInfo(parcel);
        }

        @Override
        public MutipleRoomInfo[] newArray(int i) {
            return new MutipleRoomInfo[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twelve fields, from roomType through permission; pktime, pkstate and lockinfo are
        // not written, so an unparcelled copy holds 0, 0 and null for them.
        dest.writeInt(this.roomType);
        dest.writeInt(this.mikenum);
        dest.writeString(this.roomChannelNum);
        dest.writeString(this.bgUrl);
        dest.writeString(this.coverimgurl);
        dest.writeInt(this.mode);
        dest.writeString(this.title);
        dest.writeString(this.notice);
        dest.writeInt(this.idx);
        dest.writeInt(this.roomlabel);
        dest.writeInt(this.bgimgid);
        dest.writeInt(this.permission);
    }

    public MutipleRoomInfo() {
    }

    protected MutipleRoomInfo(Parcel in) {
        this.roomType = in.readInt();
        this.mikenum = in.readInt();
        this.roomChannelNum = in.readString();
        this.bgUrl = in.readString();
        this.coverimgurl = in.readString();
        this.mode = in.readInt();
        this.title = in.readString();
        this.notice = in.readString();
        this.idx = in.readInt();
        this.roomlabel = in.readInt();
        this.bgimgid = in.readInt();
        this.permission = in.readInt();
    }
}
