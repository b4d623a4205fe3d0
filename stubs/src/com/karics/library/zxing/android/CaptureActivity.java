// Stand-in for the karics ZXing capture module (com.karics.library.zxing.android; an unpublished module, served by no registry here): only the members this app calls, written from its callers.
package com.karics.library.zxing.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The QR-code scanning screen. Scanning needs the camera preview, which this stand-in does not
 * have; it ends at once with RESULT_CANCELED, as the module does when the camera cannot be opened.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
