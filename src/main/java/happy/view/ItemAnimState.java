/*
 * Holds per-item state for an item animation: a type plus either a drawable or a position,
 * depending on the constructor, and two image views and three animations filled in through
 * package-private setters.
 */
package happy.view;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ItemAnimState {

    private int type;
    private int position;
    /**
     * Both offsets are stored negated, so setOffsetX(30) stores -30.
     */
    private int offsetX, offsetY;
    private Drawable drawable;
    private ImageView primaryImage;
    private ImageView secondaryImage;
    private Animation clickAnimation;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * With this constructor the position stays 0.
     */
    public ItemAnimState(int type, Drawable drawable) {
        this.drawable = drawable;
        this.type = type;
    }

    /**
     * With this constructor the drawable stays null.
     */
    public ItemAnimState(int type, int position) {
        this.position = position;
        this.type = type;
    }

    Animation getClickAnimation() {
        return clickAnimation;
    }

    ImageView getSecondaryImage() {
        return secondaryImage;
    }

    public int getType() {
        return type;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getPosition() {
        return position;
    }

    Animation getHideAnimation() {
        return hideAnimation;
    }

    Animation getShowAnimation() {
        return showAnimation;
    }

    ImageView getPrimaryImage() {
        return this.primaryImage;
    }

    void setClickAnimation(Animation clickAnimation) {
        this.clickAnimation = clickAnimation;
    }

    void setSecondaryImage(ImageView secondaryImage) {
        this.secondaryImage = secondaryImage;
    }

    void setOffsetX(int offsetX) {
        this.offsetX = -offsetX;
    }

    void setOffsetY(int offsetY) {
        this.offsetY = -offsetY;
    }

    void setHideAnimation(Animation hideAnimation) {
        this.hideAnimation = hideAnimation;
    }

    void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }

    void setPrimaryImage(ImageView primaryImage) {
        this.primaryImage = primaryImage;
    }
}
