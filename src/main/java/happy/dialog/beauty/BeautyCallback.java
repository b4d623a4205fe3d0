/*
 * Listener through which the beauty sliders and the filter list report changes. Most adjustment
 * methods receive progress*0.01 and the raw 0–100 progress; the filter list reports a selection,
 * and the dialog reports its dismissal.
 */
package happy.dialog.beauty;

/**
 * 美颜回调
 */
public interface BeautyCallback {
    void onSkinChanged(float skin,int value);
    void onWhitenChanged(float whiten,int value);
    void onRuddyChanged(float ruddy,int value);
    void onEyeChanged(float eye,int value);
    void onFaceChanged(float face,int value);
    void onFace2Changed(float face2,int value);
    void onFace3Changed(float face,int value);
    void onEye2Changed(float eye2,int value);
    /**
     * The float arrives inverted: BeautyItem passes 1 - progress*0.01, so progress 30 gives 0.7.
     */
    void onDarkCircleChanged(float darkCircle, int value) ;
    void onExtraBeautyChanged(float value, int progress, int beautyType);
    void onFilterSelected(String name,int type);
    void onDismissed();
}
