/*
 * Carries one chat or horn message as public fields that callers read and write directly, plus
 * sender and receiver LevelInfo objects kept behind getters and setters. The constructors differ
 * only in which fields they take as arguments. Each one sets the text fields it names to empty
 * strings, so those read as "" rather than null, while photo, room, font and horn text fields stay
 * null until assigned. updateLevelInfo fills both LevelInfo objects from one JSON object.
 */
package happy.socket;

import happy.entity.LevelInfo;
import happy.util.Logger;
import happy.util.Utility;

import org.json.JSONObject;

public class ChatMessage {
  /**
   * Both level objects stay null until updateLevelInfo or a setter assigns them, so the two
   * getters can return null.
   */
  private LevelInfo sendLevelInfo;
  private LevelInfo receiveLevelInfo;
  public String fromUserName;
  public String fromUserTag;
  public boolean isPrivate;
  public boolean isSystem;
  public int fromPlatId;
  public int serialNumber;
  public int itemValue;
  public String sendTimeText;
  public String content;
  public int colorFromUser;
  public int colorToUser;
  public String toUserTag;
  public int score = 0;
  public String reservedText;
  public String extraText;
  public String statusText;
  public int priority;
  public int tagLevel;
  public int displayType;
  public String extraInfo;
  public boolean isRead = false;
  public int rank = 0;
  /**
   * Starts as an empty string from this initializer, and no constructor assigns it.
   */
  public String toUserName = "";
  public int toPlatId;
  public String memo;
  public String fromUserPhoto;
  public String toUserPhoto;
  public int sendLevel;
  public int receiveLevel;
  public int chatType;
  public int roomId;
  public int toPlatform;
  public int fromPlatform;
  public int bubbleType;
  public String roomName;
  public String bubbleId;
  public int roomType;
  public int messageType;
  public int itemIndex;
  public int sendNum;
  public boolean isVip;
  public boolean isSilenced;
  public int fontSize;
  public int fontWeight;
  public String fontName;
  public boolean isVisible;
  public boolean isRecalled;
  public int fromMobLevel;
  // Horn (trumpet) float fields, read by the horn bullet screen.
  public boolean hidden;
  public String fromName;
  public String fromHead;
  public int fromIdx;
  public int hornType;
  public int colorIndex;
  public String link;
  public String linkKey;

  /**
   * Sets isVisible to true; every other boolean stays false, and fields not listed here, such as
   * fromUserPhoto or roomName, stay null.
   */
  public ChatMessage() {
    this.fromUserName = "";
    this.fromUserTag = "";
    this.toUserTag = "";
    this.isPrivate = false;
    this.isSystem = false;
    this.isRecalled = false;
    this.extraInfo = "";
    this.colorFromUser = 0;
    this.colorToUser = 0;
    this.memo = "";
    this.priority = 0;
    this.fromPlatId = 0;
    this.tagLevel = 0;
    this.sendTimeText = "";
    this.reservedText = "";
    this.extraText = "";
    this.content = "";
    this.statusText = "";
    this.displayType = 0;
    this.isVisible = true;
    this.serialNumber = 0;
    this.itemValue = 0;
    this.itemIndex = 0;
    this.sendNum = 0;
  }

  @Override
  public String toString() {
    // Prints only the recipient, the sender, the sender platform, both colour values and the
    // content, under labels such as "ChatFont" and "sToUser" that differ from the field names.
    return "ChatFont{sToUser='" +
        toUserName +
        '\'' +
        ", sFromUser='" +
        fromUserName +
        '\'' +
        ", Fromplat='" +
        fromPlatform +
        '\'' +
        ", colorFromUser=" +
        colorFromUser +
        ", colorToUser=" +
        colorToUser +
        ", sChatContent='" +
        content +
        '\'' +
        '}';
  }

  public LevelInfo getSendLevelInfo() {
    return sendLevelInfo;
  }

  public LevelInfo getReceiveLevelInfo() {
    return receiveLevelInfo;
  }

  public String getContent() {
    return content;
  }

  public boolean canSpeak() {
    return this.isSilenced || this.colorFromUser <= 0;
  }

  public void setColorFromUser(int color) {
    this.colorFromUser = color;
  }

  public void setColorToUser(int color) {
    this.colorToUser = color;
  }

  public void setSendLevelInfo(LevelInfo levelInfo) {
    this.sendLevelInfo = levelInfo;
  }

  public void setReceiveLevelInfo(LevelInfo levelInfo) {
    this.receiveLevelInfo = levelInfo;
  }

  /**
   * The time argument goes straight to Utility.formatTime with the pattern yyyy-MM-dd HH:mm:ss, so
   * sendTimeText ends up holding that formatted text instead of the empty string set above it.
   * sendNum stays 0 and toUserName stays "".
   */
  public ChatMessage(
      int itemIndex,
      int colorFromUser,
      int colorToUser,
      String fromUserName,
      int itemValue,
      int serialNumber,
      int fromPlatId,
      String content,
      long time) {
    this.fromUserTag = "";
    this.toUserTag = "";
    this.isPrivate = false;
    this.isSystem = false;
    this.isRecalled = false;
    this.extraInfo = "";
    this.memo = "";
    this.priority = 0;
    this.tagLevel = 0;
    this.sendTimeText = "";
    this.reservedText = "";
    this.extraText = "";
    this.statusText = "";
    this.displayType = 0;
    this.isVisible = true;
    this.itemIndex = itemIndex;
    this.colorFromUser = colorFromUser;
    this.colorToUser = colorToUser;
    this.fromUserName = fromUserName;
    this.itemValue = itemValue;
    this.serialNumber = serialNumber;
    this.fromPlatId = fromPlatId;
    this.content = content;
    this.sendTimeText = happy.util.Utility.formatTime(time, "yyyy-MM-dd HH:mm:ss");
  }

  /**
   * Same setup as the nine-argument constructor, except that sendNum comes from the last argument
   * instead of staying 0.
   */
  public ChatMessage(
      int itemIndex,
      int colorFromUser,
      int colorToUser,
      String fromUserName,
      int itemValue,
      int serialNumber,
      int fromPlatId,
      String content,
      long time,
      int sendNum) {
    this.fromUserTag = "";
    this.toUserTag = "";
    this.isPrivate = false;
    this.isSystem = false;
    this.isRecalled = false;
    this.extraInfo = "";
    this.memo = "";
    this.priority = 0;
    this.tagLevel = 0;
    this.sendTimeText = "";
    this.reservedText = "";
    this.extraText = "";
    this.statusText = "";
    this.displayType = 0;
    this.isVisible = true;
    this.itemIndex = itemIndex;
    this.colorFromUser = colorFromUser;
    this.colorToUser = colorToUser;
    this.fromUserName = fromUserName;
    this.itemValue = itemValue;
    this.serialNumber = serialNumber;
    this.fromPlatId = fromPlatId;
    this.content = content;
    this.sendTimeText = happy.util.Utility.formatTime(time, "yyyy-MM-dd HH:mm:ss");
    this.sendNum = sendNum;
  }

  /**
   * Reuses existing LevelInfo objects instead of replacing them, so a reference obtained earlier
   * through a getter sees the new values. Sender levels come from keys starting with "my" and
   * receiver levels from keys starting with "to". optInt yields 0 for a key that is missing or
   * can't be read as a number, so a partial JSON object resets the absent levels to 0.
   */
  public void updateLevelInfo(JSONObject json) {
    if (sendLevelInfo == null) {
      sendLevelInfo = new LevelInfo();
    }
    sendLevelInfo.consumelevel = json.optInt("myuselevel");
    sendLevelInfo.consumebiglevel = json.optInt("myusebiglevel");
    sendLevelInfo.livebiglevel = json.optInt("mylivebiglevel");
    sendLevelInfo.livelevel = json.optInt("mylivelevel");
    sendLevelInfo.noblelevel = json.optInt("mynoblelevel");
    sendLevelInfo.noblebiglevel = json.optInt("mynoblebiglevel");
    // Logs only the sender levels, at error level, before the receiver object is filled.
    Logger.error("等级信息", "聊天: " + sendLevelInfo.toString());
    if (receiveLevelInfo == null) {
      receiveLevelInfo = new LevelInfo();
    }
    receiveLevelInfo.consumelevel = json.optInt("touselevel");
    receiveLevelInfo.consumebiglevel = json.optInt("tousebiglevel");
    receiveLevelInfo.livebiglevel = json.optInt("tolivebiglevel");
    receiveLevelInfo.livelevel = json.optInt("tolivelevel");
    receiveLevelInfo.noblelevel = json.optInt("tonoblelevel");
    receiveLevelInfo.noblebiglevel = json.optInt("tonoblebiglevel");
  }
}
