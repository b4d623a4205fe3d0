/*
 * Shows live-stream entries in a RecyclerView grid and pages through them from a server URL.
 * Arguments read in getExtraData pick the adapter mode, the grid span, the URL and whether paging
 * is on. initView then builds the grid, the footer and the adapter, in that order. A scroll
 * listener calls loadData when the footer is fully visible, and pareData turns a JSON array
 * response into entries while dropping ones already shown. Tapping an entry either enters its live
 * room or, for an ended stream, opens PersonCenterActivity for that user.
 */
package happy.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import happy.entity.LiveInfoBean;
import happy.ui.PersonCenterActivity;
import happy.ui.base.BaseListFragment;
import happy.ui.live.LiveRoomEnterer;
import happy.ui.main.adapter.AnchorAdapter;
import happy.util.Logger;
import happy.util.PixValue;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rxhttp.RxHttp;

public class AnchorListFragment extends BaseListFragment<LiveInfoBean, AnchorAdapter> implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Passed to AnchorAdapter when it is created; one of the ANCHOR_* values, and ANCHOR_DEFAULT
     * when no argument sets it.
     */
    protected int anchorType = ANCHOR_DEFAULT;
    /**
     * Span count for the GridLayoutManager built in initView; the URL-based factory leaves it at
     * 2.
     */
    protected int itemCount =2;
    /**
     * Footer inflated in initView and attached by initAdapter; its text tells whether a next page
     * exists.
     */
    private View endlineView;
    private TextView endlineText;
    protected RecyclerView.ItemDecoration itemDecoration;
    public static final int ANCHOR_LIKE = -1;
    public static final int ANCHOR_DEFAULT = 0;
    public static final int ANCHOR_PART = 1;
    protected  LiveRoomEnterer intentToLive;
    /**
     * Endpoint used by loadData. Without a "netUrl" argument it falls back to the follow-list URL,
     * built with the page value that is current when getExtraData runs.
     */
    private String netUrl;


    /**
     * Gathers every entry that is still live and has type 0 into a separate list, which goes to
     * enterRoom with the tapped entry. A tapped entry marked isEndliving opens
     * PersonCenterActivity for its userID and platId instead. Adapters other than AnchorAdapter
     * are ignored.
     */
    private void goToRoomActivity(BaseQuickAdapter adapter, int position, boolean isSecret) {
        if (adapter instanceof AnchorAdapter) {
            ArrayList<LiveInfoBean> dataList = (ArrayList<LiveInfoBean>) adapter.getData();
            LiveInfoBean liveInfo = dataList.get(position);
            ArrayList<LiveInfoBean> infos = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                LiveInfoBean liveInfoBean = dataList.get(i);
                if (!liveInfoBean.isEndliving&&liveInfoBean.type == 0) {
                    infos.add(liveInfoBean);
                }
            }
            if (liveInfo.isEndliving) {
                startActivity(PersonCenterActivity.Companion.createIntent(mContext, liveInfo.userID,liveInfo.platId));
            } else {
                intentToLive.enterRoom(liveInfo, isSecret, infos);
            }
        }
    }

    /**
     * Builds a fragment for a given adapter mode and span count; netUrl and needPage keep their
     * getExtraData defaults, so paging stays on.
     */
    public static AnchorListFragment newInstance(int type, int itemCount) {
        Bundle bundle =new Bundle();
        bundle.putInt("anchorType",type);
        bundle.putInt("itemCount",itemCount);
        AnchorListFragment anchorListFragment = new AnchorListFragment();
        anchorListFragment.setArguments(bundle);
        return anchorListFragment;
    }

    /**
     * Each missing key falls back to a default, which lets each newInstance factory set only its
     * own two arguments.
     */
    @Override
    protected void getExtraData(Bundle bundle) {
        anchorType = bundle.getInt("anchorType",ANCHOR_DEFAULT);
        itemCount = bundle.getInt("itemCount",2);
        netUrl = bundle.getString("netUrl", UrlBuilder2.liveUrl("ListpageFollow", page));
        needPage = bundle.getBoolean("needPage",true);
    }

     /**
      * Subclasses override this to fetch from a fixed endpoint instead of netUrl.
      */
     public  String getUrlByType(){
        return netUrl;
     }

    @Override
    protected void initAdapter() {
        // The null check keeps a second call from replacing the adapter and losing the data
        // already loaded.
        if (mAdapter == null) {
            mAdapter = new AnchorAdapter(anchorType);
            mAdapter.setOnItemClickListener(this);
            // endlineView must already be inflated, which is why initView inflates it before
            // calling this method.
            mAdapter.setFooterView(endlineView);
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initView(View contentView) {
        // itemCount sets the number of columns.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,itemCount));
        itemDecoration = new SpacesItemDecoration(PixValue.dip.valueOf(10.0F), 2);
        recyclerView.addItemDecoration(itemDecoration);
        intentToLive=new LiveRoomEnterer(getActivity()) {
            @Override
            protected void startRoomActivity(Intent intent) {
                getActivity().startActivity(intent);
            }
        };
        // Loads the next page when scrolling stops with the last item, the footer, fully visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mAdapter == null||!needPage) {//为分页加载
                    return;
                }
                Logger.info(TAG, "loadMoreSize: ");
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int loadMoreSize = mAdapter.getItemCount();

                    Logger.debug("addOnScrollListener"+lastDataSize);
                    Logger.debug("addOnScrollListener"+mAdapter.getData().size());
                    // GridLayoutManager extends LinearLayoutManager, so this branch also covers
                    // the grid set above.
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        Logger.info(TAG, "onScrollStateChanged: " + ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition());
                        Logger.info(TAG, "onScrollStateChanged: " + loadMoreSize);
                        // The item count includes the footer view. With 20 entries plus the
                        // footer, loadMoreSize is 21, and loading starts once position 20 is
                        // completely visible.
                        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() + 1 == loadMoreSize) {

                            // When networkType is 0, the list reports no data instead of sending a
                            // request.
                            if (Utility.networkType == 0) {
                               noData(true);
                            } else {
                                // Keeps the size before the request in the inherited lastDataSize
                                // field.
                                lastDataSize = mAdapter.getData().size();
                              loadData();
                            }
                        }
                    }
                }
            }

        });
        //添加提示
        endlineView =  LayoutInflater.from(mContext).inflate(R.layout.home_endline, null);
        endlineText = endlineView.findViewById(R.id.no_more_data_tips);
        // Called after the footer exists, so initAdapter can attach it.
        initAdapter();
    }

    @Override
    protected void loadData() {

        // Sends the current page as a query parameter. RxLife delivers the result on the main
        // thread and ties it to this fragment's lifecycle; any failure goes to noData(false).
        RxHttp.get(getUrlByType()).add("page",page).asJSONObject()
                .to(RxLife.toMain(this))
                .subscribe(this::parseJSONObject, throwable -> noData(false));

    }

    @Override
    protected void noMoreData() {
        endlineText.setText(R.string.refresh_no_more_data);
    }

    @Override
    protected void startShowFirstData() {
        super.startShowFirstData();
        // Resets the footer text after the first page is shown.
        endlineText.setText(R.string.refresh_next_page);
    }

    /**
     * Builds a fragment for an explicit endpoint; anchorType and itemCount keep their defaults of
     * ANCHOR_DEFAULT and 2.
     */
    public static AnchorListFragment newInstance(String netUrl, boolean needPage) {
        Bundle bundle =new Bundle();
        bundle.putString("netUrl",netUrl);
        bundle.putBoolean("needPage",needPage);
        AnchorListFragment anchorListFragment = new AnchorListFragment();
        anchorListFragment.setArguments(bundle);
        return anchorListFragment;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A plain tap always enters with secret mode off.
        goToRoomActivity(adapter, position, false);
    }


    @Override
    protected List<LiveInfoBean> pareData(String response) {

        List<LiveInfoBean> infoBeans=new ArrayList<>();
        // Entries already in the adapter are the comparison set for removing duplicates.
        List<LiveInfoBean> dataInfoBeans = mAdapter == null ? new ArrayList<>() :  mAdapter.getData();

        try {
			JSONArray jsonArray;
			// A response that is not a JSON array throws here, and the method returns an empty
			// list.
			jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++){
				LiveInfoBean liveInfoBean= new LiveInfoBean(jsonArray.optJSONObject(i));
				boolean canAdd=true;
				// The duplicate check runs only past page 1 and only with data present, so every
				// parsed entry on page 1 is kept. From page 2 on, an entry that
				// LiveInfoBean.equals matches to one already in the adapter is dropped.
				if (!dataInfoBeans.isEmpty()&&page!=1) {//刷新过滤
					for (int k=0;k<dataInfoBeans.size();k++) {
						if(liveInfoBean.equals(dataInfoBeans.get(k))){
							canAdd=false;
							break;
						}
					}
				}
				if(canAdd){
					infoBeans.add(liveInfoBean);
				}
			}
		} catch (JSONException e) {
			// A parse error part way through still returns the entries parsed up to that point.
			e.printStackTrace();
		}
        return infoBeans;
    }
}
