package happy.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one gift/prize sound at a time from a raw resource; a new sound stops the previous one.
 */
public class PlayMusicManager {
    private static PlayMusicManager instance;
    private MediaPlayer player;

    public static synchronized PlayMusicManager getInstance() {
        if (instance == null) {
            instance = new PlayMusicManager();
        }
        return instance;
    }

    public synchronized void playGiftSound(Context context, int rawRes) {
        release();
        player = MediaPlayer.create(context, rawRes);
        if (player != null) {
            player.setOnCompletionListener(mp -> release());
            player.start();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
