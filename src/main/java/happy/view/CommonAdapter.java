/*
 * Generic list adapter that shows items of type T in rows built from one layout resource and
 * leaves subclasses to fill each row in convert. getView obtains a row holder from ListItemHolder
 * for the given convertView, parent, layout and position. It passes that holder and the item to
 * convert, then returns the holder's view.
 */
package happy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import happy.util.ProgressCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends
        BaseAdapter {
    protected Context context;
    protected List<T> items = new ArrayList<>();
    protected LayoutInflater inflater;
    private String tag = "CommonAdapter";
    private int layoutId;
    private ProgressCallback positionListener = null;

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is held by reference, so edits made by the caller show up after
        // notifyDataSetChanged.
        this.items = items;
        this.layoutId = layoutId;
    }


    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(positionListener != null)
            positionListener.onProgress(position, getCount());
        final ListItemHolder holder = ListItemHolder.getHolder(context, convertView,
                parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ListItemHolder holder, T item);
}
