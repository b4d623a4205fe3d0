/*
 * Single-method callback that receives an Android Message through handleMessage2.
 */
package happy.ui.base;

import android.os.Message;

public interface MessageHandler {

	void handleMessage2(Message message);

}
