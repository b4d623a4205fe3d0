/*
 * Keeps the beauty settings in one private preferences file, with two keys per slider: an int
 * position under the slider's name and a float value under the name plus Value. load fills both
 * sets of fields and copies the positions into the inherited params, so init must run before
 * getParams or filterAdapter are read. save writes every field back in one apply.
 */
package beautyconfig;

import android.content.Context;
import android.content.SharedPreferences;

import happy.dialog.beauty.BeautyParams;
import happy.dialog.beauty.FilterManager;
import happy.dialog.beauty.filterAdapter.StBeautyFilterAdapter;

/**
 * Beauty settings kept in preferences: for each slider its effect value (the float handed to the
 * effects SDK) and its 0-100 position (beautyInfo), plus the selected filter's list position.
 * BeautyPusher writes them from the beauty callbacks and saves on dismiss; the beauty dialog reads
 * the positions back through getParams().
 */
public class BeautyConfig2 extends BeautyConfig {
    /**
     * Preferences file shared by load and save; mode 0 is MODE_PRIVATE.
     */
    private static final String PREFS = "beauty_config";

    /**
     * After load each holds its saved float, or its position times 0.01 if none was saved, so skin
     * at position 90 starts as 0.9.
     */
    public float skin, whiten, ruddy, eye, darkCircle, eye2, face2, extra, face3, face;
    public final BeautyInfo beautyInfo = new BeautyInfo();

    /** Slider positions 0-100 and the filter position as decimal text. */
    public static class BeautyInfo {
        /**
         * These are the starting positions only until something is saved, since load passes each
         * current field as its own fallback.
         */
        public int skin = 90, whiten = 80, ruddy = 75, eye, darkCircle, eye2, face2, extra = 30, face3, face;
        public String mFaceFilterName = "0";
    }

    public BeautyConfig2(Context context) {
        super(context);
    }

    @Override
    public void init() {
        load();
        filterAdapter = new StBeautyFilterAdapter(FilterManager.getFilterList(context));
    }

    /** Reads the saved positions and values; a value never saved follows its position. */
    public void load() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, 0);
        BeautyInfo b = beautyInfo;
        b.skin = sp.getInt("skin", b.skin);
        b.whiten = sp.getInt("whiten", b.whiten);
        b.ruddy = sp.getInt("ruddy", b.ruddy);
        b.eye = sp.getInt("eye", b.eye);
        b.darkCircle = sp.getInt("darkCircle", b.darkCircle);
        b.eye2 = sp.getInt("eye2", b.eye2);
        b.face2 = sp.getInt("face2", b.face2);
        b.extra = sp.getInt("extra", b.extra);
        b.face3 = sp.getInt("face3", b.face3);
        b.face = sp.getInt("face", b.face);
        b.mFaceFilterName = sp.getString("filter", b.mFaceFilterName);
        // Read after the positions, so a missing value follows the loaded position rather than the
        // default one.
        skin = sp.getFloat("skinValue", b.skin * 0.01f);
        whiten = sp.getFloat("whitenValue", b.whiten * 0.01f);
        ruddy = sp.getFloat("ruddyValue", b.ruddy * 0.01f);
        eye = sp.getFloat("eyeValue", b.eye * 0.01f);
        // darkCircle runs the other way: position 30 gives 1 - 0.3 = 0.7, and position 0 gives 1.
        darkCircle = sp.getFloat("darkCircleValue", 1 - b.darkCircle * 0.01f);
        eye2 = sp.getFloat("eye2Value", b.eye2 * 0.01f);
        face2 = sp.getFloat("face2Value", b.face2 * 0.01f);
        extra = sp.getFloat("extraValue", b.extra * 0.01f);
        face3 = sp.getFloat("face3Value", b.face3 * 0.01f);
        face = sp.getFloat("faceValue", b.face * 0.01f);

        // Nine positions and the filter go to params; darkCircle has no field there and stays only
        // in beautyInfo.
        BeautyParams p = params;
        p.skinSmooth = b.skin;
        p.skinWhiten = b.whiten;
        p.ruddy = b.ruddy;
        p.eyeEnlarge = b.eye;
        p.eyeScale = b.eye2;
        p.faceThin = b.face;
        p.faceSmall = b.face2;
        p.faceLift = b.extra;
        p.currentBeauty = b.face3;
        p.filterName = b.mFaceFilterName;
    }

    public void save() {
        BeautyInfo b = beautyInfo;
        // apply writes to disk in the background, but this preferences object returns the new
        // values at once.
        context.getSharedPreferences(PREFS, 0).edit()
                .putInt("skin", b.skin).putInt("whiten", b.whiten).putInt("ruddy", b.ruddy)
                .putInt("eye", b.eye).putInt("darkCircle", b.darkCircle).putInt("eye2", b.eye2)
                .putInt("face2", b.face2).putInt("extra", b.extra).putInt("face3", b.face3)
                .putInt("face", b.face).putString("filter", b.mFaceFilterName)
                .putFloat("skinValue", skin).putFloat("whitenValue", whiten).putFloat("ruddyValue", ruddy)
                .putFloat("eyeValue", eye).putFloat("darkCircleValue", darkCircle).putFloat("eye2Value", eye2)
                .putFloat("face2Value", face2).putFloat("extraValue", extra).putFloat("face3Value", face3)
                .putFloat("faceValue", face)
                .apply();
    }
}
