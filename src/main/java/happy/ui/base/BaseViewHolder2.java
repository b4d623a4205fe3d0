/*
 * Row holder that binds its annotated views with ButterKnife on construction. Subclasses implement
 * bind, and the public data and position fields are theirs to fill.
 */
package happy.ui.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder2<T> extends RecyclerView.ViewHolder {
	public T data;

	public int position;

	public BaseViewHolder2(@NonNull View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	public BaseViewHolder2(@NonNull View itemView, int position) {
		this(itemView);
		this.position = position;
	}

	public abstract void bind(T data, int position);

}
