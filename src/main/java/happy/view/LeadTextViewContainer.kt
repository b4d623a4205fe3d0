/*
 * Indents the first line of a text view so the text starts after a lead view placed over it in the
 * same frame. After each measure pass, it reads the lead view's measured width and puts one
 * LeadingMarginSpan over the whole text. That span indents the first line by the width and leaves
 * later lines unindented. lastTextContent and leadViewWidth remember the text and width last
 * handled, so the span is rebuilt only when either one changes. Both children are looked up by id
 * once inflation finishes.
 */
package happy.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.text.style.ParagraphStyle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zalveren.crystal.R

class LeadTextViewContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var leadView: View? = null
    private var textView: TextView? = null
    private val TAG = "LeadTextViewContainer"

    /**
     * More than two children throws. If no child has the text id, a plain TextView is created and
     * added. A missing lead view leaves onMeasure without effect.
     */
    private fun checkLeadView() {
        if ((childCount > 2)) {
            throw Exception("最多只能添加一个View")
        }
        leadView = findViewById(R.id.leader_view)
        textView = findViewById(R.id.chat_user_content)
        if (textView == null) {
            textView = TextView(context)
            addView(textView)
        }
    }

    /**
     * Runs only after XML inflation, so a container built in code never looks up its children.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        checkLeadView()
    }

    private var lastTextContent: CharSequence = ""
    private var leadViewWidth: Int = 0

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val leadView = leadView ?: return
        val text = textView?.text
        if (text.isNullOrEmpty()) return
        // Example: with a 48 px lead view, the first line is indented by 48. If the lead view
        // later measures 60 px, the width no longer matches leadViewWidth and the span is rebuilt
        // with 60.
        if (lastTextContent != text || leadView.measuredWidth != leadViewWidth) {
            // While the lead view is still unmeasured at width 0, only the text is remembered. A
            // later positive width differs from the stored 0, so the span is applied then.
            if (leadView.measuredWidth > 0) {
                // Existing spannable text is edited in place. Earlier standard margin spans are
                // removed first so indents do not stack.
                if (text is Spannable) {
                    val spannable: Spannable = text
                    val paragraphStyleSpans =
                        text.getSpans(0, spannable.length, ParagraphStyle::class.java)
                    for (paragraphStyleSpan in paragraphStyleSpans) {
                        if (paragraphStyleSpan is LeadingMarginSpan.Standard) {
                            spannable.removeSpan(paragraphStyleSpan)
                        }
                    }
                    val leadingMarginSpan =
                        LeadingMarginSpan.Standard(leadView.measuredWidth, 0)
                    spannable.setSpan(leadingMarginSpan, 0, spannable.length, Spannable.SPAN_POINT_MARK)
                    lastTextContent = spannable

                    textView?.text = text
                } else {
                    // Plain text cannot hold spans, so it is copied into a SpannableString before
                    // the margin is set.
                    val spannable = SpannableString(text)
                    val paragraphStyleSpans =
                        spannable.getSpans(0, text.length, ParagraphStyle::class.java)
                    for (paragraphStyleSpan in paragraphStyleSpans) {
                        if (paragraphStyleSpan is LeadingMarginSpan.Standard) {
                            spannable.removeSpan(paragraphStyleSpan)
                        }
                    }
                    val leadingMarginSpan =
                        LeadingMarginSpan.Standard(leadView.measuredWidth, 0)
                    spannable.setSpan(leadingMarginSpan, 0, text.length, Spannable.SPAN_POINT_MARK)
                    lastTextContent = spannable
                    textView?.text = spannable
                }
            } else {
                lastTextContent = text
            }
        }
        // Recorded on every pass, including passes where nothing was rebuilt.
        leadViewWidth = leadView.measuredWidth
    }
}
