/*
 * A FrameLayout whose main button fans a set of item images out along an arc when tapped and pulls
 * them back on the next tap. addItems builds two image views per ItemAnimState: a primary image
 * that plays the show and hide animations, and a secondary image placed at the final offset that
 * takes clicks. viewToItemMap links both views back to their item for the listeners. The animating
 * flag lets only one open or close begin until the main button's animation ends, and expanded
 * decides which way the next toggle goes. A click on a secondary image plays its click animation;
 * when that animation starts, the menu may collapse and the item's type is reported to
 * OnItemClickListener.
 */
package happy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 卫星式展开菜单
 * <p/>
 */
public class SatelliteMenu extends FrameLayout {

    /**
     * Receives the item's type, passed through ItemClickAnimationListener, as its position
     * argument.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * A single instance is shared by all secondary images; it finds the clicked view's item
     * through viewToItemMap.
     */
    private MenuItemClickListener itemClickListener;
    /**
     * Holds both the primary and the secondary view of each item, each mapped to that item.
     * addItems clears it and refills it for the whole list.
     */
    private Map<View, ItemAnimState> viewToItemMap = new HashMap<>();

    /**
     * Expanding animation
     */
    private Animation openAnim;

    /**
     * Close animation
     */
    private Animation closeAnim;

    /**
     * 确保项目动画同步播放
     */
    private AtomicBoolean animating = new AtomicBoolean(false);
    /**
     * Turns the item count and totalSpacingDegree into one angle per item. It can be replaced
     * through setGapDegreeProvider, which rebuilds the items.
     */
    private FloatArrayProvider gapDegreeProvider = new WeightDistributor();
    /**
     * Whether is expanded
     */
    public boolean expanded = false;

    /**
     * 菜单大小，不包含距离
     */
    private int menuSize = 0;

    /**
     * 子菜单之间的默认总角度
     */
    private float totalSpacingDegree = 90f;

    /**
     * 设置菜单和子菜单之间的距离
     */
    private int satelliteDistance = 250;

    /**
     * 扩展/关闭动画持续时间
     */
    private int expandDuration = 400;

    /**
     * 项目点击时是否关闭菜单
     */
    private boolean closeItemsOnClick = true;

    /**
     * 在中心
     */
    private ImageView mainButton;
    /**
     * The index of an item in this list is the i that addItems uses to pick its angle and passes
     * to its animations.
     */
    private List<ItemAnimState> items = new ArrayList<ItemAnimState>();

    public SatelliteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public SatelliteMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public SatelliteMenu(Context context) {
        super(context);
        initView(context, null, 0);
    }

    /**
     * 计算每个项目的角度
     */
    private float[] computeAngles(int numItems) {
        // addItems indexes the result by item position, so the provider must return at least
        // numItems values.
        return gapDegreeProvider.computeValues(numItems, this.totalSpacingDegree);
    }

    /**
     * 获取视图的参数
     */
    private static FrameLayout.LayoutParams getItemParams(View view) {
        // The cast holds because item views are inflated with this FrameLayout as parent, which
        // gives them FrameLayout params.
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(context).inflate(R.layout.sat_main, this, true);
        mainButton = (ImageView) findViewById(R.id.sat_main);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SatelliteMenu, defStyle, 0);

            // Styleable indices are 3 for distance, 4 for total degree, 0 for close-on-click and 1
            // for duration. The defaults match the field initial values.
            satelliteDistance = ta.getDimensionPixelSize(3, 250);

            totalSpacingDegree = ta.getFloat(4, 90f);

            closeItemsOnClick = ta.getBoolean(0, true);
            expandDuration = ta.getInt(1, 400);

            ta.recycle();
        }

        openAnim = ItemAnimations.rotateLeftAnimation(context);
        closeAnim = ItemAnimations.rotateRightAnimation(context);

        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the main button's animations carry this listener. The flag is cleared when
                // the main rotation ends, whatever the item animations are doing.
                animating.set(false);
            }
        };

        openAnim.setAnimationListener(animListener);
        closeAnim.setAnimationListener(animListener);

        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toggleMenu();
            }
        });

        itemClickListener = new MenuItemClickListener(this);
    }

    /**
     * 切换菜单打开/关闭
     */
    private void toggleMenu() {
        // Taps that arrive while an open or close is running are dropped, not queued.
        if (animating.compareAndSet(false, true)) {
            if (!expanded) {
                mainButton.startAnimation(openAnim);
                for (ItemAnimState item : items) {
                    item.getPrimaryImage().startAnimation(item.getShowAnimation());
                }
            } else {
                mainButton.startAnimation(closeAnim);
                for (ItemAnimState item : items) {
                    item.getPrimaryImage().startAnimation(item.getHideAnimation());
                }
            }

            // expanded flips as soon as the animations start, not when they end.
            expanded = !expanded;
        }
    }

    /**
     * 更新总体尺寸
     */
    private void updateSize() {
        // Uses the width of the first item's view, which is 0 until that view has been laid out.
        // For example, distance 250 and item width 60 give 50 + 60 = 110.
        int itemWidth = (items.size() > 0) ? items.get(0).getPrimaryImage().getWidth() : 0;
        this.menuSize = Float.valueOf((satelliteDistance * 0.2f)).intValue() + itemWidth;
    }

    /**
     * 重建项目
     */
    private void rebuildItems() {
        // Does nothing while the list is empty. Otherwise it copies the list, clears the items and
        // all views, and runs addItems again so a new distance, angle or duration takes effect.
        if (this.items.size() > 0) {
            ArrayList<ItemAnimState> items = new ArrayList<ItemAnimState>(this.items);

            // 清理所有视图
            this.items.clear();
            // This also removes mainButton; addItems adds it back at the end.
            removeAllViews();

            addItems(items);
        }
    }

    public void addItems(List<ItemAnimState> aItems) {
        // Removes the current items' views before appending, and the loop below rebuilds views for
        // every item, old and new. Each call therefore rebuilds the whole set.
        for (ItemAnimState old : items) {
            removeView(old.getPrimaryImage());
            removeView(old.getSecondaryImage());
        }
        viewToItemMap.clear();
        items.addAll(aItems);

        // remove main button and re-add it to re-order it on top of the items
        removeView(mainButton);

        TextView spacerView = new TextView(getContext());// 间隔
        spacerView.setLayoutParams(new FrameLayout.LayoutParams(0, 0));

        float[] itemDegrees = computeAngles(items.size());
        int i = 0;
        for (ItemAnimState item : items) {
            int xOffset = ItemAnimations.computeDx(itemDegrees[i], satelliteDistance);
            int yOffset = ItemAnimations.computeDy(itemDegrees[i], satelliteDistance);

            // Both views are inflated with attachToRoot false, so they get FrameLayout params but
            // are added explicitly below.
            ImageView primaryImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.sat_item_cr, this, false);
            ImageView secondaryImage = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.sat_item_cr, this, false);

            // The tag on both views holds the item's type.
            primaryImage.setTag(item.getType());
            secondaryImage.setVisibility(View.GONE);
            primaryImage.setVisibility(View.GONE);
            secondaryImage.setOnClickListener(itemClickListener);
            secondaryImage.setTag(item.getType());

            LayoutParams params = getItemParams(secondaryImage);
            // Margins use absolute offsets. An xOffset of -120 and a yOffset of 80 give a right
            // margin of 120 and a bottom margin of 80.
            params.bottomMargin = Math.abs(yOffset);
            params.rightMargin = Math.abs(xOffset);
            secondaryImage.setLayoutParams(params);

            // A getPosition value above 0 is used as a drawable resource id and takes priority
            // over getDrawable. If neither is set, the layout's default image stays.
            if (item.getPosition() > 0) {
                primaryImage.setImageResource(item.getPosition());
                secondaryImage.setImageResource(item.getPosition());
            } else if (item.getDrawable() != null) {
                primaryImage.setImageDrawable(item.getDrawable());
                secondaryImage.setImageDrawable(item.getDrawable());
            }

            Animation outAnim = ItemAnimations.outAnimation(getContext(), i, expandDuration, xOffset, yOffset);
            Animation inAnim = ItemAnimations.inAnimation(getContext(), i, expandDuration, xOffset, yOffset);
            Animation clickAnim = ItemAnimations.clickAnimation(getContext());

            item.setPrimaryImage(primaryImage);
            item.setSecondaryImage(secondaryImage);
            // The in animation serves as the hide animation and the out animation as the show
            // animation.
            item.setHideAnimation(inAnim);
            item.setShowAnimation(outAnim);
            item.setClickAnimation(clickAnim);
            item.setOffsetX(xOffset);
            item.setOffsetY(yOffset);

            // Set animation listeners so that we can change visibility of the items
            // when main button is clicked
            inAnim.setAnimationListener(new ItemAnimationListener(primaryImage, true, viewToItemMap));
            outAnim.setAnimationListener(new ItemAnimationListener(primaryImage, false, viewToItemMap));
            // Receives the item's type, not the index i, as the value later reported to
            // OnItemClickListener.
            clickAnim.setAnimationListener(new ItemClickAnimationListener(this, item.getType()));

            addView(primaryImage);
            addView(secondaryImage);

            // Both views must be registered, because the animation and click listeners look items
            // up by either one.
            viewToItemMap.put(primaryImage, item);
            viewToItemMap.put(secondaryImage, item);

            i++;
        }

        // re-add main button
        addView(mainButton);
    }

    /**
     * Collapse menu
     */
    public void collapse() {
        collapseMenu();
    }

    /**
     * Collapse menu
     */
    public void collapseMenu() {
        // Unlike toggleMenu, this does nothing when the menu is already collapsed. It is also
        // dropped while another open or close is running.
        if (expanded && animating.compareAndSet(false, true)) {
            // The close animations run only when the menu is expanded. The flag then flips to collapsed.
            if (expanded) {
                mainButton.startAnimation(closeAnim);
                for (ItemAnimState item : items) {
                    item.getPrimaryImage().startAnimation(item.getHideAnimation());
                }
            }
            expanded = !expanded;
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<View, ItemAnimState> getViewToItemMap() {
        return viewToItemMap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateSize();

        // The size ignores the measure specs: satelliteDistance plus menuSize plus the main
        // button's current size. For example, distance 250, menuSize 110 and an 80×80 button give
        // 440×440.
        int side = satelliteDistance + menuSize;
        setMeasuredDimension(side + mainButton.getWidth(), side + mainButton.getHeight());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);

        // Only the settings and expanded are saved; the items, the angle provider and the
        // listeners are not.
        state.expanded = expanded;
        state.totalSpacingDegree = totalSpacingDegree;
        state.satelliteDistance = satelliteDistance;
        state.menuSize = menuSize;
        state.expandDuration = expandDuration;
        state.closeItemsOnClick = closeItemsOnClick;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // No rebuild happens here. The restored distance, degree and duration are applied the next
        // time items are rebuilt.
        SavedState ss = (SavedState) state;
        this.expanded = ss.expanded;
        this.totalSpacingDegree = ss.totalSpacingDegree;
        this.satelliteDistance = ss.satelliteDistance;
        this.menuSize = ss.menuSize;
        this.expandDuration = ss.expandDuration;
        this.closeItemsOnClick = ss.closeItemsOnClick;

        super.onRestoreInstanceState(ss.getSuperState());
    }

    static class SavedState extends BaseSavedState {

        boolean expanded;
        private float totalSpacingDegree;
        private int satelliteDistance;
        private int menuSize;
        private int expandDuration;
        private boolean closeItemsOnClick;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Booleans are written as strings and read back with Boolean.valueOf. The read order
            // in the Parcel constructor must match this write order.
            out.writeString(Boolean.toString(expanded));
            out.writeFloat(totalSpacingDegree);
            out.writeInt(satelliteDistance);
            out.writeInt(menuSize);
            out.writeInt(expandDuration);
            out.writeString(Boolean.toString(closeItemsOnClick));
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcel in) {
            super(in);
            expanded = Boolean.valueOf(in.readString());
            totalSpacingDegree = in.readFloat();
            satelliteDistance = in.readInt();
            menuSize = in.readInt();
            expandDuration = in.readInt();
            closeItemsOnClick = Boolean.valueOf(in.readString());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Read at click time, so no rebuild is needed.
     */
    public void setCloseItemsOnClick(boolean closeItemsOnClick) {
        this.closeItemsOnClick = closeItemsOnClick;
    }

    public void setExpandDuration(int expandDuration) {
        this.expandDuration = expandDuration;
        // Durations and offsets are baked into each item's animations when they are built, so a
        // rebuild is needed to apply the change.
        rebuildItems();
    }

    public void setGapDegreeProvider(FloatArrayProvider valueProvider) {
        this.gapDegreeProvider = valueProvider;
        rebuildItems();
    }

    public void setMainImage(int resId) {
        this.mainButton.setImageResource(resId);
    }

    public void setMainImage(Drawable drawable) {
        this.mainButton.setImageDrawable(drawable);
    }

    public void setOnItemClickedListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSatelliteDistance(int aDistance) {
        this.satelliteDistance = aDistance;
        rebuildItems();
    }

    public void setTotalSpacingDegree(float totalSpacingDegree) {
        this.totalSpacingDegree = totalSpacingDegree;
        rebuildItems();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the primary view weakly and finds its item through the shared map. addItems attaches
     * the instance built with isExpanding true to the hide animation, and the one built with false
     * to the show animation.
     */
    private static class ItemAnimationListener implements Animation.AnimationListener {

        private boolean isExpanding;
        private WeakReference<View> viewRef;
        private Map<View, ItemAnimState> itemMap;

        public ItemAnimationListener(View itemView, boolean isExpanding, Map<View, ItemAnimState> itemMap) {
            viewRef = new WeakReference<View>(itemView);
            this.isExpanding = isExpanding;
            this.itemMap = itemMap;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            View itemView = (viewRef != null) ? viewRef.get() : null;

            // A view removed by addItems mid-animation is no longer in the map.
            ItemAnimState item = (itemView != null) ? itemMap.get(itemView) : null;
            if (item != null) {

                if (isExpanding) {
                    // Both branches do the same thing: while an animation runs, only the moving
                    // primary image is visible.
                    item.getPrimaryImage().setVisibility(View.VISIBLE);
                    item.getSecondaryImage().setVisibility(View.GONE);
                } else {
                    item.getSecondaryImage().setVisibility(View.GONE);
                    item.getPrimaryImage().setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            View itemView = (viewRef != null) ? viewRef.get() : null;

            // A view removed by addItems mid-animation is no longer in the map.
            ItemAnimState item = (itemView != null) ? itemMap.get(itemView) : null;
            if (item != null) {

                // After the hide animation both views are gone. After the show animation, only the
                // secondary image remains visible at its resting place.
                if (isExpanding) {
                    item.getPrimaryImage().setVisibility(View.GONE);
                    item.getSecondaryImage().setVisibility(View.GONE);
                } else {
                    item.getSecondaryImage().setVisibility(View.VISIBLE);
                    item.getPrimaryImage().setVisibility(View.GONE);
                }
            }
        }
    }

    private static class MenuItemClickListener implements OnClickListener {
        private WeakReference<SatelliteMenu> menuRef;

        public MenuItemClickListener(SatelliteMenu menu) {
            this.menuRef = new WeakReference<SatelliteMenu>(menu);
        }

        @Override
        public void onClick(View secondaryView) {
            SatelliteMenu menu = (menuRef != null) ? menuRef.get() : null;

            if (menu != null) {
                // Only secondary images carry this listener, and addItems registers each of them
                // in the map.
                ItemAnimState item = menu.getViewToItemMap().get(secondaryView);
                secondaryView.startAnimation(item.getClickAnimation());
            }
        }
    }

    private static class ItemClickAnimationListener implements Animation.AnimationListener {
        private WeakReference<SatelliteMenu> menuRef;
        /**
         * Holds the item's type as set by addItems.
         */
        private int position;

        public ItemClickAnimationListener(SatelliteMenu menu, int position) {
            this.menuRef = new WeakReference<SatelliteMenu>(menu);
            this.position = position;
        }

        @Override
        public void onAnimationStart(Animation anim) {
            SatelliteMenu menu = (menuRef != null) ? menuRef.get() : null;

            // The menu collapses only when closeItemsOnClick is true. The callback fires at the start
            // of the click animation, after any collapse has begun.
            if (menu != null) {
                if (menu.closeItemsOnClick) {
                    menu.collapse();
                }

                // The listener is called whether or not a collapse happened.
                if (menu.onItemClickListener != null) {
                    menu.onItemClickListener.onItemClick(position);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation anim) {
        }

        @Override
        public void onAnimationEnd(Animation anim) {
        }
    }
}
