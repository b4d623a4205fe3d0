/*
 * Builds two ImageViews in a horizontal row, the second 3 dp to the right of the first. setLevel
 * maps the level through UserLevelUtil for the user type and shows the icon Utility gives for the
 * mapped value. The second icon comes from LevelIconUtil and is shown only for a consumption level
 * above 0; otherwise it is GONE and takes no space.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import happy.util.LevelIconUtil;
import happy.util.UserLevelUtil;
import happy.util.Utility;

/**
 * A user's level badges: the user level icon, then the consumption level icon (hidden at 0).
 */
public class LevelView extends LinearLayout {

    private final ImageView levelImage;
    private final ImageView consumptionImage;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        levelImage = new ImageView(context);
        consumptionImage = new ImageView(context);
        // 3 dp converted to pixels, truncated to an int.
        int spacing = (int) (3 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = spacing;
        addView(levelImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(consumptionImage, lp);
    }

    public void setLevel(int level, int consumptionLevel) {
        // The short form passes user type 0.
        setLevel(level, consumptionLevel, 0);
    }

    /**
     * userType is the user's platform type; the level is mapped through UserLevelUtil for it.
     */
    public void setLevel(int level, int consumptionLevel, int userType) {
        // The raw level does not pick the icon; the value mapped for the user type does.
        int shownLevel = UserLevelUtil.getInstance().getLevel(userType, level);
        levelImage.setImageResource(Utility.getLevelIconResId(getContext(), shownLevel));
        if (consumptionLevel > 0) {
            consumptionImage.setImageResource(LevelIconUtil.getLevelIconRes(consumptionLevel));
            consumptionImage.setVisibility(VISIBLE);
        } else {
            consumptionImage.setVisibility(GONE);
        }
    }
}
