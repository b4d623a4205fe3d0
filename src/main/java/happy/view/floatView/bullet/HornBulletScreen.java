/*
 * Horn banner that adds only constructors to BaseBulletScreen, so it has no layout of its own and
 * keeps the base tag-driven room-switch click.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.util.AttributeSet;

/**
 * a horn bullet
 *
 * @see BaseBulletScreen
 * @see WinBulletScreen
 */
public class HornBulletScreen extends BaseBulletScreen {

    public HornBulletScreen(Context context) {
        super(context);
    }

    public HornBulletScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HornBulletScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
