/*
 * Bottom dialog that lets the user pick a filter and tune beauty strengths. A BeautyConfig2
 * supplies both the parameter values and the filter adapter, and it is created lazily on first
 * setup. Picking a filter decides which of two panels is shown: the grid of BeautyItem sliders or
 * the single filter slider. Slider changes and filter picks go straight to the BeautyCallback
 * given to showWithCallback. That callback must be stored before the view is built, because
 * initView hands it to the child views.
 */
package happy.dialog.beauty;

import android.content.DialogInterface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.dialog.beauty.filterAdapter.BaseFilterAdapter;
import happy.dialog.beauty.filterAdapter.StBeautyFilterAdapter;
import happy.ui.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import beautyconfig.BeautyConfig;
import beautyconfig.BeautyConfig2;
import beautyfilter.BeautyFilterItem;

import org.jetbrains.annotations.Nullable;

public class BeautyDialogFragment extends BaseDialogFragment implements BaseFilterAdapter.FilterSelectListener<BeautyFilterItem> {
    private RecyclerView beautyEffectList;
    private RecyclerView beautyItemList;
    private BeautyItem beautyItemFilter;
    private BeautyItemAdapter beautyItemAdapter;
    /**
     * Number of filter entries, captured when the adapter is first created; the last position acts
     * as the reset entry.
     */
    private int filterCount=0;
    private BeautyCallback callback;
    /**
     * Stays null until the first setDefaultData call creates it; that null check is what makes the
     * creation happen once.
     */
    private BeautyConfig beautyConfig;
    private StBeautyFilterAdapter filterAdapter=null;

    /**
     * The third argument is the type code that BeautyItem.onProgressChanged switches on. Codes 0,
     * 1, 3, 4, 5, 6 and 7 reach dedicated callbacks, while 203 has no case there and goes to
     * onExtraBeautyChanged with 203 as beautyType.
     */
    private List<BeautyItemData> buildBeautyItems(){
        List<BeautyItemData> results=new ArrayList<>();
        results.add(new BeautyItemData(mContext.getString(R.string.beauty_skin),beautyConfig.getParams().skinSmooth,0));
        results.add(new BeautyItemData(mContext.getString(R.string.beauty_white),beautyConfig.getParams().skinWhiten,1));
        results.add(new BeautyItemData(mContext.getString(R.string.beauty_red),beautyConfig.getParams().ruddy,3));
        results.add(new BeautyItemData(mContext.getString(R.string.beauty_eye),beautyConfig.getParams().eyeEnlarge,4));
        results.add(new BeautyItemData(mContext.getString(R.string.beauty_eye2),beautyConfig.getParams().eyeScale,6));

        results.add(new BeautyItemData(mContext.getString(R.string.beauty_face),beautyConfig.getParams().faceThin,5));
        results.add(new BeautyItemData(mContext.getString(R.string.beauty_face2),beautyConfig.getParams().faceSmall,7));
        results.add(new BeautyItemData(mContext.getString(R.string.beauty_face3),beautyConfig.getParams().faceLift,203));
        return results;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_beauty;
    }

    @NonNull
    @Override
    protected void initView(View view) {
        beautyEffectList=view.findViewById(R.id.beauty_effect);
        beautyItemList=view.findViewById(R.id.beauty_item_ry);
        beautyItemFilter=(BeautyItem)view.findViewById(R.id.beauty_item_filter);
        // The callback is read here, so showWithCallback must run before the view is created. If
        // the callback is null, every BeautyItem event is skipped by its null checks.
        beautyItemFilter.setBeautyCallBack(callback);

        beautyItemList.setLayoutManager(new GridLayoutManager(requireContext(),2));
        beautyItemAdapter=new BeautyItemAdapter(callback);
        beautyItemList.setAdapter(beautyItemAdapter);
        // Returning true consumes touches inside the panel, so taps there never reach the root
        // click listener that dismisses the dialog.
        view.findViewById(R.id.beauty_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        if (isCancelable()) {
            // A tap outside the panel closes the dialog only when it is cancelable.
            // dismissAllowingStateLoss does not throw if the dismiss happens after the state has
            // been saved.
            view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                }
            });
        }
        beautyEffectList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Runs last because setDefaultData uses beautyItemAdapter and the layout manager set
        // above.
        setDefaultData(false);

    }

    /**
     * Fills the panels from the current parameters. If isClearFilter is true, it first resets the
     * strengths and sets the filter index back to "0". Every step is inside one try, so a failure
     * is only logged and the later steps are skipped. For example, a non-numeric filterName throws
     * NumberFormatException at parseInt, so the scroll and the filter slider are not updated.
     */
    private void setDefaultData(boolean isClearFilter){
        try {
            // First call only: it wires this fragment as the filter listener and binds the adapter
            // to the horizontal list, so these steps are not repeated on a reset.
            if (beautyConfig == null) {
                beautyConfig =new BeautyConfig2(getContext());
                beautyConfig.init();
                filterAdapter= (StBeautyFilterAdapter) beautyConfig.filterAdapter;
                filterAdapter.setListener(this);
                StBeautyFilterAdapter adapter=filterAdapter;
                adapter.setOnItemClickListener((quickAdapter, view, pos) -> onFilterItemClick(adapter, quickAdapter, view, pos));
                filterCount=filterAdapter.getItemCount();
                filterAdapter.bindToRecyclerView(beautyEffectList);
            }
            if(isClearFilter){
                beautyConfig.getParams().reset();
                beautyConfig.getParams().filterName="0";
            }
            beautyItemAdapter.setNewData(buildBeautyItems());
            // filterName stores a position as text; for example "3" selects the fourth entry, and
            // the list then scrolls to it.
            filterAdapter.selectPosition(Integer.parseInt(beautyConfig.getParams().filterName));
            beautyEffectList.scrollToPosition(filterAdapter.getSelectedPosition());
            beautyItemFilter.setCurrentBeauty(beautyConfig.getParams().currentBeauty);
        }catch (Exception e){
            Log.i("BeautyDialogFragment","setDefaultData: "+e.getLocalizedMessage());
        }
    }
    /**
     * Click handler registered in setDefaultData; it only forwards the clicked position to the
     * adapter's selectPosition.
     */
    private static void onFilterItemClick(StBeautyFilterAdapter adapter, BaseQuickAdapter quickAdapter, View view, int pos){
        adapter.selectPosition(pos);
    }

    /**
     * The callback is notified first, then the panels are switched by position. The last position
     * resets, 1 hides both panels, 0 shows the slider grid, and any other position shows the
     * single filter slider. For example, with 10 entries, position 9 resets and position 4 shows
     * the filter slider.
     */
    @Override
    public void onFilterSelected(@Nullable BeautyFilterItem item, int position) {
        Log.e("===",item+"   ");
        if(callback!=null){
            callback.onFilterSelected(item.name,position);
        }
        // The reset check comes first, so with only two entries position 1 resets instead of just
        // hiding the panels.
        if(position==filterCount-1){//重置
            beautyItemList.setVisibility(View.GONE);
            beautyItemFilter.setVisibility(View.GONE);
            // Clears the strengths, sets filterName to "0" and rebuilds the slider rows from the
            // reset values.
            setDefaultData(true);
        }else if(position==1){
            beautyItemList.setVisibility(View.GONE);
            beautyItemFilter.setVisibility(View.GONE);
        }else if(position==0){
            beautyItemList.setVisibility(View.VISIBLE);
            beautyItemFilter.setVisibility(View.GONE);
        }else{
            beautyItemList.setVisibility(View.GONE);
            beautyItemFilter.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The callback is stored before showing, because initView reads it when the view is created.
     */
    public void showWithCallback(FragmentManager fragmentManager,BeautyCallback callback){
        this.callback=callback;
        super.showDialog(fragmentManager);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(callback!=null){
            callback.onDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void setWindowAttr(int gravity, int width, int height) {
        super.setWindowAttr(gravity, width, height);
        // When the dialog is not cancelable, touches outside its window pass through to the
        // windows behind it, so the screen stays usable while the panel is open.
        if(!isCancelable()){
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }
}
