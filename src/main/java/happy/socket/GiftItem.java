/*
 * Holds one gift event as public fields that callers fill in and read directly, with giftEntity
 * linking the event to a GiftItemEntity. No method checks or derives any value; toString only
 * formats the fields into a one-line text for logging. Sender and receiver are described by
 * separate id, level, name and photo fields, and platId is kept apart from fromPlatId and
 * toPlatFormId.
 */
package happy.socket;

import happy.entity.GiftItemEntity;

/**
 * Gift event model. Only platId starts at 1; every other field keeps the Java default of 0,
 * false or null until a caller sets it.
 */
public class GiftItem {
  public int showType;
  public int itemIndex;
  public int anchorId;
  public int platId;
  public GiftItemEntity giftEntity;
  public boolean hidden;
  public int itemValue;
  public String roomName;
  public int roomId;
  public int serialNum;
  public int itemNum;
  public int fromUserId;
  public int fromUserLevel;
  public int fromMobLevel;
  public String fromUserName;
  public String fromUserPhoto;
  public int toUserId;
  public int toUserLevel;
  public String toUserName;
  public String toUserPhoto;
  public String data;
  public String memo;
  public int toPlatFormId;
  public int fromPlatId;
  public String reserved;
  public boolean tag;
  public int sendNum;

  public GiftItem() {
    this.platId = 1;
  }

  /**
   * Labels keep their m_-style names and spellings such as "m_nToPlantFormID" and "hiden"; anchorId,
   * platId and giftEntity are left out.
   */
  @Override
  public String toString() {
    // String fields that were never set show up as the word null, because concatenation turns a
    // null reference into "null"; the quote marks around them are still added. Booleans print as
    // true or false.
    return (
        "GiftItem{m_nItemIndex=" +
        itemIndex +
        ", m_nSendNum=" +
        sendNum +
        ", m_nFromUserID=" +
        fromUserId +
        ", m_nFromUserLevel=" +
        fromUserLevel +
        ", m_nFromMobLevel=" +
        fromMobLevel +
        ", m_sFromUserName='" +
        fromUserName +
        '\'' +
        ", m_nFromUserPhoto='" +
        fromUserPhoto +
        '\'' +
        ", m_nToUserID=" +
        toUserId +
        ", m_nToUserLevel=" +
        toUserLevel +
        ", m_sToUserName='" +
        toUserName +
        '\'' +
        ", m_nToUserPhoto='" +
        toUserPhoto +
        '\'' +
        ", m_nSerialNum=" +
        serialNum +
        ", m_nItemNum=" +
        itemNum +
        ", m_sData='" +
        data +
        '\'' +
        ", m_sMemo='" +
        memo +
        '\'' +
        ", m_nToPlantFormID=" +
        toPlatFormId +
        ", m_nFromPlatID=" +
        fromPlatId +
        ", reserved='" +
        reserved +
        '\'' +
        ", tag=" +
        tag +
        ", hiden=" +
        hidden +
        ", itemvalue=" +
        itemValue +
        ", roomName='" +
        roomName +
        '\'' +
        ", roomId=" +
        roomId +
        ", showType=" +
        showType +
        '}'
    );
  }
}
