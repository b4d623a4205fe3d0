/*
 * Describes one red packet as read by Gson. Several fields accept either of two JSON names, and
 * two text fields go through Base64Deserializer. Identity rests on the packet index alone, and
 * clone gives a shallow copy.
 */
package happy.entity;

import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import happy.util.Base64Deserializer;

import java.io.Serializable;
import java.util.Objects;

public class RedPacketInfo implements Cloneable, Serializable {
    /**
     * Gson reads this from "nIndex" or "index" and writes it as "nIndex".
     */
    @SerializedName(value = "nIndex", alternate = "index")
    public int index; //红包索引
    @SerializedName(value = "szFromHead", alternate = "sUeadurl")
    public String sUeadurl; //头像地址
    public long nTime;    //发红包时间
    @Nullable
    public long nNum;     //红包数量
    //用户是否能获取
    public int nGet;
    public long nCash;        //红包金额
    public long nGetCash;    //领取到的红包金额
    //是否红包是谁发的
    public int nType;
    @Nullable
    @JsonAdapter(Base64Deserializer.class)
    public String nTip; // 文字
    @SerializedName(value = "szFromName", alternate = "sUserName")
    @JsonAdapter(Base64Deserializer.class)
    public String sUserName;    //发红包用户名
    //红包有效期
    public long sValidTime;
    //我抢到的红包详情
    public transient RedRobResultInfo meRobDetail;
    @SerializedName(value = "nFromIdx", alternate = "sUserIdx")
    public int sUserIdx;          //用户id
    /**
     * Transient, like meRobDetail, so Java serialization and Gson skip this view reference.
     */
    public transient EditText ed;


    /**
     * Object.clone copies fields shallowly, so the copy shares ed, meRobDetail and the strings
     * with the original; null is returned if cloning fails.
     */
    @Override
    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }


    public RedPacketInfo() {
    }

    public RedPacketInfo(EditText ed) {
        this.ed = ed;
    }

    /**
     * Two packets with the same index are equal whatever their other fields, and hashCode hashes
     * only index to stay consistent with that.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RedPacketInfo)) return false;
        RedPacketInfo that = (RedPacketInfo) o;
        return index == that.index;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index);
    }
}
