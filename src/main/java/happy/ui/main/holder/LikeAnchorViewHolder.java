/*
 * Binds a liked anchor's card directly on the base anchor holder: it loads the cover, sets the
 * nickname and starts the live indicator animation.
 */
package happy.ui.main.holder;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;

import org.jetbrains.annotations.NotNull;

public class LikeAnchorViewHolder extends BaseAnchorViewHolder {

    public LikeAnchorViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(@NotNull LiveInfoBean item) {
        loadCover(item);
        setText(R.id.anchor_name, item.nick);
        ImageView imageView = getView(R.id.living_img);
        Drawable drawable = imageView.getDrawable();
        // The instanceof check means a non-animated drawable is simply left as it is.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
