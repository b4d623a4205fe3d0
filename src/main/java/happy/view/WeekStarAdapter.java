/*
 * RecyclerView adapter for week-star entries, each row showing a photo and a name at a fixed width
 * of one 3.5th of the screen. The first bind after construction marks that item selected and
 * records its holder in selectedHolder. Later binds copy each item's select flag to its name view.
 * Clicks go unchanged to the OnWeekStarClickListener, which is left to move the selection using
 * selectedHolder and the items' flags.
 */
package happy.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.WeekStarInfo;
import happy.ui.main.MainActivity;
import happy.util.Utility;

import java.util.List;

public class WeekStarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WeekStarInfo> items;
    private Context context;
    private LayoutInflater inflater;
    private OnWeekStarClickListener clickListener;
    public RecyclerView.ViewHolder selectedHolder;
    boolean firstBind = true;
    /**
     * Computed once per adapter from MainActivity.screenWidth. For example, a width of 1080 gives
     * about 308.6, which onCreateViewHolder truncates to 308 px, so three and a half items fit
     * across.
     */
    public float itemWidth = MainActivity.screenWidth / 3.5f;

    public WeekStarAdapter(Context context, List<WeekStarInfo> items) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnWeekStarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        WeekStarInfo weekStarInfo = items.get(position);
        final WeekStarViewHolder weekStarViewHolder = (WeekStarViewHolder) holder;
        weekStarViewHolder.nameText.setText(weekStarInfo.getName());
        final ImageView imageView = weekStarViewHolder.avatar;

        weekStarViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check on the listener, so setOnItemClickListener must be called
                // before any row can be clicked. The item is looked up again at click time.
                clickListener.onClick3(holder, items.get(position), position);
            }
        });

        weekStarViewHolder.nameText.setSelected(items.get(position).isSelect());
        // Runs only on the very first bind, for whichever position is bound first, and overrides
        // that item's stored flag to selected.
        if (firstBind) {
            firstBind = false;
            weekStarViewHolder.nameText.setSelected(true);
            weekStarInfo.setSelect(true);
            selectedHolder = holder;
        }

        String url = weekStarInfo.getPhoto();
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView,
                AppStatus.imageOptions);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.gift_rank_tab_item, null);
        // The row is inflated without a parent, so its size is set here explicitly: itemWidth wide
        // and 86 dp tall.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = (int) itemWidth;
        layoutParams.height = Utility.dp2px(context, 86.0F);
        view.setLayoutParams(layoutParams);
        return new WeekStarViewHolder(view);
    }

    public class WeekStarViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public RelativeLayout container;

        public WeekStarViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.img_gift);
            nameText = (TextView) itemView.findViewById(R.id.tv_week_star);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_gfit);
        }
    }

    public interface OnWeekStarClickListener {
        void onClick3(RecyclerView.ViewHolder holder, WeekStarInfo info, int position);
    }
}
