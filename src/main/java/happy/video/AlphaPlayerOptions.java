package happy.video;

import android.content.Context;

import com.ss.ugc.android.alpha_player.player.DefaultSystemPlayer;

/**
 * The media player that plays the alpha-video gift animations (the platform MediaPlayer).
 */
public class AlphaPlayerOptions extends DefaultSystemPlayer {

	public AlphaPlayerOptions(Context context) {
		super(context);
	}
}
