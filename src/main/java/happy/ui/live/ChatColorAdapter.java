/*
 * Lists chat colour dots and tracks at most one selected entry. convert paints each row's dot from
 * the colour BaseConfigManager finds for the item's index and stores that ChatColor.Colors on the
 * row as its tag. The click listener reads the tag back, toggles selectedPosition and tells the
 * ColorSelectListener, where null means no colour is selected. The check mark is shown only on the
 * row whose layout position equals selectedPosition.
 */
package happy.ui.live;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalveren.crystal.R;

import happy.entity.ChatColor;
import happy.util.BaseConfigManager;
import happy.util.GeneralUtils;

import java.util.List;

public class ChatColorAdapter extends BaseQuickAdapter<ChatColor.ColorIndex, BaseViewHolder> {

    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    private ColorSelectListener colorSelectListener;

    public ChatColorAdapter(@Nullable List<ChatColor.ColorIndex> data) {
        super(R.layout.item_chat_color, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row without a tag has no colour to report, so the click is ignored.
                if (view.getTag() == null) {
                    return;
                }

                if (position != selectedPosition) {
                    selectedPosition = position;
                    // Refreshes every row because the previously selected row, wherever it is,
                    // must lose its check mark.
                    notifyDataSetChanged();
                    if (colorSelectListener != null) {
                        colorSelectListener.onColorSelected((ChatColor.Colors) view.getTag());
                    }
                } else {
                    // Tapping the selected row again clears the selection; only that row changes,
                    // so one notify is enough.
                    selectedPosition = -1;
                    notifyItemChanged(position);
                    if (colorSelectListener != null) {
                        colorSelectListener.onColorSelected(null);
                    }
                }
            }
        });
    }

    /**
     * Reuses the row's existing GradientDrawable when there is one instead of allocating on every
     * bind; the border is a lightened shade of the fill, and both are parsed from the same colour
     * string.
     */
    private GradientDrawable buildDotBackground(GradientDrawable gradientDrawable, String color) {
        if (gradientDrawable == null) {
            gradientDrawable = new GradientDrawable();
        }
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setCornerRadius(16f);
        gradientDrawable.setColor(Color.parseColor(color));
        gradientDrawable.setStroke(2, GeneralUtils.lightenColor(Color.parseColor(color)));
        return gradientDrawable;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatColor.ColorIndex item) {
        View contentView = holder.getView(R.id.item_color);
        Drawable drawable = contentView.getBackground();
        GradientDrawable gradientDrawable = null;
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
        }
        ChatColor.Colors chatColor = BaseConfigManager.findChatColor(mContext, item.index);
        contentView.setBackground(buildDotBackground(gradientDrawable, chatColor.color));
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setVisible(R.id.item_color_ok, true);
        } else {
            holder.setVisible(R.id.item_color_ok, false);
        }
        holder.itemView.setTag(chatColor);
    }

    public void setColorSelectListener(ColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
    }

   public interface ColorSelectListener {
        void onColorSelected(ChatColor.Colors color);
    }
}
