/*
 * Centred dialog, 350dp tall, that invites the viewer to join the current anchor's fan group.
 * initView binds the views with ButterKnife, loads the anchor's avatar and shows the fan group
 * name from RoomConfig. The join button posts a BaseIntEvent on the EventBus carrying the anchor
 * and viewer indexes, then closes the dialog, leaving the join itself to whichever subscriber
 * handles that event.
 */
package happy.ui.live;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.event.BaseIntEvent;
import happy.ui.base.BaseDialogFragment;
import happy.util.PixValue;
import happy.util.prefs.UserPrefs;
import happy.view.CircularImage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterFansDF extends BaseDialogFragment {

    Unbinder unbinder;
    @BindView(R.id.head)
    CircularImage vHead;
    @BindView(R.id.fans_name)
    TextView vFansName;

    public EnterFansDF() {
        gravity = Gravity.CENTER;
        DFHeight = PixValue.dip.valueOf(350f);
    }

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }

    @NonNull
    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        ImageLoader.getInstance().displayImage(RoomConfig.peerHeadImg, vHead, AppStatus.imageOptions);

        if (RoomConfig.fansGroupInfo != null) {
            if (!TextUtils.isEmpty(RoomConfig.fansGroupInfo.FansName)) {
                vFansName.setText(RoomConfig.fansGroupInfo.FansName);
                int nFanGroupLevel = RoomConfig.fansGroupInfo.nFanGroupLevel;
                // Level 2 gets the zhongtuan badge and level 3 or higher gets the datuan badge;
                // level 1 or below keeps the layout's background.
                if (nFanGroupLevel > 1) {
                    vFansName.setBackgroundResource(nFanGroupLevel == 2?R.drawable.ic_fensi_zhongtuan:R.drawable.ic_fensi_datuan);
                }
            }
        }
    }

    @OnClick(R.id.fans_join)
    void joinFans() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The anchor index is sent as a string; if a put fails the event is not posted, but
            // the dialog still closes.
            jsonObject.put("anchorIdx", String.valueOf(RoomConfig.peerid));
            jsonObject.put("fromIdx", UserPrefs.getIndex());
            EventBus.getDefault().post(new BaseIntEvent(100, 34669346, jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on initView having set unbinder; releases the view fields bound there.
        unbinder.unbind();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_enter_fans;
    }
}
