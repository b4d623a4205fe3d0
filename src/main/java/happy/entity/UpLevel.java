/*
 * Gson-mapped record in which the JSON key "float", a Java keyword, is bound to isfloat, and
 * namebase64 is read through Base64Deserializer.
 */
package happy.entity;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import happy.util.Base64Deserializer;

public class UpLevel {
   public int biglevel;
   @SerializedName("float")
   public int isfloat;
   public int level;
   @JsonAdapter(Base64Deserializer.class)
   public String namebase64;
   public String photo;
   public int type;
   public int useridx;
}
