/*
 * View and fragment helpers. Fragments are added or removed only when the state is not saved and
 * the fragment is not already where it should be. Visibility is toggled only when it differs, and
 * a bitmap is scaled to cover RoomConfig's screen size and center-cropped. A background image is
 * loaded from a URL with a raw-resource fallback, values are mirrored for Arabic layouts and the
 * soft keyboard can be hidden.
 */
package happy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.ui.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;

/**
 * 类说明：视图工具类
 */

public class ViewUtils {
    /**
     * The tag is the fragment's simple class name, so two instances of one class share a tag.
     */
    public static void showFragment(BaseFragment fragment, FragmentManager fragmentManager,
        int containerId) {
        if (fragment == null) {
            return;
        }
        showFragmentWithTag(fragment, fragmentManager, containerId,
            fragment.getClass().getSimpleName());
    }

    public static void showFragmentWithTag(BaseFragment fragment, FragmentManager fragmentManager,
        int containerId, String tag) {
        if (fragment == null) {
            return;
        }
        // After the state is saved the add is dropped, not deferred, so the caller must show the
        // fragment again later.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An already-added fragment is left alone, and the transaction just begun is never
        // committed.
        if (fragment.isAdded()) {
            return;
        }
        fragmentTransaction.add(containerId, fragment, tag).commitAllowingStateLoss();
        // Running pending transactions at once means the fragment is added before this method
        // returns.
        fragmentManager.executePendingTransactions();
    }

    public static void removeFragment(BaseFragment fragment, FragmentManager fragmentManager) {
        if (fragment == null) {
            return;
        }
        if (fragmentManager.isStateSaved()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            return;
        }
        // Unlike showFragmentWithTag, the removal is not executed at once, so isAdded() may stay
        // true right after this call.
        fragmentTransaction.remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Takes a view that is done with out of its parent, so the parent no longer holds it.
     */
    public static void releaseView(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void setViewVisibility(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // The view changes only when its visible state differs from the request. A GONE view asked
        // to be hidden stays GONE, because GONE is not VISIBLE and visible is false.
        if (view.getVisibility() == View.VISIBLE != visible) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void setViewGone(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // In the same way, an INVISIBLE view asked to be hidden stays INVISIBLE and is not made
        // GONE.
        if (view.getVisibility() == View.VISIBLE != visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static Bitmap cropToScreen(Bitmap src) {
        Matrix m = new Matrix();

        int initialWidth = src.getWidth();
        int initialHeight = src.getHeight();
        float fx = (float) RoomConfig.m_nWidth / (float) initialWidth;
        float fy = (float) RoomConfig.m_nHeight / (float) initialHeight;
        // Takes the larger factor so the scaled image covers the screen in both directions.
        // Example: a 1000x500 image on a 1080x1920 screen gives fx 1.08 and fy 3.84, so the scale
        // is 3.84 and the result is 3840x1920.
        float scale = fy > fx ? fy : fx;
        m.postScale(scale, scale);

        Bitmap newBitmap = Bitmap
            .createBitmap(src, 0, 0, initialWidth, initialHeight, m, true);

        // Cuts out a screen-sized rectangle centered on the scaled image. In the example above it
        // starts at x = (3840 - 1080) / 2 = 1380 and y = 0.
        return Bitmap.createBitmap(newBitmap, (newBitmap.getWidth() - RoomConfig.m_nWidth) / 2,
            (newBitmap.getHeight() - RoomConfig.m_nHeight) / 2, RoomConfig.m_nWidth,
            RoomConfig.m_nHeight);
    }

    public static Bitmap decodeRawBitmap(Context context, int resId) {
        InputStream is = context.getResources().openRawResource(resId);
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = false;
        // inSampleSize 4 decodes at a quarter of the width and height, which is one sixteenth of
        // the pixels.
        option.inSampleSize = 4;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, option);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }

    public static Bitmap loadCroppedImage(Context context, String uri) {
        if (!uri.startsWith("http")) {
            uri = "http://" + uri;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
            .build();
        // loadImageSync blocks the calling thread until the image is loaded or fails.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(uri, options);
        if (bitmap == null) {
            // If loading fails, the bundled bg resource is decoded at quarter size and then
            // cropped to the screen like a downloaded image.
            bitmap = decodeRawBitmap(context, R.drawable.bg);
        }
        return cropToScreen(bitmap);
    }

    public static float mirrorValue(float value) {
        // The sign is flipped when Utility.isArabic() is true, for example for a translation
        // offset in a mirrored layout.
        return Utility.isArabic() ? -value : value;
    }

    public static void hideActivityKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // The decor view's window token addresses the whole activity window, so the keyboard is
        // hidden whichever view has focus.
        View view = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity
            .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideViewKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
            .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
