/*
 * Shows a win banner from a RoomFloatBean with the winner's avatar, name, text and gift icon. It
 * uses its own head view field in place of the base headImage, and it is not clickable.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RoomFloatBean;
import happy.util.ImageCache;
import happy.view.CircularImage;

/**
 * WIN
 *
 * @see BaseBulletAnimator
 * @see HornBulletScreen
 */
public class WinBulletScreen extends BaseBulletScreen {

    private ImageView giftImage;
    /**
     * Kept apart from the base headImage, so bindHeadClick finds no head here and wires nothing.
     */
    private CircularImage headImage3;

    public WinBulletScreen(Context context) {
        super(context);
    }

    public WinBulletScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bindBean(RoomFloatBean bean) {
        inflateWin();
        // Taps do nothing, since no room id tag is set for the base click path.
        setClickable(false);

        imageLoader.displayImage(bean.userImage, headImage3, AppStatus.imageOptions);
        nameText.setText(bean.userName);
        contentText.setText(bean.text);
        // The default gift drawable is passed in for when the gift icon cannot be loaded.
        ImageCache.loadImage(context, bean.giftIcon, giftImage, R.drawable.ic_gift_default);
    }

    protected void inflateWin() {
        View content = LayoutInflater.from(context).inflate(R.layout.floating_view, this, true);
        headImage3 = (CircularImage) content.findViewById(R.id.head);
        // Circle color 0 is passed to the head view before it is raised above its sibling views.
        headImage3.setCircleColor(0);
        // Raised so the avatar is drawn over any sibling it overlaps in the layout.
        headImage3.bringToFront();
        nameText = (TextView) content.findViewById(com.welnetro.solo.R.id.nickname);
        giftImage = (ImageView) content.findViewById(R.id.gift_image);
        contentText = (TextView) content.findViewById(com.tg.base.R.id.content);
    }


}
