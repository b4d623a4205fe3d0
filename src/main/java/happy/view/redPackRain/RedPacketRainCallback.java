/*
 * Declares two hooks: a no-argument dismiss call and per-index avatar loading into an ImageView.
 */
package happy.view.redPackRain;

import android.widget.ImageView;

public interface RedPacketRainCallback {
  void onDismiss2();
  void loadAvatar(ImageView imageView, int index);
}
