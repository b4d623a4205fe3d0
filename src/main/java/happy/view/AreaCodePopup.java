/*
 * Shows a dropdown popup that lists a fixed set of dialing codes under an anchor view and reports
 * the chosen code through a listener. Each show call builds the popup content again: it inflates
 * the list layout and attaches a RecyclerView whose adapter reads the shared static code array by
 * row position. dismiss throws the PopupWindow away, so the next show creates a new one. The
 * listener field is read at click time, so it may be set before or after show.
 */
package happy.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveren.crystal.R;

public class AreaCodePopup {
    /**
     * Rows index into this array directly, so its order is the display order and its length is the
     * row count.
     */
    private static final String[] areaCodes = new String[]{
            "50", "60", "62", "63", "66", "84", "886", "852", "86"
    };
    private PopupWindow popupWindow;
    private Context context;
    private OnAreaCodeSelectedListener listener;

    public AreaCodePopup(Context context) {
        // Only the application context is kept, not the context passed in.
        this.context = context.getApplicationContext();
    }

    private void initContent() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Content is inflated again on every show, so each showing gets a new list and adapter
        // even when the PopupWindow object is reused.
        View popContentView = LayoutInflater.from(context).inflate(R.layout.layout_area_code, null);
        popupWindow.setContentView(popContentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RecyclerView contentRv = popContentView.findViewById(R.id.rv_list);
        contentRv.setLayoutManager(new LinearLayoutManager(context));
        contentRv.setAdapter(new AreaCodeAdapter());
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the field makes the next show build a new PopupWindow instead of reusing
            // the dismissed one.
            popupWindow = null;
        }
    }

    public void setOnAreaCodeSelectedListener(OnAreaCodeSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View view) {
        initContent();
        // Offsets are in pixels: the popup appears 17 px left of and 20 px above the anchor's
        // bottom-left corner.
        popupWindow.showAsDropDown(view, -17, -20);
    }

    class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaCodeViewHolder> {

        @Override
        public void onBindViewHolder(AreaCodeViewHolder holder, int position) {
            holder.bindCode();
        }

        @Override
        public AreaCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaCodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_code, parent, false));
        }

        @Override
        public int getItemCount() {
            return areaCodes.length;
        }

        public class AreaCodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView codeText;

            public AreaCodeViewHolder(View itemView) {
                super(itemView);
                codeText = itemView.findViewById(R.id.tv_area_code);
                itemView.setOnClickListener(this);
            }

            public void bindCode() {
                // Shows the code with a leading plus, e.g. "+852", while the listener still
                // receives the bare string "852".
                codeText.setText("+" + areaCodes[getLayoutPosition()]);
            }

            @Override
            public void onClick(View view) {
                // Choosing a row does not dismiss the popup; the listener or caller has to call
                // dismiss.
                if (listener != null) {
                    listener.onAreaCodeSelected(areaCodes[getLayoutPosition()]);
                }
            }
        }
    }

    public interface OnAreaCodeSelectedListener {
        void onAreaCodeSelected(String areaCode);
    }

}
