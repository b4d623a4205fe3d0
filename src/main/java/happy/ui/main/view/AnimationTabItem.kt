/*
 * Shows a tab indicator: a FrameLayout inflates its layout, puts a TabLineDrawable into the image
 * view, and turns each change of the selected state into the drawable's select or unselect
 * animation.
 */
package happy.ui.main.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.welnetro.ext.setViewInvisible
import com.zalveren.crystal.databinding.AnimTabItemBinding
import happy.ui.main.drawable.TabLineDrawable

class AnimationTabItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val binding = AnimTabItemBinding.inflate(LayoutInflater.from(context), this, true)
    private val drawableCallback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            super.onAnimationEnd(drawable)
            binding.imageView.setViewInvisible()
        }
    }

    /**
     * Created lazily, but the init block reads it during construction, so one instance exists from
     * then on and is shared by the image view and setSelected.
     */
    private val animTabLineDrawable: TabLineDrawable by lazy {
        TabLineDrawable()
    }

    init {
        binding.imageView.setImageDrawable(animTabLineDrawable)
    }

    override fun setSelected(selected: Boolean) {
        // Compared before super.setSelected runs, while isSelected still holds the old state, so
        // repeated calls with the same value start no animation.
        if (isSelected != selected) {
            if (selected) {
                (animTabLineDrawable).startSelectAnimation()
            } else {
                (animTabLineDrawable).startUnselectAnimation()
            }
        }
        super.setSelected(selected)
    }
}
