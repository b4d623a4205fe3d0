package happy.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 公共视图持有者
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * 当前上下文
     */
    private Context context;

    /**
     * 条目视图
     */
    private View itemView;

    /**
     * 视图集合
     */
    private SparseArray<View> views;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param itemView 条目视图
     */
    public CommonViewHolder(Context context, View itemView) {
        // itemView is kept a second time in a private field that shadows ViewHolder.itemView. Both
        // fields refer to the same view.
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    /**
     * 静态方法创建公共视图持有者
     *
     * @param context 当前上下文
     * @param itemView 条目视图
     * @return 公共视图持有者
     */
    public static CommonViewHolder create(Context context, View itemView) {
        return new CommonViewHolder(context, itemView);
    }

}
