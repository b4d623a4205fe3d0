/*
 * Represents an account built either from a login name, password and id, or from a JSON object.
 * The JSON constructor requires most of the keys, defaults the counters to 0, and also pushes the
 * parsed gender into AppStatus.currentUser. Any JSONException is rethrown as a NetAPIException
 * carrying the message and the full JSON text.
 */
package happy.entity;

import happy.application.AppStatus;
import happy.exception.NetAPIException;
import happy.util.Utility;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
   private static final long serialVersionUID = 2360181110666884284L;
   public long fansCount;
   public long atCount;
   public long atState;
   public int level;
   public String screen_name;
   public Date birthday;
   public int gender;
   public String status;
   public long id;
   public String photo = null;
   public String login_name;
   public String password;
   public String province;
   public String city;
   public Date vip_expirationDate;
   public long point;
   public long scores;
   public int isguest = 0;

   public User() {
   }

   /**
    * Prints "***" in place of a password that is set, and null when none is set, so logging the
    * object does not reveal the password.
    */
   public String toString() {
      return "User [id=" + this.id + ", login_name=" + this.login_name + ", screen_name=" + this.screen_name + ", birthday=" + this.birthday + ", gender=" + this.gender + ", province=" + this.province + ", city=" + this.city + ", status=" + this.status + ", vip_expirationDate=" + this.vip_expirationDate + ", level=" + this.level + ", point=" + this.point + ", scores=" + this.scores + ", atCount=" + this.atCount + ", atState=" + this.atState + ", fansCount=" + this.fansCount + ", photo=" + this.photo + ", isguest=" + this.isguest + ", password=" + (this.password == null ? null : "***") + "]";
   }

   /**
    * This is the only constructor that sets isguest; the others leave it at 0.
    */
   public User(String name, String pwd, long id, int isguest) {
      this.login_name = name;
      this.password = pwd;
      this.id = id;
      this.isguest = isguest;
   }

   public User(String name, String pwd, long id) {
      this.login_name = name;
      this.password = pwd;
      this.id = id;
   }

   /**
    * getLong, getString and getInt throw when a key is absent or has the wrong type. Only
    * screen_name and the optLong counters tolerate absence; isNull is true both for a missing key
    * and for JSON null, so screen_name then stays null.
    */
   public User(JSONObject userJson) throws NetAPIException {
      try {
         this.id = userJson.getLong("id");
         this.login_name = userJson.getString("login_name");
         if(!userJson.isNull("screen_name")) {
            this.screen_name = userJson.getString("screen_name");
         }

         this.birthday = Utility.parseDate(userJson.getString("birthday"), "yyyyMMdd");
         this.gender = userJson.getInt("gender");
         // The shared AppStatus.currentUser receives the gender as soon as it is read. A
         // JSONException from a later key such as "province" still leaves that sex change in
         // place, even though the constructor fails.
         AppStatus.currentUser.SetSex(this.gender);
         this.province = userJson.getString("province");
         this.city = userJson.getString("city");
         this.status = userJson.getString("status");
         this.vip_expirationDate = Utility.parseDate(userJson.getString("expiration_date"), "yyyy-MM-dd HH:mm:ss");
         this.level = userJson.getInt("level");
         this.point = userJson.optLong("point", 0L);
         // scores is filled from the "ownscore" key, not from a key named "scores".
         this.scores = userJson.optLong("ownscore", 0L);
         this.atCount = userJson.optLong("atCount", 0L);
         this.atState = userJson.optLong("atState", 0L);
         this.fansCount = userJson.optLong("fansCount", 0L);
         this.photo = userJson.getString("photo");
      } catch (JSONException e) {
         // The whole JSON text is appended to the message so the failing payload can be seen next
         // to the missing or mistyped key.
         throw new NetAPIException(e.getMessage() + ":" + userJson.toString(), e);
      }
   }
}
