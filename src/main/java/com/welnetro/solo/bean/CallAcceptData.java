/*
 * Holds the three users, stream id and room identifiers of an accepted call, and is Serializable
 * with a fixed serialVersionUID so stored instances keep their format while the fields stay the
 * same.
 */
package com.welnetro.solo.bean;

import java.io.Serializable;

public class CallAcceptData implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -5706108618522451060L;
    public SoloUser callingAnchorUser;//消息体中的fromuser
    public SoloUser callingToUser;//消息体中的objuser
    public SoloUser callIngMeUser;//消息体中的me
    public String streamId;//拉流ID
    public String guid;
    public String roomNum;
    public String lanuchCallId;

    /**
     * Lists every field; the three users print through SoloUser.toString, so nested output shows
     * only the fields that method includes.
     */
    @Override
    public String toString() {
        return "CallAcceptData{" +
                "callingAnchorUser=" + callingAnchorUser +
                ", callingToUser=" + callingToUser +
                ", callIngMeUser=" + callIngMeUser +
                ", streamId='" + streamId + '\'' +
                ", guid='" + guid + '\'' +
                ", roomNum='" + roomNum + '\'' +
                ", lanuchCallId='" + lanuchCallId + '\'' +
                '}';
    }
}
