/*
 * A ConstraintLayout with a settable long-click listener and a StringBuilder field. The
 * constructors only pass their arguments to the parent, and nothing in this class reads either
 * field.
 */
package happy.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import listener.ItemLongClickListener;

public class MessageCenterContentCustomView extends ConstraintLayout {

    ItemLongClickListener longClickListener;

    private StringBuilder builder = new StringBuilder();

    public void setRecyclerViewItemLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public MessageCenterContentCustomView(Context context) {
        super(context);
    }

    public MessageCenterContentCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageCenterContentCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
