package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;


/**
 * 列表视图持有器
 */
public class ListItemHolder {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 条目视图
     */
    private View convertView;

    /**
     * 布局id
     */
    private int layoutId;

    /**
     * 用于保存convertView中的控件
     */
    private SparseArray<View> views;

    /**
     * 条目位置
     */
    private int position;

    /**
     * 图片加载器
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param parent   父容器集合
     * @param layoutId 布局ID
     * @param position 条目位置
     */
    public ListItemHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.layoutId = layoutId;
        this.position = position;
        views = new SparseArray<>();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The holder is stored as the view's tag, and getHolder reads it back when the view is
        // recycled.
        convertView.setTag(this);
    }

    /**
     * 获取ConvertView提供者
     *
     * @param context     上下文
     * @param convertView 条目视图
     * @param parent      父容器集合
     * @param layoutId    布局ID
     * @param position    条目位置
     * @return ConvertView提供者
     */
    public static ListItemHolder getHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ListItemHolder holder;
        // A reused convertView must have been created here from the same layoutId. Its tag is cast
        // to ListItemHolder, and only position is refreshed.
        if (convertView == null) {
            holder = new ListItemHolder(context, parent, layoutId, position);
        } else {
            holder = (ListItemHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * 获取条目视图
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 获取条目布局视图
     *
     * @param viewId id
     * @param <T>    布局类型
     * @return 条目布局视图
     */
    public <T extends View> T getView(int viewId) {
        // Lookups are cached by id. An id that is not found caches null, so findViewById runs
        // again on the next call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }

        // Unchecked cast: the type the caller expects must match the real view, or a
        // ClassCastException is thrown at the call site.
        return (T) view;
    }

    public ListItemHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Will set image from bitmap.
     *
     * @param viewId viewId
     * @param bm     image bitmap
     */
    public ListItemHolder setBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 设置条目布局资源图片
     *
     * @param viewId   id
     * @param imageRes 图片id
     * @return 条目持有器
     */
    public ListItemHolder setImageRes(int viewId, int imageRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imageRes);
        return this;
    }

    /**
     * 设置圆形图片
     *
     * @param viewId 视图id
     * @param img    图片地址
     * @param width  宽度
     * @param height 高度
     * @return 条目持有器
     */
    public ListItemHolder loadCircleImage(int viewId, String img, int width, int height) {
        CircularImage imageView = getView(viewId);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        // The view must already have layout params. They are changed in place and then set again
        // so the new size takes effect.
        lp.width = width;
        lp.height = height;

        if (!img.startsWith("http")) {
            img = "http://" + img;
        }

        imageView.setLayoutParams(lp);

        imageLoader.displayImage(img, imageView, AppStatus.imageOptions);
        return this;
    }

    /**
     * 加载边框圆形图片
     *
     * @param viewId 视图id
     * @param img    图片地址
     * @param width  宽度
     * @param height 高度
     * @return 条目持有器
     */
    public ListItemHolder loadBorderedCircleImage(int viewId, String img, int width, int height) {
        CircularImage imageView = getView(viewId);
        imageView.setCircleColor(context.getResources().getColor(R.color.border_color));
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        lp.width = width;
        lp.height = height;

        if (!img.startsWith("http")) {
            img = "http://" + img;
        }

        imageView.setLayoutParams(lp);

        imageLoader.displayImage(img, imageView, AppStatus.imageOptions);
        return this;
    }

    public ListItemHolder setText2(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ListItemHolder setTextColor2(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ListItemHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // colorRes is a resource id, whereas setTextColor2 takes a color value directly.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }
}
