// Stand-in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration, under renamed package `divider`; not served by any registry here): only the members this app calls, written from its callers.
package divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Draws under each item the line that getDivider gives for its adapter position, and leaves room for it. */
public abstract class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemDividerDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract Divider getDivider(int itemPosition);

    private int px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Divider divider = getDivider(position);
        outRect.set(0, 0, 0, divider != null && divider.isHave ? px(divider.heightDp) : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            Divider divider = getDivider(position);
            if (divider == null || !divider.isHave) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin + px(divider.startPaddingDp);
            int right = child.getRight() + params.rightMargin - px(divider.endPaddingDp);
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + px(divider.heightDp);
            paint.setColor(divider.color);
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
