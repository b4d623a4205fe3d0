package com.welnetro.solo.bean;

/**
 * <p>AudioFile information representation class.</p>
 */
public class AudioFileInfo {

   /**
    * Plain holder. path starts as null and time starts as 0 until assigned.
    */
   public String path;

    public long time;

}
