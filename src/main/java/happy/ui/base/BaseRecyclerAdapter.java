/*
 * RecyclerView adapter base that keeps its own item list, filled at construction. Each row is
 * inflated from layoutId, and holder creation is left to subclasses. Binding passes each item and
 * its position to BaseViewHolder2.bind. setupRecyclerView attaches this adapter to a list with a
 * wrap-content linear layout and spacing.
 */
package happy.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import happy.util.PixValue;
import happy.view.SpacesItemDecoration;
import happy.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的adapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2> {

	/**
	 * The constructors add the caller's elements to this separate list. getItems returns this list
	 * itself, so changes made through it need a notify call.
	 */
	protected List<T> items = new ArrayList<>();
	protected Context context;
	protected int layoutId;
	protected boolean horizontal;
	public String tag;

	public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		this.tag = this.getClass().getSimpleName();
		this.layoutId = layoutId;
		this.items.addAll(items);
	}

	/**
	 * Leaves layoutId at 0, which createItemView inflates unless a subclass overrides it.
	 */
	public BaseRecyclerAdapter(Context context, List<T> items, boolean horizontal) {
		this.context = context;
		this.horizontal = horizontal;
		this.tag = this.getClass().getSimpleName();
		this.items.addAll(items);
	}

	@NonNull
	@Override
	public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createViewHolder(createItemView(parent, viewType), viewType);
	}

	public View createItemView(ViewGroup parent, int viewType) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
	}

	public abstract BaseViewHolder2 createViewHolder(View itemView, int viewType);


	public List<T> getItems() {
		return items;
	}

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
		holder.bind(items.get(position), position);
	}

	public void removeItem(T t) {
		// Removes the first equal item, if any, and redraws the whole list.
		items.remove(t);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * The horizontal argument sets the orientation; the horizontal field is not read here. padding
	 * is in dp and is converted through PixValue, and each call adds another spacing decoration.
	 */
	public void setupRecyclerView(RecyclerView recyclerView, boolean horizontal, int padding) {
		LinearLayoutManager manager = new WrapContentLinearLayoutManager(context);
		manager.setOrientation(horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(this);
		recyclerView.addItemDecoration(new SpacesItemDecoration(PixValue.dip.valueOf(padding)));
	}
}
