/*
 * Manages one sticker image, with optional text, over the live view, inflated once from a
 * ViewStub. When RoomConfig.isLive is set, setSticker places a local sticker that can be dragged
 * within bounds, typed into and closed. showSticker places a received sticker from fractional
 * screen coordinates and animates it there. A drag end, 800 ms of typing idle, the first layout,
 * and a close each call sendStickerState. sendStickerState packs the sticker with its fractional
 * position and Base64 text and posts it on EventBus.
 */
package happy.ui.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalveren.crystal.R;

import happy.entity.RoomConfig;
import happy.entity.ShowSticker;
import happy.entity.Sticker;
import happy.event.BaseIntEvent;
import happy.util.Logger;
import happy.util.ScreenUtil2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoStickerController {

    private ViewStub stickerStub;
    private View stickerView;
    private ImageView stickerImage;
    private EditText stickerEdit;
    private View closeButton;
    private RoomSlideHorizontalView slideView;
    private Activity activity;

    private Gson gson = new Gson();
    private boolean isInflated;
    /**
     * The sticker last given to setSticker; sendStickerState reads it for every non-close state,
     * so setSticker must run before a drag end or text idle sends state.
     */
    private Sticker sticker;

    private float deltaX;
    private float deltaY;
    private float lastTouchX;
    private float lastTouchY;
    private final int MSG_INPUT_DONE = 1000;
    private int screenWidth;
    private int screenHeight;

    /**
     * minX and maxX stay 0 until setSticker derives them from the sticker width.
     */
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;


    public VideoStickerController(Context context) {
        activity = (Activity) context;
        screenWidth = ScreenUtil2.getScreenWidth(activity);
        screenHeight = ScreenUtil2.getScreenHeight(activity);
        // Vertical drag range is the band from one fifth to three fifths of the screen height; on
        // a 1920 px screen that is 384 to 1152.
        minY = screenHeight / 5;
        maxY = screenHeight * 3 / 5;
        initViews();
    }

    private boolean isInsideBounds(float deltaX, float deltaY) {
        int[] loc = new int[2];
        stickerView.getLocationInWindow(loc);
        // A move that takes either axis out of range is rejected whole, so the sticker stops
        // rather than sliding along an edge; with width 200 on a 1080 px screen, maxX is 980, and
        // x 970 plus delta 20 gives 990, which is rejected.
        if ((loc[0] + deltaX < minX) || (loc[0] + deltaX > maxX)) {
            return false;
        }

        if ((loc[1] + deltaY < minY) || (loc[1] + deltaY > maxY)) {
            return false;
        }

        return true;
    }


    private void onCloseClick(View view) {
        stickerView.setVisibility(View.GONE);
        // Turns scrolling of the slide view back on and sends an empty sticker list.
        slideView.setCanScroll(true);
        sendStickerState(true);
    }

    private Runnable inputDoneTask = () ->
            onInputIdle();

    private void onInputIdle() {
        handler.sendEmptyMessage(MSG_INPUT_DONE);
    }

    private void moveBy(float deltaX, float deltaY) {
        if (!isInsideBounds(deltaX, deltaY)) {
            return;
        }
        // Adds to the current translation, so drags build up relative to the view's layout
        // position.
        stickerView.setTranslationX(stickerView.getTranslationX() + deltaX);
        stickerView.setTranslationY(stickerView.getTranslationY() + deltaY);
    }


    /**
     * Created on the constructing thread, so it uses that thread's Looper; MSG_INPUT_DONE ends
     * editing and sends the sticker with its current text.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_INPUT_DONE == msg.what) {
                Logger.debug("VideoSticker", "handleMessage() returned:输入完成 ");
                stickerEdit.clearFocus();
                sendStickerState(false);
            }
        }
    };


    protected void initViews() {
        stickerStub = (ViewStub) activity.findViewById(R.id.view_stub_sticker);
        // A ViewStub replaces itself with its layout when inflated and cannot be inflated again,
        // so the views below come from this single inflation.
        stickerView = stickerStub.inflate();

        stickerImage = (ImageView) stickerView.findViewById(R.id.video_sticker_image);
        stickerEdit = (EditText) stickerView.findViewById(R.id.video_sticker_edit);
        closeButton = stickerView.findViewById(R.id.video_sticker_close);
        slideView = (RoomSlideHorizontalView) activity.findViewById(R.id.liveshow_main);

        // Close, drag and text listeners are attached only in the live case; otherwise only the
        // close button is hidden.
        if (RoomConfig.isLive) {
            closeButton.setOnClickListener(this::onCloseClick);
            stickerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float curX = event.getRawX();
                    float curY = event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            lastTouchX = curX;
                            lastTouchY = curY;
                            // Returning true on ACTION_DOWN is what makes the view receive the
                            // following MOVE and UP events.
                            return true;
                        }
                        case MotionEvent.ACTION_MOVE:
                            deltaX = curX - lastTouchX;
                            deltaY = curY - lastTouchY;
                            moveBy(deltaX, deltaY);
                            // The last position updates even when moveBy rejects the step, so
                            // rejected motion is dropped rather than saved up.
                            lastTouchX = curX;
                            lastTouchY = curY;
                            return true;
                        case MotionEvent.ACTION_UP: {
                            // The state is sent once at the end of a drag, not on every move.
                            sendStickerState(false);
                            return true;
                        }
                    }

                    return false;
                }
            });

            stickerEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Logger.debug("VideoSticker", "onTextChanged() returned: " + "");
                    // Debounce: each change cancels the pending task and posts it again, so
                    // MSG_INPUT_DONE fires only after 800 ms without a change.
                    handler.removeCallbacks(inputDoneTask);
                    handler.postDelayed(inputDoneTask, 800);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Logger.debug("VideoSticker", "onTextChanged() returned: " + "2222");
                }
            });

            stickerEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        stickerEdit.requestFocus();
                        stickerEdit.setFocusableInTouchMode(true);
                        stickerEdit.setFocusable(true);
                        stickerEdit.setCursorVisible(true);
                    } else {
                        stickerEdit.clearFocus();
                        stickerEdit.setCursorVisible(false);
                    }
                }

            });
            // Scrolling of the liveshow_main view is turned off in the live case; onCloseClick
            // turns it back on.
            slideView.setCanScroll(false);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }


    public void hide() {
        stickerView.setVisibility(View.GONE);
        stickerEdit.setVisibility(View.GONE);
        stickerImage.setVisibility(View.GONE);
        // With isInflated false, the next showSticker waits for a layout pass before it animates.
        isInflated = false;
    }

    public void animateTo(float toX, float toY) {
        int[] loc = new int[2];
        stickerView.getLocationInWindow(loc);
        Logger.info("VideoSticker", "setLayout 坐标 location x = " + loc[0] + ", y = " + loc[1]);
        Logger.info("VideoSticker", "setLayout 坐标 x = " + toX + ", y = " + toY);

        // Offsets are measured from the current window position: from (100, 300) to (540, 960) the
        // view moves by 440 and 660. fillAfter keeps it drawn there, but the view's translation
        // properties stay unchanged.
        Animation animation = new TranslateAnimation(0, toX - loc[0], 0, toY - loc[1]);
        animation.setDuration(300);
        animation.setFillAfter(true);
        stickerView.startAnimation(animation);
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
        Logger.info("VideoSticker", "setSticker " + this.sticker);

        ViewGroup.LayoutParams lpImage = stickerImage.getLayoutParams();
        lpImage.width = sticker.width;
        lpImage.height = sticker.height;
        stickerImage.setLayoutParams(lpImage);

        // A sticker may stick out by half its width on either side: for width 200 on a 1080 px
        // screen, x may run from -100 to 980.
        minX = -sticker.width / 2;
        maxX = screenWidth - sticker.width / 2;

        if (!this.sticker.img_url.startsWith("http"))
            this.sticker.img_url = "http://" + this.sticker.img_url;
        ImageLoader.getInstance().displayImage(this.sticker.img_url, stickerImage);

        if (sticker.type == 2) {
            stickerEdit.setVisibility(View.VISIBLE);
            stickerEdit.setText("");
            // padding_bottom is set to 35 on the passed sticker before the edit box is sized: a
            // 300x200 sticker with padding 20 left, 20 right and 30 top gives a 260x135 box.
            sticker.padding_bottom = 35;
            RelativeLayout.LayoutParams lpEdit = (RelativeLayout.LayoutParams) stickerEdit.getLayoutParams();
            lpEdit.width = sticker.width - sticker.padding_left - sticker.padding_right;
            lpEdit.height = sticker.height - sticker.padding_top - sticker.padding_bottom;
            lpEdit.bottomMargin = sticker.padding_bottom;
            stickerEdit.setLayoutParams(lpEdit);
            stickerEdit.requestFocus();
        } else {
            stickerEdit.setVisibility(View.GONE);
        }
        stickerView.setVisibility(View.VISIBLE);
        stickerImage.setVisibility(View.VISIBLE);
        // Waits until the view has a real width, then sends the first state once and removes the
        // listener so it does not fire again.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.debug("VideoSticker", "vSticker.getWidth() = " + stickerView.getWidth());
                if (stickerView.getWidth() > 0) {
                    sendStickerState(false);
                    stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        slideView.setCanScroll(false);
    }

    public void showSticker(ShowSticker sticker) {
        Logger.info("VideoSticker", "showSticker " + sticker);
        if (sticker == null) {
            hide();
            return;
        }
        stickerView.setVisibility(View.VISIBLE);
        stickerImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lpImage = stickerImage.getLayoutParams();
        lpImage.width = sticker.width;
        lpImage.height = sticker.height;
        stickerImage.setLayoutParams(lpImage);

        if (!sticker.img_url.startsWith("http"))
            sticker.img_url = "http://" + sticker.img_url;
        ImageLoader.getInstance().displayImage(sticker.img_url, stickerImage);

        if (sticker.type == 2) {
            stickerEdit.setVisibility(View.VISIBLE);
            // The received text is Base64-decoded in place on the passed object, and the box is
            // disabled so a viewer cannot edit it.
            sticker.text = new String(Base64.decode(sticker.text.getBytes(), Base64.NO_WRAP));
            stickerEdit.setText(sticker.text);
            stickerEdit.setEnabled(false);
            RelativeLayout.LayoutParams lpEdit = (RelativeLayout.LayoutParams) stickerEdit.getLayoutParams();
            lpEdit.width = sticker.width - sticker.padding_left - sticker.padding_right;
            lpEdit.height = sticker.height - sticker.padding_top - sticker.padding_bottom;
            lpEdit.bottomMargin = sticker.padding_bottom;
            stickerEdit.setLayoutParams(lpEdit);
        } else {
            stickerEdit.setVisibility(View.GONE);
        }
        // Origins are fractions of the screen, so 0.5 on a 1080 px wide screen gives x 540.
        float x = sticker.origin_x * screenWidth;
        float y = sticker.origin_y * screenHeight;
        // On the first show, or after hide, the animation waits until the view has a width; after
        // that it starts at once.
        if (!isInflated) {
            isInflated = true;
            stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.debug("VideoSticker", "vSticker.getWidth() = " + stickerView.getWidth());
                    if (stickerView.getWidth() > 0) {
                        animateTo(x, y);
                        stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            animateTo(x, y);
        }
    }

    private void sendStickerState(boolean isClose) {
        try {
            Logger.info("VideoSticker", "sendStickerState");
            JSONObject payload = new JSONObject();
            payload.put("fromid", RoomConfig.peerid);
            JSONArray stickers = new JSONArray();

            if (!isClose) {
                // The Sticker goes through Gson JSON into ShowSticker, so only fields that both
                // types share carry over.
                payload.put("operation_id", sticker.id);

                String json = gson.toJson(sticker);

                ShowSticker showSticker = new ShowSticker(new JSONObject(json));
                int[] loc = new int[2];
                stickerView.getLocationOnScreen(loc);
                // Position becomes a screen fraction: x 270 on a 1080 px screen gives 0.25.
                showSticker.origin_x = loc[0] / (float) screenWidth;
                showSticker.origin_y = loc[1] / (float) screenHeight;
                // Locale.US keeps the decimal separator a dot, which Float.parseFloat requires;
                // the two-decimal format rounds 0.2537 to 0.25.
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                showSticker.origin_x = Float.parseFloat(df.format(showSticker.origin_x));
                showSticker.origin_y = Float.parseFloat(df.format(showSticker.origin_y));

                if (showSticker.type == 2) {
                    showSticker.text = stickerEdit.getText().toString();
                    // NO_WRAP keeps the encoded text on a single line with no line breaks.
                    showSticker.text = new String(Base64.encode(showSticker.text.getBytes(), Base64.NO_WRAP)).trim();
                } else {
                    showSticker.text = "";
                }
                json = gson.toJson(showSticker);

                JSONObject objSticker = new JSONObject(json);
                stickers.put(objSticker);
            } else {
                // A close sends operation_id 0 with an empty pasterArray.
                payload.put("operation_id", 0);

            }

            payload.put("pasterArray", stickers);

            EventBus.getDefault().post(new BaseIntEvent(100, 34669330, payload));
        } catch (JSONException e) {
            // If building the JSON fails, nothing is posted.
            e.printStackTrace();
        }
    }
}
