/*
 * Base for home-list holders: it caches the item view's Context for subclasses and adds a bindData
 * overload that also takes the position and the whole list, which each subclass must implement.
 * The single-argument bindData just defers to the parent class.
 */
package happy.ui.main.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import happy.entity.LiveInfoBean;

import java.util.ArrayList;

/**
 * 主页item父类，公用部分可在此处添加
 */
public abstract class BaseHomeHolder extends BaseAnchorViewHolder {
    protected Context context;
    public BaseHomeHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }
    @Override
    public void bindData(@NonNull LiveInfoBean bean) {
        super.bindData(bean);
    }

    public abstract void bindData(LiveInfoBean liveInfoBean, int position, ArrayList<LiveInfoBean> datas);

}
