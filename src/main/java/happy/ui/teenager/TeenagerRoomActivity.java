/*
 * The teen-mode live room. It plays one peer's stream, taken from the static RoomConfig fields, in
 * a VideoTxPlayFragment, and shows the peer's head, level, nickname and id. onCreate goes through
 * initRoomOrRestart, which sets AppStatus.isInRoom, keeps the screen on, builds the views and
 * starts the video. The back key, the close button and onDestroy all call resetRoomState, which
 * clears isInRoom and removes the fragment. A blurred copy of the peer head becomes the player's
 * background.
 */
package happy.ui.teenager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.JniNative.NativeImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.application.AppStatus;
import happy.entity.RoomConfig;
import happy.ui.base.BaseActivity;
import happy.ui.live.VideoTxPlayFragment;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.util.ViewUtils;
import happy.view.CircularImage;

public class TeenagerRoomActivity extends BaseActivity {

    private ViewGroup rootView;
    /**
     * Built from the peer head on the first startVideo and reused if the video is started again.
     */
    private Drawable blurredBackground;
    private VideoTxPlayFragment videoFragment;
    private View videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRoomOrRestart(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideViewKeyboard(rootView);
        // Can run a second time after exitRoom. Because closeVideo nulls the fragment, the repeat
        // call only clears isInRoom again.
        resetRoomState();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event, with repeat count 0, leaves the room; repeats from a held key
        // go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        rootView = (ViewGroup) findViewById(R.id.view_root);
        Button closeButton = (Button) findViewById(R.id.room_close);
        closeButton.setOnClickListener(v -> exitRoom());
        CircularImage imageView = (CircularImage) findViewById(R.id.peer_image);
        ImageLoader.getInstance().displayImage(RoomConfig.peerHeadImg, imageView, AppStatus.imageOptions);
        ImageView levelView = (ImageView) findViewById(R.id.peer_level);
        levelView.setImageResource(Utility.getLevelIconResId(this, RoomConfig.baseLevel));
        TextView nickNameView = (TextView) findViewById(R.id.peer_nickname);
        nickNameView.setText(RoomConfig.NikeName);
        TextView peerIdView = (TextView) findViewById(R.id.peer_id);
        peerIdView.setText(String.valueOf(RoomConfig.peerid));
    }

    private void exitRoom() {
        resetRoomState();
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * Once removed, the fragment reference is nulled, so later calls do nothing. Any exception
     * from closing or committing is logged rather than thrown.
     */
    private void closeVideo() {
        Logger.info(TAG, "closeVideo");
        try {
            if (videoFragment != null) {
                videoFragment.close();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(videoFragment);
                ft.commit();
                videoFragment = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void initRoomOrRestart(Bundle savedInstanceState) {
        // Restored from saved state: relaunch the app instead of rebuilding the room
        if (savedInstanceState != null) {
            Logger.debug(TAG, "devtag savedInstanceState is not null");
            ToastUtil.showToast(R.string.room_init_exception);
            // The launch intent can be null. CLEAR_TOP is added only when it exists, before the
            // app is relaunched and this room finishes.
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            finish();
            return;
        }
        // isInRoom is set only on the normal path, after the saved-state check has returned.
        AppStatus.isInRoom = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_teenageer_room);
        initView();
        startVideo();
    }

    private void startVideo() {
        Logger.info(TAG, "initVideoData");
        // Removes any earlier fragment first, so only one player is attached to ly_video at a
        // time.
        closeVideo();
        // This runs after initView in initRoomOrRestart, which matters because blurBackground
        // needs rootView to be set.
        if (blurredBackground == null) {
            blurBackground();
        }
        if (videoView == null) {
            videoView = findViewById(R.id.ly_video);
        }
        // Created with 0 and the peer id from RoomConfig. The stream path is applied right after
        // the add transaction is committed.
        videoFragment = VideoTxPlayFragment.newInstance(0, RoomConfig.peerid);
        videoFragment.setBackgroundDrawable(blurredBackground);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.ly_video, videoFragment, "video");
        ft.commit();
        videoFragment.applyPath(RoomConfig.PlayUrl);
    }

    private void resetRoomState() {
        AppStatus.isInRoom = false;
        closeVideo();
    }

    void blurBackground() {
        // The root's own background is cleared before the cropped peer head is blurred onto it;
        // the resulting drawable is what the player fragment receives.
        rootView.setBackground(null);
        Bitmap source = ViewUtils.loadCroppedImage(this, RoomConfig.peerHeadImg);
        this.blurredBackground = NativeImage.blurBitmapToView(source, rootView, this);
    }

}
