/*
 * Guard record read from socket data; Gson fills nGuardType from the "shLevel" key. Equality and
 * hashing use nIdx only, and equals also returns true for an Integer whose value equals nIdx.
 */
package happy.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

//socket 数据
public class GuardBeanSocket {

    @SerializedName("shLevel")
    public int nGuardType;

    public int nIdx;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Integer){
            return Integer.valueOf(nIdx).equals(o);
        }else {
            if (!(o instanceof GuardBeanSocket)) return false;
            GuardBeanSocket that = (GuardBeanSocket) o;
            return nIdx == that.nIdx;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(nIdx);
    }
}
