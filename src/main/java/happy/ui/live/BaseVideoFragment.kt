/*
 * Forwards each beauty-slider change from the base beauty fragment to the video view that a
 * subclass supplies. Each override first calls super so the base class keeps its own handling.
 * Then, only if getBeautyController returns a view and that view has an effectsDisplay, it pushes
 * the value to the display under a fixed numeric key through setValue. Filter, intensity and
 * sticker changes use their own calls instead of a key.
 */
package happy.ui.live

import happy.ui.base.BaseBeautyFragment
import happy.video.BeautyVideoView

abstract class BaseVideoFragment: BaseBeautyFragment() {

    /**
     * Returns the view that receives the effect values; returning null makes every override below
     * skip the view update while still running the base-class handling.
     */
    abstract fun getBeautyController(): BeautyVideoView?

    override fun onWhitenChanged(value: Float, duration: Int) {
        super.onWhitenChanged(value, duration)
        getBeautyController()?.apply {
            // The duration argument is not forwarded; only the value reaches the display, under
            // this fixed key.
            effectsDisplay?.setValue(
                101,
                value
            )
        }
    }

    override fun onRuddyChanged(value: Float, duration: Int) {
        super.onRuddyChanged(value, duration)
        getBeautyController()?.apply {
            effectsDisplay?.setValue(
                102,
                value
            )
        }
    }

    override fun onSkinChanged(value: Float, duration: Int) {
        super.onSkinChanged(value, duration)
        getBeautyController()?.apply {
            effectsDisplay?.setValue(
                103,
                value
            )
        }
    }

    override fun onDarkCircleChanged(value: Float, duration: Int) {
        super.onDarkCircleChanged(value, duration)
        getBeautyController()?.apply {
            effectsDisplay?.setValue(
                606,
                value
            )
        }
    }

    override fun onEyeChanged(value: Float, duration: Int) {
        super.onEyeChanged(value, duration)
        getBeautyController()?.apply {
            effectsDisplay?.setValue(
                202,
                value
            )
        }
    }

    override fun onEye2Changed(value: Float, duration: Int) {
        super.onEye2Changed(value, duration)
        getBeautyController()?.apply {
            effectsDisplay?.setValue(
                205,
                value
            )
        }
    }

    override fun onFaceChanged(value: Float, duration: Int) {
        super.onFaceChanged(value, duration)
        getBeautyController()?.apply {
            effectsDisplay?.setValue(
                204,
                value
            )
        }
    }

    override fun onFace2Changed(value: Float, duration: Int) {
        super.onFace2Changed(value, duration)
        getBeautyController()?.apply {
            effectsDisplay?.setValue(
                204,
                value
            )
        }
    }

    override fun onFace3Changed(value: Float, duration: Int) {
        super.onFace3Changed(value, duration)
        getBeautyController()?.apply {
            // Unlike the other sliders, this one sets the display's overall intensity rather than
            // a keyed value.
            effectsDisplay?.setIntensity(value)
        }
    }

    override fun onExtraBeautyChanged(value: Float, duration: Int, type: Int) {
        super.onExtraBeautyChanged(value, duration, type)
        getBeautyController()?.apply {
            // The caller's type is used directly as the key, so any key the display accepts can be
            // set without a dedicated override.
            effectsDisplay?.setValue(
                type,
                value
            )
        }
    }

    override fun onFilterSelected(path: String?, position: Int) {
        super.onFilterSelected(path, position)
        getBeautyController()?.apply {
            // The first two filter arguments are always empty; only path varies, and a null path
            // is passed through as it is.
            effectsDisplay?.setFilter("", "", path)
        }
    }

    override fun reapplyStickerPath() {
        // Here super runs only when a controller exists, so with no view the base re-application
        // is skipped; after it, the controller re-reads all parameters from converter.
        getBeautyController()?.let {
            super.reapplyStickerPath()
            it.applyBeautyParams(this.converter)
        }
    }

    override fun applyStickerPath(path: String?) {
        super.applyStickerPath(path)
        getBeautyController()?.apply {
            // Unlike the other overrides, the sticker path goes to setFilter on the view itself,
            // not on effectsDisplay.
            setFilter(path)
        }
    }
}
