/*
 * Shows a 300dp-high bottom sheet listing the stored message-centre entries of one type for the
 * current user, inside a RoomActivity. onCreate marks that type as read and loads its rows from
 * MessageCenterDao. It then shows the first row's sender name, or the no-data view when there are
 * none, and appends all rows to the list view. While it is open, AppStatus holds messageType as
 * the pending room id; the left button and back-button cancellation set it back to 0.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.db.MessageCenterDao;
import happy.entity.MessageCenterContent;
import happy.ui.live.RoomActivity;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;
import happy.view.MessageCenterContentView;
import listener.ItemImageClickListener;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterDialog extends Dialog {

    private MessageCenterContentView messageView;
    private RelativeLayout leftLayout;
    private TextView fromNameView;
    private int messageType;
    private RoomActivity roomActivity;
    private List<MessageCenterContent> messages;
    private TextView noDataView;

    public MessageCenterDialog(@NonNull Context context, int mType) {
        super(context);
        messageType = mType;
        // The context must be a RoomActivity; any other context makes this cast throw
        // ClassCastException.
        roomActivity = (RoomActivity) context;
    }

    /**
     * Clears the pending value set in onCreate, as cancelling with the back button does.
     */
    private void onLeftClick(View view) {
        resetStatus();
        dismiss();
    }

    private void initWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        // A null background removes the window's default background, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(null);
        // Full width and 300dp high, converted to pixels against the activity.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Utility.dp2px(roomActivity, 300));
        getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
    }

    public void resetStatus() {
        AppStatus.setPendingRoomId(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_message_content);
        initWindow();
        // Outside taps do not close it. The left button and the back button reset the pending
        // value.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> resetStatus());
        // Stored here and cleared by resetStatus through the cancel listener above or the left
        // button.
        AppStatus.setPendingRoomId(messageType);

        messages = new ArrayList<>();

        leftLayout = findViewById(R.id.rl_left);
        fromNameView = findViewById(R.id.tv_from_name);
        noDataView = findViewById(R.id.message_no_data);
        messageView = findViewById(R.id.chid_listview);
        messageView.setSpecialUpCenter(true);

        leftLayout.setOnClickListener(v -> onLeftClick(v));

        //set this message type status read

        MessageCenterDao.getInstance(getContext()).setUnreadByFrom(messageType, Integer.parseInt(UserPrefs.getIndex()), 0);

        //query all message by messageType
        List<MessageCenterContent> messageContents = MessageCenterDao.getInstance(getContext()).getMessageContents(messageType, Integer.parseInt(UserPrefs.getIndex()));
        // The header shows the sender of the first row; an empty result shows the no-data view
        // instead, and nothing is appended.
        if (messageContents.size() > 0) {
            MessageCenterContent messageCenterContent = messageContents.get(0);
            fromNameView.setText(messageCenterContent.getFrom_name());
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        messages.addAll(messageContents);
        messageView.appendMessages(messages);

        messageView.setRecyclerViewItemImageViewClickListener(new ItemImageClickListener() {
        });


    }

}
