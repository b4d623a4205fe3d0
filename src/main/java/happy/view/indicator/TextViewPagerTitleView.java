/*
 * A single-line, centred title whose text colour switches between two colour resources as the
 * navigator selects and deselects it. It also toggles the view's selected state, which state-list
 * drawables read. Leave and enter progress are ignored, and all content bounds report 0.
 */
package happy.view.indicator;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class TextViewPagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    public TextViewPagerTitleView(Context context) {
        this(context, null);
    }

    public TextViewPagerTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Both hold colour resource ids. -1 means the matching callback leaves the text colour
     * unchanged.
     */
    public int selectedColor = -1;
    public int normalColor = -1;

    public TextViewPagerTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Long titles are cut with an ellipsis at the end instead of wrapping.
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (selectedColor != -1) {
            // ContextCompat.getColor throws Resources.NotFoundException if the stored id is not a
            // colour resource.
            setTextColor(ContextCompat.getColor(getContext(),selectedColor));
        }
        // Runs even when no colour is set, so selected-state drawables still follow the tab.
        setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (normalColor != -1) {
            setTextColor(ContextCompat.getColor(getContext(),normalColor));
        }
        setSelected(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    /**
     * Takes a resource id; passing -1 stops later colour changes in onDeselected().
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Takes a colour resource id. -1 stops onSelected from changing the colour.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public int getContentLeft() {
        // All four bounds report 0 instead of the real text box, so anything that reads them sees
        // an empty box at the origin.
        return 0;
    }

    @Override
    public int getContentTop() {
        return 0;
    }

    @Override
    public int getContentRight() {
        return 0;
    }

    @Override
    public int getContentBottom() {
        return 0;
    }
}
