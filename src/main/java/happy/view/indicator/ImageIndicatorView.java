/*
 * Keeps the latest tab layout list from the navigator and, on each page selection, moves itself
 * sideways to the chosen tab's centre. The two scroll callbacks do nothing, so the image follows
 * selections only, not finger drags. setAnimationResId casts its drawable to AnimationDrawable, so
 * the resource must be a frame animation.
 */
package happy.view.indicator;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import happy.util.Utility;
import happy.util.ViewUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * Indicator image that slides under the selected tab, using position data handed in through onPositionDataProvide().
 * Its frame animation runs only while the view is attached.
 */
public class ImageIndicatorView extends AppCompatImageView implements IPagerIndicator {
    private List<PositionData> positionDataList;
    /**
     * -1 means nothing has been selected yet, and onPageSelected reads it to choose between
     * jumping and animating.
     */
    private int currentIndex = -1;
    private AnimationDrawable animationDrawable;


    public ImageIndicatorView(Context context) {
        super(context, null);
    }


    public ImageIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,-1);
    }

    public ImageIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionDataList = dataList;
    }




    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(animationDrawable != null){
            animationDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animationDrawable != null){
            animationDrawable.stop();
        }

    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selections that arrive before position data are ignored, and currentIndex stays -1, so
        // the first selection after data arrives still jumps.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Selecting the tab that is already current starts no new animation.
        if(currentIndex == position){
            return;
        }
        int currentPosition = position;
        // With 3 tabs in Arabic, position 0 maps to 3 - 0 - 1 = 2, so the image moves to the
        // mirrored slot.
        if(Utility.isArabic()){
            //阿语 图标 移动 要镜像移动
            currentPosition = positionDataList.size()- position-1;
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, currentPosition);

        // The first selection jumps into place and later ones animate over 300 ms. Subtracting
        // half the width centres the view, so horizontalCenter() = 100 and width 40 gives 80.
        if(currentIndex == -1){
            setTranslationX(ViewUtils.mirrorValue(current.horizontalCenter()-getWidth()/2.0f));
        }else{
            animate().setDuration(300).translationX(ViewUtils.mirrorValue(current.horizontalCenter()-getWidth()/2.0f)).start();
        }
        // Stores the unmirrored page index, so the same-tab check compares pages, not mirrored
        // slots.
        currentIndex = position;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setAnimationResId(int resId) {
        setImageResource(resId);
        // If the drawable is not an AnimationDrawable, this throws ClassCastException. The
        // animation is not started here and only starts on the next onAttachedToWindow.
        animationDrawable = (AnimationDrawable) getDrawable();
    }
}
