/*
 * A labelled input box wrapped in a TextInputLayout, with a title and count text taken from XML
 * attributes. configure sets the allowed numeric range, a custom error text, the hint and an
 * optional default value. isValid checks the text against that range, or only for non-emptiness
 * when the input is not numeric, and shows an inline error on failure. The text watcher clears
 * that error on the next edit. Until configure sets a usable range, the defaults min -1 and max -2
 * make every input valid.
 */
package happy.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RedInputBinding
import happy.util.EmptyUtil
import happy.util.Utility

class RedInputItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: RedInputBinding = RedInputBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        setBackgroundResource(R.drawable.cor_white_5)
        // Index 0 holds the title and index 1 the count text.
        context.obtainStyledAttributes(attrs, R.styleable.RedInputItem)?.also { typedArray ->
            binding.titleTextView.text = typedArray.getString(0)
            binding.countTextView.text = typedArray.getString(1)
            typedArray.recycle()
        }

        binding.redInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clears the error only while one is showing, and disables the error so the layout
                // gives back its space.
                if (binding.textInputLayout.error != null) {
                    binding.textInputLayout.error = null
                    binding.textInputLayout.isErrorEnabled = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * With the default pair (-1, -2), min is negative and greater than max, so isValid returns
     * true at once.
     */
    var min: Long = -1L
    var max: Long = -2L

    /**
     * The error shown for a non-numeric field that fails isValid; null shows "请输入" and the title.
     */
    private var errorText: String? = null

    /**
     * Three cases. With min=100 and max=0, or min=max=100, the first branch sets max to 100 and
     * gives a lower-bound hint. With min=10 and max=50, it gives "10~50" in formatted numbers.
     * Otherwise, for example min=-1, it gives an empty string. The first branch changes max, so
     * later checks treat the range as a lower bound only.
     */
    private fun getHintString(): String {
        return if ((max <= 0 && min > 0) || (max == min && min > 0)) {
            max = min
            "不低于${Utility.formatCountDecimal(context, min)}"
        } else if (min in 0 until max) {
            "${Utility.formatCountDecimal(context, min)}~${Utility.formatCountDecimal(context, max)}"
        } else {
            ""
        }
    }

    fun isValid(): Boolean {
        // A range that is unset or inverted skips validation entirely.
        if (min < 0 || max < 0 || min > max) return true
        if (EmptyUtil.isNotEmpty(binding.redInputEditText.text)) {
            // The check compares for exact equality, so an inputType that carries extra flags (for
            // example signed or decimal) falls to the non-empty check instead.
            if (binding.redInputEditText.inputType == InputType.TYPE_CLASS_NUMBER) {
                binding.redInputEditText.text?.apply {
                    val inputCount = this.toString().toDouble()

                    // When min equals max, only the lower bound applies: with min=max=100, an
                    // input of 250 passes.
                    if (min == max && inputCount >= min) return true
                    else if (inputCount >= min && inputCount <= max) return true
                }
            } else {
                return true
            }
        }
        // Reached when the text is empty or the number is out of range.
        if (binding.redInputEditText.inputType == InputType.TYPE_CLASS_NUMBER) {
            binding.textInputLayout.error = "${binding.titleTextView.text}为 ${getHintString()}"
            // The lookup comes after the error is set, so the error TextView exists.
            val errorView = findViewById<TextView>(com.welnetro.solo.R.id.textinput_error)
            // stretch the error text and its container to full width
            (errorView.parent as? FrameLayout)?.apply {
                this.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigning the same params object makes the new width take effect.
                this.layoutParams = this.layoutParams
                errorView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                errorView.layoutParams = errorView.layoutParams
            }
            errorView.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        } else {
            // Uses the custom errorText when configure supplied one; otherwise builds a default
            // from the title.
            binding.textInputLayout.error = errorText ?: "请输入${binding.titleTextView.text}"
        }
        return false
    }

    val editext: EditText
        get() = binding.redInputEditText

    fun getTextInputLayout(): TextInputLayout {
        return binding.textInputLayout
    }

    /**
     * max defaults to min, so configure(min = 100) gives a lower bound of 100. An explicit hint
     * replaces the computed range hint.
     */
    fun configure(defaultValue: String? = null, min: Long = -1L, max: Long = min, hint: String? = null, errorText: String? = null) {
        this.min = min
        this.max = max
        this.errorText = errorText
        // Runs after min and max are stored, so getHintString may still adjust max here.
        binding.redInputEditText.hint = hint ?: getHintString()
        defaultValue?.apply {
            try {
                // Sets the default only when it parses as a non-zero Int; "0", and strings that do
                // not parse such as "1.5", are silently ignored.
                if (this.toInt() != 0) binding.redInputEditText.setText(this)
            } catch (e: Exception) {
            }
        }
    }

}
