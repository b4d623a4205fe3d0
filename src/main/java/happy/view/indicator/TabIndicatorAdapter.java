/*
 * Supplies the navigator with three fixed tabs built from string resources, each title inflated
 * from a layout and given colours, plus a 40 by 32 dp diamond frame-animation indicator. Clicks on
 * a title go to an optional listener with the position, the tab's type code and the tab count. The
 * adapter itself does not change the selection on click.
 */
package happy.view.indicator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalveren.crystal.R;

import happy.entity.TabTitleInfo;
import happy.util.ScreenUtil2;
import happy.view.indicator.base.NavigatorAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class TabIndicatorAdapter extends NavigatorAdapter {

    private OnTabClickListener onTabClickListener;

    public interface OnTabClickListener {
        /**
         * type is the TabTitleInfo code, which is 0, 3 and 2 for the three tabs in order, so it
         * differs from position for the last two tabs.
         */
        void onTabClick(int position, int type, int count);
    }

    private List<TabTitleInfo> titles = new ArrayList<>();
    private LayoutInflater inflater;

    public TabIndicatorAdapter(Context context) {
        titles.add(new TabTitleInfo(0, context.getString(R.string.string_public_chat)));
        titles.add(new TabTitleInfo(3, context.getString(R.string.room_barrage)));
        titles.add(new TabTitleInfo(2, context.getString(R.string.all_barrage)));
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return titles.size();
    }


    @Override
    public IPagerIndicator getIndicator(Context context, ViewGroup navigatorLayout) {
        // Returns a new indicator on each call, and each one starts its own frame animation when
        // attached.
        ImageIndicatorView indicatorView = new ImageIndicatorView(context);
        indicatorView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil2.dp2px(context,40f), ScreenUtil2.dp2px(context,32f)));
        indicatorView.setAnimationResId(R.drawable.frame_diamonds);
        return indicatorView;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position, ViewGroup navigatorLayout) {
        // The cast needs the root of custom_title to be a TextViewPagerTitleView. attachToRoot is
        // false so the navigator adds the view itself.
        final TextViewPagerTitleView titleView = (TextViewPagerTitleView) inflater.inflate(R.layout.custom_title, navigatorLayout, false);
        titleView.setText(titles.get(position).getTitle());
        // A colour resource id, not a colour value: TextViewPagerTitleView resolves it through
        // ContextCompat on each deselect.
        titleView.setNormalColor(R.color.send_normal_title);
        titleView.setBackgroundResource(R.drawable.shape_base_r_15);
        titleView.setSelectedColor(com.welnetro.solo.R.color.white);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so it can be set after the title views
                // exist. With none set, clicks do nothing.
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position, titles.get(position).getType(), titles.size());
                }
            }
        });
        return titleView;
    }


    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }
}
