/*
 * Keeps a saved set of beauty settings in a BeautyConfig2 and mirrors them into an optional
 * EffectsPreviewController. Each slider callback stores the float strength and the picker index in
 * the config, then forwards the strength with a numeric effect id if a controller is attached.
 * Because values are always stored first, a controller attached later with setPusher can be
 * brought up to date by pushAllParams, and onDismissed writes everything back to storage.
 */
package happy.dialog

import android.content.Context
import android.util.Log
import com.zalveren.livertmpclient.EffectsPreviewController
import happy.dialog.beauty.BeautyCallback
import happy.dialog.beauty.FilterManager
import beautyconfig.BeautyConfig2

class BeautyPusher(val mContext: Context) : BeautyCallback {

    private var pusher: EffectsPreviewController? = null
    /**
     * Though lazy, the init block reads it at once, so the config is created and loaded during
     * construction.
     */
    private val beautyConvert: BeautyConfig2 by lazy { BeautyConfig2(mContext) }

    init {
        Log.e("CustomPush", ": $beautyConvert")
        // Loads the saved values so pushAllParams can replay them before any slider is moved.
        beautyConvert.load()
    }

    override fun onSkinChanged(value: Float, index: Int) {
        beautyConvert.skin = value
        beautyConvert.beautyInfo.skin = index
        // With no controller attached the value is only stored; a later pushAllParams sends it.
        pusher?.setEffectValue(103, value)
    }

    override fun onWhitenChanged(value: Float, index: Int) {
        beautyConvert.whiten = value
        beautyConvert.beautyInfo.whiten = index
        pusher?.setEffectValue(101, value)
    }

    override fun onDismissed() {
        // The only save point: changes made while the dialog is open stay in memory until it is
        // dismissed.
        beautyConvert.save()

    }

    override fun onRuddyChanged(value: Float, index: Int) {
        beautyConvert.ruddy = value
        beautyConvert.beautyInfo.ruddy = index
        pusher?.setEffectValue(102, value)
    }

    override fun onEyeChanged(value: Float, index: Int) {
        beautyConvert.eye = value
        beautyConvert.beautyInfo.eye = index
        pusher?.setEffectValue(202, value)
    }


    override fun onDarkCircleChanged(value: Float, index: Int) {
        beautyConvert.darkCircle = value
        beautyConvert.beautyInfo.darkCircle = index
        pusher?.setEffectValue(606, value)
    }

    override fun onEye2Changed(value: Float, index: Int) {
        beautyConvert.eye2 = value
        beautyConvert.beautyInfo.eye2 = index
        pusher?.setEffectValue(205, value)
    }

    override fun onFace2Changed(value: Float, index: Int) {
        beautyConvert.face2 = value
        beautyConvert.beautyInfo.face2 = index
        pusher?.setEffectValue(204, value)
    }

    override fun onExtraBeautyChanged(value: Float, index: Int, beautyType: Int) {
        // only type 203 is stored; other types are just forwarded to the pusher
        if (beautyType == 203) {
            beautyConvert.extra = value
            beautyConvert.beautyInfo.extra = index
        }
        pusher?.setEffectValue(beautyType, value)
    }

    override fun onFilterSelected(filter: String?, index: Int) {
        // Stores the filter index as a string, not the name; pushAllParams parses it with toInt,
        // so it must stay an integer string.
        beautyConvert.beautyInfo.mFaceFilterName = index.toString()
        pusher?.setPortraitFilter(filter)
    }

    override fun onFace3Changed(value: Float, index: Int) {
        beautyConvert.face3 = value
        beautyConvert.beautyInfo.face3 = index
        // Uses setIntensity instead of an effect id, and pushAllParams does not resend this value.
        pusher?.setIntensity(value)
    }

    override fun onFaceChanged(value: Float, index: Int) {
        beautyConvert.face = value
        beautyConvert.beautyInfo.face = index
        pusher?.setEffectValue(201, value)
    }

    /**
     * Null detaches the controller; after attaching one, call pushAllParams to apply the stored
     * values.
     */
    fun setPusher(pusher: EffectsPreviewController?) {
        this.pusher = pusher
    }

    fun pushAllParams() {
        pusher?.run {
            setEffectValue(103, beautyConvert.skin)
            setEffectValue(101, beautyConvert.whiten)
            setEffectValue(102, beautyConvert.ruddy)
            setEffectValue(201, beautyConvert.face)
            setEffectValue(202, beautyConvert.eye)
            setEffectValue(606, beautyConvert.darkCircle)
            setEffectValue(205, beautyConvert.eye2)
            setEffectValue(204, beautyConvert.face2)
            setEffectValue(203, beautyConvert.extra)
            // Turns the stored index back into a filter name, e.g. "2" becomes the name
            // FilterManager gives index 2.
            setPortraitFilter(FilterManager.getFilterName(mContext, beautyConvert.beautyInfo.mFaceFilterName.toInt()))
        }
    }
}
