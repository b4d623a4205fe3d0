/*
 * Fills each battle-record row with the opponent's name, both players' head images and a result
 * icon chosen at bind time from the record's result string.
 */
package happy.ui.pk;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.entity.PKRecord;

/**
 * PK战绩展示
 */
public class PKRecordAdapter extends BaseQuickAdapter<PKRecord.DataBean.HisListBean, BaseViewHolder> {

    public PKRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PKRecord.DataBean.HisListBean item) {
        helper.setText(R.id.tv_other_name,item.getToname());
        ImageLoader.getInstance().displayImage(item.getToheadimg(), (ImageView) helper.getView(R.id.pk_head_other));
        ImageLoader.getInstance().displayImage(item.getHeadimg(), (ImageView) helper.getView(R.id.pk_head_me));

        String status = item.getRes();
        // The result string is spliced into a drawable name, e.g. a result of "1" looks up
        // record_status_1 in the app package; getIdentifier returns 0 when no such drawable
        // exists.
        int drawableRes = mContext.getResources().getIdentifier("record_status_"+status , "drawable", "com.zalveren.crystal");
        ((ImageView)helper.getView(R.id.record_result)).setImageResource(drawableRes);
    }
}
