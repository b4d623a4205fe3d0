/*
 * A playback control bar shown as its own panel window over the lower edge of an anchor view. The
 * Context-only constructors build that window with this view as its content. The XML constructor
 * uses itself as the root and wires controls from its inflated children. setAnchorView inflates
 * the media_controller layout and binds the buttons, seek bar and time labels to the
 * MediaPlayerControl given to setMediaPlayer. showFor adds the window, and a Handler then
 * refreshes progress about once a second while playing and hides the bar after the timeout.
 * setMediaPlayer should come before keys or clicks arrive, since those paths call the player
 * without a null check.
 */
package happy.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalveren.crystal.R;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;

public class myMediaController extends FrameLayout {

    /**
     * Both share one buffer; formatTime clears it before every use.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private MediaPlayerControl mediaPlayer;
    private ProgressBar progressBar;
    private TextView currentTimeView, totalTimeView;
    private View anchorView;
    /**
     * True only for the XML constructor. In that case the ffwd, rew, next and prev visibility is
     * left as the layout sets it.
     */
    private boolean isCompact;
    /**
     * Tracks whether decorView is currently added to the WindowManager.
     */
    private boolean showing;
    /**
     * When false, next and prev are hidden in non-compact mode.
     */
    private boolean showNextPrev;
    private boolean showFfwdRew;
    /**
     * True while the user drags the seek bar. updateProgress leaves the views alone while it is
     * set.
     */
    private boolean dragging;
    private WindowManager windowManager;
    private Window window;
    private View decorView;
    private View.OnClickListener prevListener, nextListener;
    private ImageButton pauseButton, ffwdButton, rewButton, nextButton, prevButton;
    private View rootView;
    private Context context;

    public myMediaController(Context context) {
        super(context);
        this.context = context;
        showFfwdRew = true;
        initWindow();
    }

    public myMediaController(Context context, boolean useFastForward) {
        super(context);
        this.context = context;
        showFfwdRew = useFastForward;
        initWindow();
    }

    public myMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No window is created here, so windowManager and decorView stay null, and onFinishInflate
        // wires controls from this view's own children.
        rootView = this;
        this.context = context;
        showFfwdRew = true;
        isCompact = true;
    }

    @Override
    public void onFinishInflate() {
        if (rootView != null)
            initControls(rootView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first press of these keys toggles playback, so holding a key does not toggle
        // again on repeats.
        if (event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE)) {
            doPauseResume();
            showFor(3000);
            if (pauseButton != null)
                pauseButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            // The stop key only pauses and keeps the position.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePausePlay();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Volume keys pass through without restarting the hide timer.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        } else {
            // Any other key restarts the 3-second timer before normal dispatch.
            showFor(3000);
            return super.dispatchKeyEvent(event);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        // Does nothing until setAnchorView has been called.
        if (anchorView == null) return;
        if (showing) {
            try {
                // The refresh loop is stopped first so it does not post again for a removed
                // window.
                handler.removeMessages(SHOW_PROGRESS);
                windowManager.removeView(decorView);
            } catch (IllegalArgumentException ex) {
                Log.w("myMediaController", "already removed");
            }
            showing = false;
        }
    }

    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // The one-hour timeout keeps the bar up while dragging, and the refresh loop is
            // stopped so it does not move the thumb under the finger.
            showFor(3600000);
            dragging = true;
            handler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser)
                return;

            // The bar runs from 0 to 1000. For a 3,000,000 ms duration, progress 250 gives 750,000
            // ms. The long math avoids the int overflow that 3,000,000 × 1000 would cause.
            long newPosition = ((long) mediaPlayer.getDuration() * progress) / 1000L;
            // Playback seeks continuously during the drag, not only when it ends.
            mediaPlayer.seekTo((int) newPosition);
            if (currentTimeView != null) {
                currentTimeView.setText(formatTime((int) newPosition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            // After the drag the bar is refreshed, the 3-second hide timer restarts and the
            // progress loop resumes.
            updateProgress();
            updatePausePlay();
            showFor(3000);
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    private void updateButtonStates() {
        try {
            // Buttons are only disabled here. setEnabled(true) re-enables them before calling
            // this, so only unsupported actions end up off. If a can* call raises
            // IncompatibleClassChangeError, the remaining checks are skipped.
            if (pauseButton != null && !mediaPlayer.canPause()) {
                pauseButton.setEnabled(false);
            }
            if (rewButton != null && !mediaPlayer.canSeekBackward()) {
                rewButton.setEnabled(false);
            }
            if (ffwdButton != null && !mediaPlayer.canSeekForward()) {
                ffwdButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
        }
    }

    private OnClickListener playPauseListener = new OnClickListener() {
        public void onClick(View v) {
            doPauseResume();
            showFor(3000);
        }
    };

    private void doPauseResume() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        // No icon is set until the control views exist.
        if (rootView == null || pauseButton == null)
            return;
        if (mediaPlayer.isPlaying()) {
            pauseButton.setImageResource(android.R.drawable.ic_media_pause);
        } else {
            pauseButton
                    .setImageResource(android.R.drawable.ic_media_play);
        }
    }

    private OnClickListener rewindListener = new OnClickListener() {
        public void onClick(View v) {
            int pos = mediaPlayer.getCurrentPosition();
            // Rewind jumps 5 seconds back and fast forward 15 seconds ahead; each then refreshes
            // the bar and restarts the hide timer.
            pos -= 5000;
            mediaPlayer.seekTo(pos);
            updateProgress();
            showFor(3000);
        }
    };

    private OnClickListener fastForwardListener = new OnClickListener() {
        public void onClick(View v) {
            int pos = mediaPlayer.getCurrentPosition();
            pos += 15000;
            mediaPlayer.seekTo(pos);
            updateProgress();
            showFor(3000);
        }
    };

    private void initControls(View rootView) {
        pauseButton = (ImageButton) rootView.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(playPauseListener);
        }
        ffwdButton = (ImageButton) rootView.findViewById(R.id.ffwd);
        // In compact mode these buttons keep the visibility from the layout.
        if (ffwdButton != null && !isCompact) {
            ffwdButton.setVisibility(showFfwdRew ? View.VISIBLE : View.GONE);
        }

        rewButton = (ImageButton) rootView.findViewById(R.id.rew);
        if (rewButton != null && !isCompact) {
            rewButton.setVisibility(showFfwdRew ? View.VISIBLE : View.GONE);
        }

        nextButton = (ImageButton) rootView.findViewById(R.id.next);
        if (nextButton != null && !isCompact && !showNextPrev) {
            nextButton.setVisibility(View.GONE);
        }

        prevButton = (ImageButton) rootView.findViewById(R.id.prev);
        if (prevButton != null && !isCompact && !showNextPrev) {
            prevButton.setVisibility(View.GONE);
        }

        progressBar = (ProgressBar) rootView.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) progressBar;
                seeker.setOnSeekBarChangeListener(seekListener);
            }
            // The 0–1000 scale matches the conversions in onProgressChanged and updateProgress.
            progressBar.setMax(1000);
        }

        totalTimeView = (TextView) rootView.findViewById(com.zalveren.crystal.R.id.time);
        currentTimeView = (TextView) rootView.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // next and prev are enabled only when a listener is set.
        updateNavButtons();
    }

    private void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            // Takes the last public method whose name ends in makeNewWindow and uses it to create
            // the window. Where the platform has no such factory, a dialog's window is used.
            Class PolicyManager = Class.forName("com.android.internal.policy.PolicyManager");
            Method[] methods = PolicyManager.getMethods();
            Method makeNewWindowMethod = null;
            int i = 0;
            for (i = 0; i < methods.length; i++) {
                if (methods[i].getName().endsWith("makeNewWindow"))
                    makeNewWindowMethod = methods[i];
            }
            // When no method matched, makeNewWindowMethod is null, and the resulting
            // NullPointerException is caught below, which also leads to the dialog window.
            window = (Window) makeNewWindowMethod.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
            window = new android.app.Dialog(context).getWindow();
        }

        // The window is tied to the app's WindowManager with no token.
        window.setWindowManager(windowManager, null, null);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        decorView = window.getDecorView();
        // A down touch on the panel's decor view hides a showing bar. The listener returns false,
        // so the event is not consumed.
        decorView.setOnTouchListener(touchListener);
        window.setContentView(this);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Volume keys pressed while this window has focus adjust the music stream.
        window.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Child buttons get focus before this container.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (showing) {
                    hide();
                }
            }
            return false;
        }
    };

    public void setMediaPlayer(MediaPlayerControl player) {
        mediaPlayer = player;
        // The play or pause icon updates at once to match the new player.
        updatePausePlay();
    }

    public void setAnchorView(View view) {
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        // Each call drops the old children and inflates and wires a fresh control layout.
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflate.inflate(R.layout.media_controller, null);
        initControls(rootView);
        return rootView;
    }

    private void updateNavButtons() {

        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            // A button with no listener stays disabled.
            nextButton.setEnabled(nextListener != null);
        }

        if (prevButton != null) {
            prevButton.setOnClickListener(prevListener);
            prevButton.setEnabled(prevListener != null);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (ffwdButton != null) {
            ffwdButton.setEnabled(enabled);
        }
        if (rewButton != null) {
            rewButton.setEnabled(enabled);
        }

        if (nextButton != null) {
            // next and prev need both the enabled flag and a listener.
            nextButton.setEnabled(enabled && nextListener != null);
        }

        if (prevButton != null) {
            prevButton.setEnabled(enabled && prevListener != null);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        // After the general enable, actions the player cannot do are disabled again.
        updateButtonStates();
        super.setEnabled(enabled);
    }

    private final int SHOW_PROGRESS = 2;
    private final int FADE_OUT = 1;
    /**
     * Created on the constructing thread's Looper, so it should be built on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    pos = updateProgress();
                    // The loop continues only while not dragging, showing and playing. The next
                    // tick is aligned to the next whole playback second: at 12,345 ms it waits 655
                    // ms.
                    if (!dragging && showing && mediaPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    private int updateProgress() {
        // Returns 0 with no player or during a drag, leaving the views unchanged.
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            // An unknown or zero duration leaves the bar's value as it was and avoids a division
            // by zero.
            if (duration > 0) {
                // 30,000 ms of 120,000 gives 250 of 1000.
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage, 0 to 100, is scaled to the 0–1000 bar.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(position));

        return position;
    }

    private String formatTime(int timeMs) {
        // 3,725,000 ms gives 3725 s, shown as "1:02:05"; 65,000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Clearing the shared builder stops the Formatter from appending to the previous text.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the bar restarts the 3-second timer and is consumed.
        showFor(3000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        showFor(3000);
        // A trackball event restarts the timer but is not consumed.
        return false;
    }

    public void showDefault() {
        showFor(3000);
    }

    public void showFor(int timeout) {
        // The window is added only once. Calls while it is showing only refresh the state and the
        // timer.
        if (!showing && anchorView != null) {
            updateProgress();
            if (pauseButton != null)
                pauseButton.requestFocus();
            updateButtonStates();

            int[] anchorPos = new int[2];
            anchorView.getLocationOnScreen(anchorPos);

            WindowManager.LayoutParams p = new WindowManager.LayoutParams();
            p.gravity = Gravity.TOP;
            p.width = anchorView.getWidth();
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.x = 0;
            // Measured at the anchor's width with unbounded height to learn how tall the panel is.
            decorView.measure(View.MeasureSpec.makeMeasureSpec(p.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Lines the panel's bottom up with the anchor's bottom. An anchor at y 200 with height
            // 600 and a panel 120 high gives y 680.
            p.y = anchorPos[1] + anchorView.getHeight() - decorView.getMeasuredHeight();
            p.format = PixelFormat.TRANSLUCENT;
            p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            p.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            p.token = null;
            p.windowAnimations = 0;
            windowManager.addView(decorView, p);
            showing = true;
        }
        updatePausePlay();
        // The progress loop restarts on every call, whether or not the window was just added.
        handler.sendEmptyMessage(SHOW_PROGRESS);

        Message msg = handler.obtainMessage(FADE_OUT);
        // A timeout of 0 means no auto-hide from this call, but an earlier pending FADE_OUT is not
        // removed and still fires.
        if (timeout != 0) {
            handler.removeMessages(FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * The player this bar drives. Times are in milliseconds, as formatTime reads them, and
     * getBufferPercentage is expected from 0 to 100, since it is multiplied by 10 for the 0–1000
     * bar.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }
}
