/*
 * Holds the string fields of a two-sided "F"/"T" message and hands them out through typed getters.
 * Numeric fields are passed through StringUtils.defaultIfEmpty with "0" and then parsed to int.
 * Fname is Base64-decoded each time it is read, while Tname goes through StringUtils.orEmpty.
 * Setters store the raw strings.
 */
package happy.entity;

import android.util.Base64;

import happy.util.StringUtils;

public class SocketAttentionData {
  private String FLevel;
  private String FUseLevel;
  public String nFUserIdx;
  private String Fname;
  private String nTUserIdx;
  private String Tname;

  public int getFLevel() {
    // Only the empty case is replaced by "0"; a non-numeric value such as "abc" still makes
    // Integer.parseInt throw NumberFormatException.
    return Integer.parseInt(StringUtils.defaultIfEmpty(FLevel, "0"));
  }

  public String getFName() {
    // Decoding uses NO_WRAP and builds the String with the platform default charset, and malformed
    // Base64 makes Base64.decode throw IllegalArgumentException.
    return new String(Base64.decode(Fname, Base64.NO_WRAP));
  }

  public int getFUseLevel() {
    return Integer.parseInt(StringUtils.defaultIfEmpty(FUseLevel, "0"));
  }

  public int getFUserIdx() {
    return Integer.parseInt(StringUtils.defaultIfEmpty(nFUserIdx, "0"));
  }

  public String getTName() {
    return StringUtils.orEmpty(Tname);
  }

  public int getTUserIdx() {
    return Integer.parseInt(StringUtils.defaultIfEmpty(nTUserIdx, "0"));
  }

  public void setFLevel(String FLevel) {
    this.FLevel = FLevel;
  }

  public void setFName(String fname) {
    Fname = fname;
  }

  public void setFUseLevel(String FUseLevel) {
    this.FUseLevel = FUseLevel;
  }

  public void setFUserIdx(String nFUserIdx) {
    this.nFUserIdx = nFUserIdx;
  }

  public void setTName(String tname) {
    Tname = tname;
  }

  public void setTUserIdx(String nTUserIdx) {
    this.nTUserIdx = nTUserIdx;
  }
}
