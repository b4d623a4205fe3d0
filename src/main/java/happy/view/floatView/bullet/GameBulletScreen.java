/*
 * Shows a game win banner: the layout is inflated once in the constructor, and showGame fills the
 * game text, winner name, game icon and winner photo from a GameMsg. It replaces the base click
 * path with its own listener, which posts the game message only when the message carries a game
 * URL.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.GameMsg;
import happy.event.DataEvent2;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;

import org.greenrobot.eventbus.EventBus;

public class GameBulletScreen extends BaseBulletScreen {

    public GameBulletScreen(Context context) {
        this(context, null);
    }

    public GameBulletScreen(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor, where the
        // base chain passes 0.
        this(context, attrs, -1);
    }

    public GameBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater.inflate(R.layout.floatscreen_game, this, true);
    }

    /**
     * Taps on a game without a URL do nothing.
     */
    private static void onGameClick(GameMsg gameMsg, View v) {
        if (EmptyUtil.isNotEmpty(gameMsg.gUrl))
            EventBus.getDefault().post(new DataEvent2(131081, gameMsg));
    }

    public void showGame(GameMsg gameMsg) {
        if (EmptyUtil.isEmpty(gameMsg))
            return;

        TextView gameContent = (TextView) findViewById(R.id.game_content);
        ImageView userHead = (ImageView) findViewById(R.id.game_user_head);
        TextView userName = (TextView) findViewById(R.id.game_user_name);
        ImageView gameIcon = findViewById(R.id.game_icon);

        // The new listener set below replaces the base room-switch listener for this screen.
        setClickable(true);
        gameContent.setText(gameMsg.ownString);
        userName.setText(context.getString(R.string.float_win, gameMsg.userName));
        GlideHelper.with(gameIcon).asBitmap().load(gameMsg.gIcon).into(gameIcon);
        // The user photo request is built from gameIcon's context but loaded into userHead.
        GlideHelper.with(gameIcon).load(gameMsg.userPhoto).into(userHead);

        setOnClickListener(v -> onGameClick(gameMsg, v));

    }

    @Override
    public void onClick(View view) {

    }
}
