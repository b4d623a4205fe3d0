/*
 * Shows a red-packet banner whose text names the sender, or a placeholder name when the sender is
 * hidden, and tags the screen with the anchor id so the base click switches to that anchor's room.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.RedInfo;
import happy.util.EmptyUtil;

public class RedBulletScreen extends BaseBulletScreen {

    public RedBulletScreen(Context context) {
        super(context);
    }

    public RedBulletScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showRed(RedInfo redInfo) {
        if (EmptyUtil.isEmpty(redInfo))
            return;

        // Inflated on every call, after the empty check, so a null or empty RedInfo leaves the
        // screen blank.
        inflater.inflate(R.layout.floatscreen_red, this, true);

        TextView redContent = findViewById(R.id.red_content);
        setClickable(true);
        // No R.id.plat tag is set, so a tap posts the room switch with platform 0.
        setTag(redInfo.anchorId);

        // Only the name is colored, through a font tag that Html.fromHtml turns into a span once
        // it is put into the string resource.
        String userName = String.format("<font color='#FFF685'>%s</font>",
                redInfo.sSendnHide == 1 ? context.getString(R.string.invisible_name) : redInfo.sSendUserName);
        redContent.setText(Html.fromHtml(getContext().getString(R.string.red_bullet_screen, userName)));
    }

}
