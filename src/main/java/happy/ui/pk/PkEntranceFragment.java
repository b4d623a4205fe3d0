/*
 * Bottom sheet that serves as the entry point to PK: on setup it fetches a participant summary to
 * fill three top avatars, a task counter and a player count. It also wires four tappable views
 * that each open a child bottom-sheet dialog through the child fragment manager. All children
 * share one listener. That listener collapses this sheet while a child is visible and expands it
 * when the child goes away. It also relays a chosen opponent's id, room, name and head image to
 * this sheet's own listener. dismissAll closes the children and then this sheet.
 */
package happy.ui.pk;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.entity.MyPKInfo;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.Logger;
import happy.util.UrlBuilder2;

import org.apache.http.Header;
import org.json.JSONObject;

public class PkEntranceFragment extends PkBottomSheetDialog {
    /**
     * Each of these four fields holds the most recently opened child dialog of its kind, or null
     * if none was opened yet; dismissAll reads them.
     */
    private PkFriendFragment friendDialog;
    private PkRankListDialog rankDialog;
    private PkRecordDialog recordDialog;
    private PkRuleDialog ruleDialog;

    /**
     * Shared by every child dialog: while a child is visible this sheet drops to its collapsed
     * state, and when the child goes away the sheet expands again; behavior comes from the base
     * class.
     */
    private BottomSheetListener stateListener = new BottomSheetListener() {
        @Override
        public void onVisibilityChanged(boolean isVisible) {
            Log.e(PkEntranceFragment.this.tag, "nextFragmentState " + isVisible);
            if (isVisible) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onResult(String fuidx, String roomid, String current_name, String headimg) {
            if (listener != null) {
                listener.onResult(fuidx, roomid, current_name, headimg);
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fm_pk_entrance;
    }

    /**
     * Fetches the PK participant summary and fills the avatars, task progress and player count; a
     * failed request only logs and leaves the views as laid out.
     */
    private void loadTopThree() {
        RequestParams params = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();
        String url = UrlBuilder2.pkParticipantsUrl();
        HttpUtils2.getAsyncWithParams(url, liveKey, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                Logger.debug("first win ===>", json.toString());
                try {
                    Gson gson = new Gson();
                    MyPKInfo myPKInfo = gson.fromJson(json.toString(), MyPKInfo.class);
                    // Only code "1" updates the views. Parse errors or null fields throw into the
                    // catch below, which logs and leaves the remaining views unchanged.
                    if (myPKInfo.getCode().equals("1")) {
                        // Each avatar slot is filled only if the list reaches it: with two
                        // entries, top1 and top2 get images and top3 keeps its layout default.
                        int topCount = myPKInfo.getData().getTop3h().size();
                        if (topCount > 0)
                            ImageLoader.getInstance().displayImage(myPKInfo.getData().getTop3h().get(0).getHeadimg(), (ImageView) contentView.findViewById(R.id.iv_pk_top1));
                        if (topCount > 1)
                            ImageLoader.getInstance().displayImage(myPKInfo.getData().getTop3h().get(1).getHeadimg(), (ImageView) contentView.findViewById(R.id.iv_pk_top2));
                        if (topCount > 2)
                            ImageLoader.getInstance().displayImage(myPKInfo.getData().getTop3h().get(2).getHeadimg(), (ImageView) contentView.findViewById(R.id.iv_pk_top3));
                        // A statu of 1 shows the task as "1/1"; any other value leaves the task
                        // text as laid out.
                        if (myPKInfo.getData().getStatu() == 1) {
                            ((TextView) contentView.findViewById(R.id.tv_pk_task)).setText("1/1");
                        }
                        ((TextView) contentView.findViewById(R.id.tv_pk_number)).setText(String.format(context.getString(R.string.string_pk_playing_number), myPKInfo.getData().getTpknum()));
                    }
                } catch (Exception e) {
                    Logger.error("排行榜数据异常" );
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.debug("first win ===>", responseString);
            }

        });
    }

    @Override
    protected void initViews() {
        loadTopThree();
        // Each of the four taps builds a fresh dialog, hooks it to stateListener and shows it
        // through the child fragment manager under its own tag.
        contentView.findViewById(R.id.tv_pk_ranklist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rankDialog = new PkRankListDialog();
                rankDialog.setListener(stateListener);
                rankDialog.show(getChildFragmentManager(), "rank");
            }
        });

        contentView.findViewById(R.id.iv_fast_begin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendDialog = new PkFriendFragment();
                friendDialog.setListener(stateListener);
                friendDialog.show(getChildFragmentManager(), "friend");
            }
        });

        contentView.findViewById(R.id.tv_my_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordDialog = new PkRecordDialog();
                recordDialog.setListener(stateListener);
                recordDialog.show(getChildFragmentManager(), "record");
            }
        });

        contentView.findViewById(R.id.tv_pk_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruleDialog = new PkRuleDialog();
                ruleDialog.setListener(stateListener);
                ruleDialog.show(getChildFragmentManager(), "rule");
            }
        });
    }

    @Override
    protected int getPeekHeight() {
        // The sheet peeks at a third of the base height, e.g. 900 px becomes 300.
        return peekHeight / 3;
    }

    /**
     * Dismisses whichever child dialogs were opened, then dismisses this sheet 500 ms later
     * through a post on its content view rather than at once.
     */
    public void dismissAll() {
        if (rankDialog != null) rankDialog.dismiss();
        if (friendDialog != null) friendDialog.dismiss();
        if (recordDialog != null) recordDialog.dismiss();
        if (ruleDialog != null) ruleDialog.dismiss();

        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }
}
