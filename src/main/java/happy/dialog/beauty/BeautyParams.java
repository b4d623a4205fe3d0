/*
 * Mutable set of beauty strengths, mostly on a 0–100 scale, plus a filter position stored as text.
 * The constructor applies the defaults; reset() restores the strengths but leaves filterName
 * unchanged.
 */
package happy.dialog.beauty;

public class BeautyParams {

    private static final int DEFAULT_SKIN_SMOOTH = 90;
    private static final int DEFAULT_SKIN_WHITE = 80;
    private static final int ZERO = 0;

    public int skinSmooth = 90;//磨皮
    public int skinWhiten = 80;//美-白
    public int lipstick = 0;//口红
    public int ruddy = 75;//红润
    public int eyeEnlarge = 0;//大眼
    public int faceThin = 0;//瘦脸
    public int chinThin = 0;//下巴
    public int eyeScale = 0;//眼睛角度
    public int faceSmall = 0;//小脸
    public int faceLift = 0;//脸型
    public int currentBeauty;
    public String filterName="0";

    public BeautyParams() {
        resetDefaults();
    }

    /**
     * These values replace the field initializers when an object is built, so faceLift ends at 30
     * and not 0.
     */
    private void resetDefaults() {
        skinSmooth = DEFAULT_SKIN_SMOOTH;
        skinWhiten = DEFAULT_SKIN_WHITE;
        lipstick = ZERO;
        ruddy = 75;
        eyeEnlarge = ZERO;
        faceThin = ZERO;
        chinThin = ZERO;
        eyeScale = ZERO;
        faceSmall = ZERO;
        faceLift = 30;
        currentBeauty=0;
    }

    public void reset() {
        resetDefaults();
    }

}
