// Stand-in for AndroidPicker 4.1.x (io.github.gzu-liyujiang.AndroidPicker; not served by any registry here): only the members this app calls, written from its callers.
package com.github.gzuliyujiang.wheelview.contract;

/** Turns an item of a wheel into its text. */
public interface WheelFormatter {
    String formatItem(Object item);
}
