// Stand-in for Banner 1.4.x (com.youth.banner:banner; not served by any registry here): only the members this app calls, written from its callers.
package com.youth.banner;

/** Banner styles. */
public class BannerConfig {
    /** No page indicator. */
    public static final int NOT_INDICATOR = 0;
}
