// Stand-in for the SenseTime SenseME effects SDK (here renamed syvavan.senseme.com.effects, with the minified member names the app calls; proprietary, served by no registry): only the members this app calls, written from its callers.
package beautyfilter;

import android.graphics.Bitmap;

/** A filter of the effects SDK: its name, the path of its model file and its icon. */
public class BeautyFilterItem {
    public String name;
    public String model;
    public Bitmap icon;

    public BeautyFilterItem(String name, String model, Bitmap icon) {
        this.name = name;
        this.model = model;
        this.icon = icon;
    }
}
