/*
 * Makes a LinearLayoutManager size its RecyclerView to the height of the first item only, while
 * taking the full width the parent offers. An empty adapter or state falls back to normal
 * measuring.
 */
package happy.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyLayoutManager extends LinearLayoutManager {
	public MyLayoutManager(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		if (getItemCount() == 0 || state.getItemCount() == 0) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}
		// Only position 0 is measured, against the parent specs minus padding. Later items of
		// other heights do not change the result, so a list of 40 dp and 80 dp rows reports 40 dp.
		View view = recycler.getViewForPosition(0);
		if (view != null) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
					ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
			int width = View.MeasureSpec.getSize(widthSpec);
			int height = view.getMeasuredHeight();
			setMeasuredDimension(width, height);
		}
	}
}
