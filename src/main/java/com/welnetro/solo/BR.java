/*
 * Fixed integer ids for the bindable property names _all, click, isShow and item.
 */
package com.welnetro.solo;

public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int isShow = 2;

  public static final int item = 3;
}
