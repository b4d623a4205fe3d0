// Stand-in for Banner 1.4.x (com.youth.banner:banner; not served by any registry here): only the members this app calls, written from its callers.
package com.youth.banner.listener;

/** Told of a click on a page, by its position in the image list. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
