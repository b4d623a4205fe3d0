/*
 * Plain data record with public fields, in which the string fields start as "" rather than null.
 */
package happy.entity;

public class TopJsInfo {
   public String uname = "";
   public String uhead = "";
   public String touname = "";
   public String touhead = "";
   public int tp;
   public long time;
   public int zbidx;
   public int giftTotalPrice;
   public int giftnum;
   public String giftname = "";
   public int uidx;
   public int toidx;
   /**
    * Copies RoomConfig's static values when the object is created, so reassigning those statics
    * later does not change an existing instance.
    */
   public int ridx = RoomConfig.peerid;
   public String rname = RoomConfig.NikeName;
   public String rhead = RoomConfig.peerHeadImg;
}
