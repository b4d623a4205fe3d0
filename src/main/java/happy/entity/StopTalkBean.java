/*
 * Carries the fields of a stop-talk message as raw strings, with one getter and one setter for
 * each field. Nothing here parses, validates or defaults a value, so callers convert strings such
 * as the user indexes themselves. Callers must also handle null for any field that was never set.
 */
package happy.entity;

public class StopTalkBean {
   private String bStopTextTalk;
   private String myName;
   private String myUseridx;
   private String nRes;
   private String nReserver;
   private String nUserIdx;
   private String szReserver;
   private String toName;
   private String toUseridx;

   /**
    * Returns the stored string unchanged, for example "1" stays a String and is never turned into
    * a boolean. The result is null until setBStopTextTalk is called.
    */
   public String getBStopTextTalk() {
      return this.bStopTextTalk;
   }

   public String getMyName() {
      return this.myName;
   }

   public String getMyUseridx() {
      return this.myUseridx;
   }

   public String getNRes() {
      return this.nRes;
   }

   public String getNReserver() {
      return this.nReserver;
   }

   public String getNUserIdx() {
      return this.nUserIdx;
   }

   public String getSzReserver() {
      return this.szReserver;
   }

   public String getToName() {
      return this.toName;
   }

   public String getToUseridx() {
      return this.toUseridx;
   }

   /**
    * Accepts any string, including null or an empty one, without checking it.
    */
   public void setBStopTextTalk(String bStopTextTalk) {
      this.bStopTextTalk = bStopTextTalk;
   }

   public void setMyName(String myName) {
      this.myName = myName;
   }

   public void setMyUseridx(String myUseridx) {
      this.myUseridx = myUseridx;
   }

   public void setNRes(String nRes) {
      this.nRes = nRes;
   }

   public void setNReserver(String nReserver) {
      this.nReserver = nReserver;
   }

   public void setNUserIdx(String nUserIdx) {
      this.nUserIdx = nUserIdx;
   }

   public void setSzReserver(String szReserver) {
      this.szReserver = szReserver;
   }

   public void setToName(String toName) {
      this.toName = toName;
   }

   public void setToUseridx(String toUseridx) {
      this.toUseridx = toUseridx;
   }
}
