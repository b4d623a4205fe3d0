/*
 * Turns FloatBean messages into bullet views and gives each one a right-to-left scrolling
 * animator. createScreen picks a screen class from the bean's type, casts the payload to the
 * matching entity, and binds it, while unknown types yield no view. The animator moves the view
 * from the screen's right edge until it is fully off the left edge, with a duration that grows
 * with the view's width.
 */
package happy.view.floatView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import happy.entity.FloatBean;
import happy.entity.GameMsg;
import happy.entity.RedInfo;
import happy.entity.RoomFloatBean;
import happy.entity.UpLevel;
import happy.socket.ChatMessage;
import happy.socket.GiftItem;
import happy.util.ScreenUtil2;
import happy.util.Utility;
import happy.view.floatView.bullet.GameBulletScreen;
import happy.view.floatView.bullet.LuxuriousBulletScreen;
import happy.view.floatView.bullet.NewHornBulletScreen;
import happy.view.floatView.bullet.RedBulletScreen;
import happy.view.floatView.bullet.StarBulletScreen;
import happy.view.floatView.bullet.UpLevelBulletScreen;
import happy.view.floatView.bullet.WinBulletScreen;

public class FloatBulletAdapter extends BulletAdapter<FloatBean> {

    private Context context;

    private float startX, endX;
    private float screenWidth;
    private boolean enabled;

    public FloatBulletAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtil2.getScreenWidth(context);
        enabled = Utility.isEnabled(context);
        // startX is the screen width, so bullets begin just beyond the right edge.
        startX = screenWidth;
        endX = -startX;
    }

    @Override
    protected View createView(FloatBean data) {
        return createScreen(data);
    }

    private View createScreen(FloatBean data) {
        // The payload in data.data must match the type, or the casts below throw
        // ClassCastException.
        switch (data.type) {
            case 1:
                // 聊天弹出
                ChatMessage bullet = (ChatMessage) data.data;
                // Chat items with itemValue -100 use the star screen, and any already marked read
                // get no view and are skipped.
                if (bullet.itemValue == -100) {
                    if (bullet.isRead) {
                        return null;
                    }
                    StarBulletScreen screen = new StarBulletScreen(context);
                    screen.bindBullet(bullet);
                    return screen;
                }
                NewHornBulletScreen screen = new NewHornBulletScreen(context);
                screen.bind(bullet);
                return screen;
            case 2:
                RoomFloatBean winning = (RoomFloatBean) data.data;
                WinBulletScreen winBulletScreen = new WinBulletScreen(context);
                winBulletScreen.bindBean(winning);
                return winBulletScreen;
            case 3:
                RedBulletScreen redBulletScreen = new RedBulletScreen(context);
                redBulletScreen.showRed(((RedInfo) data.data));
                return redBulletScreen;
            case 4:
                GameBulletScreen gameBulletScreen = new GameBulletScreen(context);
                gameBulletScreen.showGame((GameMsg) data.data);
                return gameBulletScreen;
            case 5:
                LuxuriousBulletScreen luxuriousBulletScreen = new LuxuriousBulletScreen(context);
                luxuriousBulletScreen.bind((GiftItem) data.data);
                return luxuriousBulletScreen;
            case 6:
                UpLevelBulletScreen upLevelBulletScreen = new UpLevelBulletScreen(context);
                upLevelBulletScreen.bind((UpLevel)data.data);
                return upLevelBulletScreen;
            default:
                // Unknown types return null, which callers treat as nothing to show.
                return null;
        }
    }

    @Override
    public Animator createAnimator(View view, float width) {
        // The view travels screenWidth + width pixels and stops once its right edge reaches x = 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", startX, -width);
        // Duration is a 10 s base plus 5 ms per pixel of width, so a 400 px view runs 400 * 5 +
        // 10000 = 12000 ms.
        animator.setDuration((long) (width * 5 + 10000));
        return animator;
    }
}
