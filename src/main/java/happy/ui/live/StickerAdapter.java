/*
 * Shows sticker images in a grid of two or three columns and sends a tapped sticker to
 * RoomActivity.showSticker. setStickers replaces the adapter's own copy of the list and the column
 * mode, then rebinds everything. Each holder sizes its image to the column width and keeps the
 * sticker's aspect ratio.
 */
package happy.ui.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.entity.Sticker;
import happy.util.PixValue;
import happy.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Context context;
    private List<Sticker> stickers = new ArrayList<>();
    private int screenWidth;
    private boolean threeColumns;

    public StickerAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtil2.getScreenWidth(context);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        holder.bind(stickers.get(position));
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_item, null);
        return new StickerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public void setStickers(List<Sticker> stickerList, boolean threeColumns) {
        stickers.clear();
        stickers.addAll(stickerList);
        this.threeColumns = threeColumns;
        notifyDataSetChanged();
    }

    /**
     * One listener is shared by all items. The sticker comes from the tag that bind sets on the
     * image, and taps do nothing when the context is not a RoomActivity.
     */
    View.OnClickListener itemClickListener = view -> onItemClick(view);

    private void onItemClick(View v) {
        Sticker sticker = (Sticker) v.getTag();
        if (context instanceof RoomActivity) {
            ((RoomActivity) context).showSticker(sticker);
        }
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        Sticker sticker;
        boolean boundThreeColumns;
        ImageView imageView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(com.tg.base.R.id.image);
        }

        public void bind(Sticker s) {
            // Rebinding the same sticker object in the same column mode is skipped, while a column
            // change still recomputes the size.
            if(sticker == s && boundThreeColumns == StickerAdapter.this.threeColumns) return;
            sticker = s;
            boundThreeColumns = StickerAdapter.this.threeColumns;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Example: a screen width of 1080, three columns and PixValue.dip.valueOf(20)
            // returning 60 give a width of 300; a sticker 200 wide and 400 high then gets a height
            // of 600.
            int lpWidth = screenWidth / (StickerAdapter.this.threeColumns ? 3 : 2) - PixValue.dip.valueOf(20);
            int lpHeight = (int) (lpWidth * ((sticker.height * 1f) / (sticker.width * 1f)));
            lp.width = lpWidth;
            lp.height = lpHeight;
            imageView.setLayoutParams(lp);
            if (!sticker.img_url.startsWith("http")) sticker.img_url = "http://" + sticker.img_url;
            ImageLoader.getInstance().displayImage(sticker.img_url, imageView);
            imageView.setTag(s);
            imageView.setOnClickListener(itemClickListener);
        }

    }
}
