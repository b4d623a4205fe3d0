/*
 * Behaves exactly like WebViewBannerActivity; onCreate only calls the parent.
 */
package happy.ui;

import android.os.Bundle;

public class GameWebActivity extends WebViewBannerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
