package happy.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

import happy.application.AppStatus;
import happy.entity.GiftItemEntity;

/**
 * Gift pictures: DownBaseConfigService downloads every gift image and WebP of the catalogue into
 * the cache folder "gift" under a name made from the url's MD5; these helpers show the cached
 * file when it is there, the url otherwise.
 */
public class ImageCache {

    /**
     * The cache file for this url (the file may not exist yet).
     */
    public static String getImagePath(String url) {
        File dir = new File(AppStatus.instance.getCacheDir(), "gift");
        dir.mkdirs();
        return new File(dir, Md5Util.md5(url)).getAbsolutePath();
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        File file = new File(getImagePath(url));
        Object model = file.exists() ? file : url;
        GlideHelper.with(context).load(model).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * A selected gift shows its animated WebP when it has one, else its picture.
     */
    public static void showGiftImage(Context context, ImageView imageView, GiftItemEntity gift) {
        if (!TextUtils.isEmpty(gift.webp)) {
            File file = new File(getImagePath(gift.webp));
            if (file.exists()) {
                ImageUtilsKt.loadWebpFile(imageView, context, file, -1);
            } else {
                ImageUtilsKt.loadWebpUrl(imageView, gift.webp);
            }
        } else {
            loadImage(context, gift.GiftImg, imageView, com.zalveren.crystal.R.drawable.ic_gift_default);
        }
    }
}
