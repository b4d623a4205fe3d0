/*
 * Binds each MessageCenterContent entry to a row showing the sender's avatar, its receive time and
 * a nested RecyclerView of its content items. convert drops null entries. bindItem picks the
 * avatar source by sender id, then gives the inner list a fresh SystemContentItemAdapter. The
 * insert and remove helpers only notify, so the caller changes the data list first and then calls
 * them.
 */
package happy.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.entity.MessageCenterContent;
import happy.ui.im.systemcontentadapter.SystemContentItemAdapter;
import happy.util.GlideHelper;
import happy.util.TimeFormatter;

import java.util.List;

import listener.ItemChildListener;
import listener.ItemImageClickListener;

public class MessageCenterContentAdapter extends BaseQuickAdapter<MessageCenterContent, MessageCenterContentAdapter.ViewHolder> {
    public class ViewHolder extends BaseViewHolder {
        private SelectableRoundedImageView headImage;
        private TextView timeText;
        private RecyclerView contentList;

        public ViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head_pic);
            timeText = itemView.findViewById(R.id.tv_time);
            contentList = itemView.findViewById(R.id.cl_content);
        }
    }

    /**
     * Both listeners are stored by their setters; bindItem attaches neither of them to any view.
     */
    private ItemChildListener itemListener;
    private ItemImageClickListener imageListener;
    private Context context;

    public MessageCenterContentAdapter(@Nullable List<MessageCenterContent> data, Context context) {
        super(R.layout.item_new_system_content, data);
        this.context = context;
    }

    private void bindItem(ViewHolder holder, MessageCenterContent content) {
        // Ids 1 and 2 set a bundled drawable directly. Ids 100 and -1 load the remote head through
        // Glide with a fixed placeholder and error image. Any other id goes through the Universal
        // Image Loader singleton with no placeholder.
        if (content.getFrom_id() == 1 || content.getFrom_id() == 2) {
            holder.headImage.setImageResource(content.getFrom_id() == 1 ? R.drawable.msg_system : R.drawable.msg_assistant);
        } else {
            if (content.getFrom_id() == 100) {
                GlideHelper.with(holder.headImage).load(content.getFrom_head()).placeholder(R.drawable.ic_coco_msg).error(R.drawable.ic_coco_msg).into(holder.headImage);
            } else {
                if (content.getFrom_id() == -1) {
                    //官方
                    GlideHelper.with(holder.headImage).load(content.getFrom_head()).placeholder(R.drawable.ic_official_msg).error(R.drawable.ic_official_msg).into(holder.headImage);
                } else {
                    ImageLoader.getInstance().displayImage(content.getFrom_head(), holder.headImage);
                }
            }
        }
        // getRecvtime must be non-null. Its millisecond value is formatted as an absolute time,
        // not in the relative form used by the chat list.
        holder.timeText.setText(TimeFormatter.formatTime(content.getRecvtime().getTime()));
        // A new inner adapter is built on every bind, so the nested list shows this entry's items
        // rather than a recycled row's.
        SystemContentItemAdapter itemAdapter = new SystemContentItemAdapter(content.getListContent());
        holder.contentList.setAdapter(itemAdapter);
    }

    @Override
    protected void convert(ViewHolder holder, MessageCenterContent content) {
        if (content == null) {
            return;
        }
        bindItem(holder, content);
    }

    public void onItemInserted(int index) {
        notifyItemInserted(index);
    }

    public void onItemRemoved(int index) {
        notifyItemRemoved(index);
    }


    public void setItemListener(ItemChildListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setImageListener(ItemImageClickListener imageListener) {
        this.imageListener = imageListener;
    }
}
