/*
 * Shows one centered custom toast at a time: each request is posted to the main looper, where the
 * previous toast is cancelled and a new one is inflated from toast_xml with the application
 * context AppStatus.instance.
 */
package happy.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveren.crystal.R;

import happy.application.AppStatus;

public class ToastUtil {
	
	/**
	 * Last toast shown, replaced on each post so cancelToast can dismiss it.
	 */
	private static Toast toast;
	private final static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private ToastUtil() {
	}

	public static void cancelToast() {
		if (null != toast) {
			toast.cancel();
			toast = null;
		}
	}
	
	public static void showToastOnMain(final String text) {
		showToastOnMain(text, Toast.LENGTH_LONG);
	}

	/**
	 * Posting keeps all toast work on the main thread even when called from a worker, since toasts
	 * need a looper thread.
	 */
	private static void showToastOnMain(final String text, final int duration) {
		mainHandler.post(new Runnable() {

			@Override
			public void run() {
				cancelToast();
				toast = new Toast(AppStatus.instance);
				View v = LayoutInflater.from(AppStatus.instance).inflate(R.layout.toast_xml, null);
				TextView toastTextView = (TextView) v.findViewById(com.welnetro.solo.R.id.toast_txt);
				toastTextView.setText(text);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(duration);
				toast.setView(v);
				toast.show();
			}
		});
	}
	
	public static void showToast(int id) {
		String text = AppStatus.instance.getResources().getString(id);
		showToast(text);
	}
	
	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_LONG);
	}
	
	public static void showToast(String text, int duration) {
		// Null or empty text is dropped without posting anything.
		if(TextUtils.isEmpty(text)) 
			return;
		
		showToastOnMain(text, duration);
	}
}
