/*
 * Plain BaseViewHolder subclass that adds nothing to it.
 */
package happy.ui.voice.adapter.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class BaseMutilpeViewHolder extends BaseViewHolder {

    public BaseMutilpeViewHolder(View view) {
        super(view);
    }
}
