/*
 * Holds the result of grabbing a red packet: the packet index, the sender's head, name and id, the
 * grabbers as a UserInfo list, the caller's coin amount and the nHide flag. All of these are
 * exposed through getters and setters.
 */
package happy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 红包抢到结果
 */
public class RedResultInfo implements Serializable {
    private String Redindex;
    private String SendHead;
    private String SendName;
    private int Sendidx;
    /**
     * Can be null until setData is called, because nothing here creates the list.
     */
    private List<UserInfo> data;
    private int myCoin;
    private int nHide;

    public List<UserInfo> getData() {
        return data;
    }

    public int getMyCoin() {
        return myCoin;
    }

    public int getNHide() {
        return nHide;
    }

    public String getRedindex() {
        return Redindex;
    }

    public String getSendHead() {
        return SendHead;
    }

    public String getSendName() {
        return SendName;
    }

    public int getSendidx() {
        return Sendidx;
    }

    public void setData(List<UserInfo> data) {
        this.data = data;
    }

    public void setMyCoin(int myCoin) {
        this.myCoin = myCoin;
    }

    public void setNHide(int nHide) {
        this.nHide = nHide;
    }

    public void setRedindex(String redindex) {
        Redindex = redindex;
    }

    public void setSendHead(String sendHead) {
        SendHead = sendHead;
    }

    public void setSendName(String sendName) {
        SendName = sendName;
    }

    public void setSendidx(int sendidx) {
        Sendidx = sendidx;
    }

    /**
     * Lists every field except myCoin, and data is printed through each UserInfo's own toString.
     */
    @Override
    public String toString() {
        return "RedResultInfo{" +
                "Redindex='" + Redindex + '\'' +
                ", SendHead='" + SendHead + '\'' +
                ", SendName='" + SendName + '\'' +
                ", Sendidx=" + Sendidx +
                ", nHide=" + nHide +
                ", data=" + data +
                '}';
    }
}
