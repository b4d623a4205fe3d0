/*
 * Centred dialog listing pending mic requests taken from RoomMessageHandler's shared micUserList.
 * reload copies that list into micUsers, the list the adapter displays, and refreshes the view.
 * The dialog reloads when it receives event 34669185, or value event 983057. Answering a request
 * posts the decision, removes it from both lists, broadcasts 34669185 so listeners reload, and
 * closes the dialog.
 */
package happy.ui.voice.df;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalveren.crystal.R;

import happy.entity.MicUserInfo;
import happy.event.BaseIntEvent;
import happy.event.CountedEvent;
import happy.event.ValueArgsEvent;
import happy.socket.RoomMessageHandler;
import happy.ui.base.BaseDialogFragment;
import happy.ui.voice.adapter.VoiceUserListAdapter;
import happy.util.DensityUtil;
import happy.util.EmptyUtil;
import happy.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceMicUserListDF extends BaseDialogFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private TextView emptyText;
    private RecyclerView recyclerView;
    private VoiceUserListAdapter adapter;
    /**
     * The adapter is built on this exact list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<MicUserInfo> micUsers = new ArrayList<>();
    private View emptyView;


    private void loadMicUsers() {
        micUsers.clear();
        // An empty shared list leaves micUsers empty, and refreshList then shows the empty view.
        if (EmptyUtil.isEmptyCollection(RoomMessageHandler.getInstance().micUserList))
            return;
        micUsers.addAll(RoomMessageHandler.getInstance().micUserList);
        // The copy is run through GeneralUtils.removeDuplicates before display.
        GeneralUtils.removeDuplicates(micUsers);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        // The empty view is only attached when there are no rows.
        if (EmptyUtil.isEmptyCollection(micUsers))
            adapter.setEmptyView(this.emptyView);
    }

    private void reload() {
        loadMicUsers();
        refreshList();
    }

    @NonNull
    @Override
    protected void initView(View contentView) {
        // Registered here and unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        recyclerView = contentView.findViewById(R.id.voice_users_rl);
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.include_empty_view, null);
        emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText("虚位已待");
        emptyText.setBackgroundResource(R.drawable.voice_users_no_bg);
        emptyText.setTextColor(getResources().getColor(R.color.voice_empty_tv));
        emptyView.setBackgroundColor(getContext().getResources().getColor(com.welnetro.solo.R.color.white));
        adapter = new VoiceUserListAdapter(micUsers);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ValueArgsEvent valueArgsEvent) {
        int id = valueArgsEvent.type;
        switch (id) {
            case 983057:
            case 34669185:
                reload();
                break;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int seat = micUsers.get(position).seat;
        String userId = micUsers.get(position).userId;
        // Only the agree button sends 1. Any other child click sends 0.
        int type = 0;
        switch (view.getId()) {
            case R.id.iv_voice_agree:
                //同意
                type = 1;
                break;
        }
        EventBus.getDefault().post(new BaseIntEvent(100, 983060, userId, seat, type));
        // removeUser posts 34669185, and this dialog is itself subscribed to it, so it reloads
        // from the shared list as well.
        removeUser(position);
        this.dismissAllowingStateLoss();
    }

    private void removeUser(int position) {
        // Positions past the end are ignored.
        if (position >= micUsers.size())
            return;
        MicUserInfo removed = micUsers.remove(position);
        if (EmptyUtil.isEmpty(removed))
            return;
        // The request is also removed from the shared list, so a later reload does not bring it
        // back.
        RoomMessageHandler.getInstance().micUserList.remove(removed);
        refreshList();
        EventBus.getDefault().post(new CountedEvent(34669185));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fixed width of 316dp, converted to pixels, with the height wrapping the content.
        setWindowAttr(Gravity.CENTER, DensityUtil.dp2px(316f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.df_voice_mic_users;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(CountedEvent countedEvent) {
        int id = countedEvent.type;
        switch (id) {
            case 34669185:
                reload();
                break;
        }
    }
}
