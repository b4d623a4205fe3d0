/*
 * Handles an incoming link intent; any scheme other than "sjlive20" simply finishes. For that
 * scheme it reads the idx query parameter. If ActivityStack holds MainActivity, it stores idx and
 * StartAction 1 in the "happy88Properties" preferences and opens MainActivity with SINGLE_TOP.
 * Otherwise it starts Start with the same two values as extras, and in every case it finishes
 * itself.
 */
package happy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import happy.application.ActivityStack;
import happy.ui.main.MainActivity;

public class SharePageStartActivity extends Activity {

	/**
	 * True when ActivityStack finds an activity under tagName, which onCreate passes as a full
	 * class name.
	 */
	public boolean isActivityAvailable(String tagName) {
		return ActivityStack.findActivity(tagName) != null;
}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = this.getSharedPreferences("happy88Properties", MODE_PRIVATE);
    	SharedPreferences.Editor editor =  settings.edit();
		
		
		boolean isRunning = isActivityAvailable(MainActivity.class.getName()); // 判断软件是否已经在后台运行
		Intent it = getIntent();
		if("sjlive20".equals(it.getScheme())){
			
			Uri uri = it.getData();
			Intent intent =  new Intent();
			if (isRunning) {
				intent.setClass(this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				editor.putString("jumpRoomidx", uri.getQueryParameter("idx"));
				editor.putInt("StartAction", 1);
				editor.commit();
				
			}else {
				intent.setClass(this, Start.class);
				intent.putExtra("jumpRoomidx", uri.getQueryParameter("idx"));
				intent.putExtra("StartAction", 1);
			}//end else
			
			startActivity(intent);
			finish();
		}
		else{
			finish();
		}

	}

}
