/*
 * Base view for the bullet-screen banners: it sets wrap-content size and makes itself its own
 * click listener. A click reads a room id from the view tag and an optional platform from the
 * R.id.plat tag, then posts a room-switch event, or a toast when that id is the current peer.
 * Subclasses fill the shared head, name, room and content views after inflating their own layouts,
 * and can call bindHeadClick so a tap on the avatar posts a user event from the head's tag.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.event.IntValueEvent;
import happy.event.TypedEvent;
import happy.util.ToastUtil;
import happy.view.CircularImage;

import org.greenrobot.eventbus.EventBus;

/**
 * 弹屏通知
 * A base class for bullet screens
 *
 * @see BaseBulletAnimator
 */
public class BaseBulletScreen extends RelativeLayout implements View.OnClickListener {
    protected CircularImage headImage;
    protected TextView nameText;
    protected TextView roomText;// room name
    protected TextView contentText;
    protected Context context;
    protected ImageLoader imageLoader;
    protected LayoutInflater inflater;
    /**
     * Set before the room-switch event is posted, so further clicks on this screen post nothing
     * while it is true.
     */
    protected boolean sending = false;

    public BaseBulletScreen(Context context) {
        this(context, null);
    }

    public BaseBulletScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
        // Wrap-content params are set here so a screen built in code has a size before it is added
        // to a container.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /**
     * The head's tag must hold a positive int user id; null, zero or negative ids post nothing. A
     * tag of another type throws on the cast, and the catch drops that click.
     */
    private static void postUserClick(View view) {
        try {
            Object idTag = view.getTag();
            if (idTag == null) return;
            int id = (int) idTag;
            if (id <= 0) return;
            EventBus.getDefault().post(new TypedEvent(2, id));
        } catch (Exception ignored) {
        }
    }

    protected void bindHeadClick() {
        // Only wires the listener when a subclass has already assigned headImage, so it must be
        // called after the layout is inflated.
        if (headImage != null)
            headImage.setOnClickListener(BaseBulletScreen::postUserClick);
    }

    @Override
    public void onClick(View v) {
        // Room switching from a banner is turned off while broadcasting live.
        if (RoomConfig.isLive) return;
        // The plain tag must be present, or the click is dropped. Without an R.id.plat tag (the
        // horn and red packet screens set none) the plat goes out as 0, which the room change
        // takes as its default.
        if (getTag() == null) return;
        int id = (int) v.getTag();
        if (id <= 0) return;
        // Example: tag 1234 with no plat tag posts event 303 with (1234, 0).
        int plat = v.getTag(R.id.plat) == null ? 0 : (int) v.getTag(R.id.plat);

        if (id != RoomConfig.peerid) {
            if (sending) return;
            sending = true;
            EventBus.getDefault().post(new IntValueEvent(303, id, plat));
        } else {
            ToastUtil.showToast(R.string.user_exception1);
        }

    }
}
