/*
 * Rebuilds its content each time it is attached or notifyDataSetChanged is called: it inflates the
 * layout again, then asks the adapter for title views and one indicator. After each layout pass it
 * records every title child's bounds and gives them to the indicator, so the indicator can follow
 * page scrolling. Scroll callbacks pass straight to the indicator; a page selection also switches
 * the titles' states. setLayoutId and setAdapter have to come before attaching, because init reads
 * both.
 */
package happy.view.indicator.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalveren.crystal.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * A MagicIndicator navigator whose frame comes from a layout (setLayoutId) holding a title row
 * (title_container) and an indicator area (indicator_container), filled from a NavigatorAdapter:
 * one equally wide title per tab and one indicator, told where the titles lie after each layout.
 */
public class IndicatorNavigator extends FrameLayout implements IPagerNavigator {

    private int layoutId;
    private NavigatorAdapter adapter;
    private LinearLayout titleContainer;
    private ViewGroup indicatorContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positionDataList = new ArrayList<>();
    /**
     * -1 until the first page selection; after that it is replayed after each layout.
     */
    private int selectedIndex = -1;

    public IndicatorNavigator(Context context) {
        super(context);
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    private void init() {
        // Clearing first stops repeated init calls from stacking frames.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this);
        titleContainer = findViewById(R.id.title_container);
        indicatorContainer = findViewById(R.id.indicator_container);
        // Reset so that with no adapter, no old indicator gets callbacks.
        indicator = null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i, titleContainer);
            // Titles that are not Views are left out. The rest share the row by weight 1 at width
            // 0, so three titles in 900 px get 300 each.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                titleContainer.addView((View) titleView, lp);
            }
        }
        indicator = adapter.getIndicator(getContext(), indicatorContainer);
        // An indicator that is not a View is not added, but still receives every callback.
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Child bounds are only final after the superclass has laid them out.
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Content bounds are set equal to the outer bounds, so an indicator that sizes to
            // content spans the whole title.
            data.mContentLeft = data.mLeft;
            data.mContentTop = data.mTop;
            data.mContentRight = data.mRight;
            data.mContentBottom = data.mBottom;
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            if (selectedIndex >= 0) {
                // The selection is replayed after new positions arrive, so the indicator moves to
                // the current title's new bounds.
                indicator.onPageSelected(selectedIndex);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer != null) {
            // The count passed to each title is the number of title children.
            int count = titleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = titleContainer.getChildAt(i);
                if (v instanceof IPagerTitleView) {
                    if (i == position) {
                        ((IPagerTitleView) v).onSelected(i, count);
                    } else {
                        ((IPagerTitleView) v).onDeselected(i, count);
                    }
                }
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Attaching and a data change both discard the old titles and indicator.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }
}
