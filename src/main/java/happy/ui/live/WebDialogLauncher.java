/*
 * Shows a WebViewDF dialog for UrlBuilder2's web URL, with a 450 dp value converted to pixels, on
 * the given fragment manager.
 */
package happy.ui.live;

import androidx.fragment.app.FragmentManager;

import happy.ui.voice.df.WebViewDF;
import happy.util.PixValue;
import happy.util.UrlBuilder2;

public class WebDialogLauncher {
    WebViewDF dialog;
    FragmentManager fragmentManager;

    public WebDialogLauncher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Each call creates and shows a new dialog and keeps it in the field.
     */
    public WebViewDF showWebDialog() {
        dialog = WebViewDF.newInstance(UrlBuilder2.getWebUrl(), PixValue.dip.valueOf(450f));
        dialog.showDialog(fragmentManager);
        return dialog;
    }
}
