package callback;

import android.view.View;

/**
 * The click listener the data-binding compiler generates for a lambda in a layout: it hands the
 * click to its binding with the id of the listener's source.
 */
public final class BindingClickHandler implements View.OnClickListener {
    final BindingClickCallback mListener;
    final int mSourceId;

    public BindingClickHandler(BindingClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick2(mSourceId, callbackArg_0);
    }

    public interface BindingClickCallback {
        void onClick2(int sourceId, View callbackArg_0);
    }
}
