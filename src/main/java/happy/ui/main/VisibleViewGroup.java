/*
 * A ConstraintLayout that reports changes in its window's visibility to one listener: onShown when
 * the window becomes VISIBLE, and onHidden for any other value, such as INVISIBLE or GONE. Without
 * a listener nothing is reported. Setting a listener replaces the previous one, and setting null
 * stops reporting.
 */
package happy.ui.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class VisibleViewGroup extends ConstraintLayout {
   public interface VisibleViewGroupListener{
        void onShown();

        void onHidden();
    }

    VisibleViewGroupListener listener;

    public VisibleViewGroup(Context context) {
        super(context);
    }

    public VisibleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibleViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener!=null){
            if (visibility==VISIBLE){
                listener.onShown();
            }else{
                listener.onHidden();
            }
        }
    }

    public void setVisibleViewGroupListener(VisibleViewGroupListener listener){
        this.listener= listener;
    }
}
