// Stand-in for Banner 1.4.x (com.youth.banner:banner; not served by any registry here): only the members this app calls, written from its callers.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Creates the view of a page and shows one item of the image list in it. */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
