/*
 * Shows a full-screen dialog where the user places copies of one gift image along a path, then
 * posts the placed positions as an event. onCreate unpacks the arguments written by newInstance.
 * setupDialog binds the views, starts the async bitmap load in initGift and reads the template
 * paths in loadPoints. Tapping a template hands its points to the CustomView, whose count callback
 * drives the hint, the counter text and the send button, and sending is only enabled once
 * MAX_COUNT items are drawn. Two user templates per user id are kept in internal files and
 * overwritten with the save button.
 */
package happy.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zalveren.crystal.R;

import org.greenrobot.eventbus.EventBus;

import happy.entity.GiftArrayIndex;
import happy.entity.GiftItemEntity;
import happy.entity.GiftPosition;
import happy.entity.UserInformation;
import happy.event.BaseIntEvent;
import happy.util.FileStorageUtils;
import happy.util.ScreenUtil2;
import happy.util.ToastUtil;
import happy.view.CustomView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GiftDrawDialog extends BaseDialogFragment implements View.OnClickListener {
    private CustomView drawView;
    private TextView clearButton, sendButton, saveButton, numberText;
    private ImageView luckView, loveView, diamondView, backButton, hintView, user1View, user2View;
    private List<View> templateViews;

    /**
     * Shared buffer for scalePoints: every preset tap clears and refills this same list instead of
     * building a new one.
     */
    private ArrayList<PointF> scaledPoints = new ArrayList<>();
    /**
     * Preset paths are read from the asset as ratios of the drawing area, while the two user paths
     * hold whatever getGiftPointF returned when they were saved.
     */
    private ArrayList<PointF> luckPoints = new ArrayList<>();
    private ArrayList<PointF> lovePoints = new ArrayList<>();
    private ArrayList<PointF> diamondPoints = new ArrayList<>();
    private ArrayList<PointF> user1Points = new ArrayList<>();
    private ArrayList<PointF> user2Points = new ArrayList<>();

    private List<GiftPosition> positions;
    /**
     * 0 before any tap, 1 love, 2 luck, 3 diamond, 4 and 5 the user templates; only 4 and 5 pick a
     * save file and the empty-canvas note.
     */
    private int selectedType = 0;
    /**
     * Used both as the send threshold and as the target shown in the counter text.
     */
    private static int MAX_COUNT = 50;

    private Bitmap giftBitmap;
    private String giftType, giftId, giftImg, giftName, toName;
    private int toIdx;

    /**
     * 取消已选择的模板，并选中点击的模板
     */
    private void selectTemplate(View v) {
        // Clears the overlay image on every template view, skipping null entries, so only the
        // tapped view keeps the chosen mark.
        for (int i = 0; i < templateViews.size(); i++) {
            if (templateViews.get(i) != null)
                ((ImageView) templateViews.get(i)).setImageResource(0);
        }
        ((ImageView) v).setImageResource(R.drawable.choose_template);
    }

    private void resetCanvas() {
        // The hint and a disabled send button are set here before the canvas is cleared, so the
        // controls already match an empty canvas.
        hintView.setVisibility(View.VISIBLE);
        setSendEnabled(false);
        drawView.stopAndClear();
    }

    /**
     * 设置保存按钮可用状态
     */
    private void setClearEnabled(boolean enabled) {
        // Although named for clearing, this toggles the save button, which onClick enables only
        // for the two user templates.
        saveButton.setEnabled(enabled);
        if (enabled) {
            saveButton.setBackgroundResource(R.drawable.shape_draw_gift_textview_clear);
        } else {
            saveButton.setBackgroundResource(R.drawable.shape_draw_gift_textview_enable);
        }
    }

    /**
     * 设置发送按钮可用状态
     */
    private void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
        if (enabled) {
            sendButton.setBackgroundResource(R.drawable.shape_draw_gift_textview_send);
        } else {
            sendButton.setBackgroundResource(R.drawable.shape_draw_gift_textview_enable);
        }
    }

    public static GiftDrawDialog newInstance(GiftItemEntity entity, int toIdx, String toName) {
        GiftDrawDialog dialog = new GiftDrawDialog();
        Bundle bundle = new Bundle();
        bundle.putString("gift_type", entity.sType);
        // The index is turned into a string here, and sendGift later parses it back with
        // Integer.parseInt.
        bundle.putString("gift_id", "" + entity.getIndex());
        bundle.putString("gift_img", entity.GiftImg);
        bundle.putString("gift_name", entity.sItemname);
        bundle.putInt("to_idx", toIdx);
        bundle.putString("to_name", toName);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void initGift(String gift) {
        // 加载礼物图片
        Log.i("MDY", "initGift=" + gift);
        ImageLoader.getInstance().loadImage(gift
                , new ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The gift bitmap arrives asynchronously; both a failed load and a null
                        // bitmap dismiss the dialog.
                        if (bitmap == null) {
                            dismiss();
                        }
                        giftBitmap = bitmap;
                        drawView.showBitmap(giftBitmap, true);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                        dismiss();
                    }
                });
        hintView.setVisibility(View.VISIBLE);
        // Starts the counter at zero before any item is drawn.
        numberText.setText(getString(R.string.app_string_draw_gift_number, 0, giftName, MAX_COUNT));
        drawView.setDrawNumberCallBack(new CustomView.DrawNumberCallback() {
            @Override
            public void onDrawNumberChanged(int num) {
                // Called by the view whenever its item count changes.
                hintView.setVisibility(num > 0 ? View.GONE : View.VISIBLE);
                // With MAX_COUNT 50, a count of 49 keeps send off and shows the progress text; 50
                // enables send and switches to the end text.
                setSendEnabled(num >= MAX_COUNT);
                // For a user template with nothing drawn yet, a note about saving replaces the
                // count.
                if ((selectedType == 4 || selectedType == 5) && num == 0) {
                    numberText.setText("此为自定义礼物模板，可保存下次使用");
                } else if (num < MAX_COUNT) {
                    numberText.setText(getString(R.string.app_string_draw_gift_number, num, giftName, MAX_COUNT));
                } else {
                    numberText.setText(getString(R.string.app_string_draw_gift_end, num, giftName));
                }
            }
        });
    }

    private void loadPoints() {
        // Reads the whole asset into a string in 1024-byte chunks.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open("gift_position.json");
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                // Each chunk is decoded on its own with the platform default charset.
                stringBuilder.append(new String(buffer, 0, length));
            }
            inputStream.close();
            Gson gson = new Gson();
            GiftPosition[] pArray = gson.fromJson(stringBuilder.toString(), GiftPosition[].class);
            positions = Arrays.asList(pArray);
            // Array order is fixed: entry 0 is luck, 1 love, 2 diamond; an array with fewer than
            // three entries throws here.
            List<GiftPosition.LocationBean> lucks = positions.get(0).getLocation();
            List<GiftPosition.LocationBean> lovers = positions.get(1).getLocation();
            List<GiftPosition.LocationBean> diamonds = positions.get(2).getLocation();

            for (int i = 0; i < lucks.size(); i++) {
                float x = (float) lucks.get(i).getX();
                float y = (float) lucks.get(i).getY();
                PointF pointF = new PointF(x, y);
                luckPoints.add(pointF);
            }

            for (int i = 0; i < lovers.size(); i++) {
                float x = (float) lovers.get(i).getX();
                float y = (float) lovers.get(i).getY();
                PointF pointF = new PointF(x, y);
                lovePoints.add(pointF);
            }

            for (int i = 0; i < diamonds.size(); i++) {
                float x = (float) diamonds.get(i).getX();
                float y = (float) diamonds.get(i).getY();
                PointF pointF = new PointF(x, y);
                diamondPoints.add(pointF);
            }

            // File names are prefixed with the user id, so each user has separate templates; empty
            // content leaves the list empty.
            String points1 = FileStorageUtils.readInternalFile(context, UserInformation.getInstance().getUserId() + "userpoints1.json");
            if(!TextUtils.isEmpty(points1))
                user1Points.addAll(new Gson().fromJson(points1, new TypeToken<List<PointF>>() {
                }.getType()));

            String points2 = FileStorageUtils.readInternalFile(context, UserInformation.getInstance().getUserId() + "userpoints2.json");
            if(!TextUtils.isEmpty(points2))
                user2Points.addAll(new Gson().fromJson(points2, new TypeToken<List<PointF>>() {
                }.getType()));
        } catch (IOException e) {
            // Only logs; any lists filled before the failure keep their points.
            e.printStackTrace();
        }
    }

    /**
     * 发送礼物
     */
    private void sendGift() {
        List<PointF> pointFS = drawView.getGiftPointF();
        // Nothing is posted when no item has been placed.
        if (pointFS == null || pointFS.isEmpty()) return;
        GiftArrayIndex index = new GiftArrayIndex();
        index.setLocation(pointFS);
        // The canvas size is sent as strings with the pixel points, so a receiver can relate the
        // coordinates to the area they were drawn in.
        index.setDrawWidth(String.valueOf(drawView.getMeasuredWidth()));
        index.setDrawHeight(String.valueOf(drawView.getMeasuredHeight()));
        String result = new Gson().toJson(index);
        GiftItemEntity item = new GiftItemEntity();
        item.setTypeDB("100");
        item.setsIndex(giftId);
        item.sItemname = giftName;
        item.setDrawGift(result);
        // The event carries the parsed gift id, the recipient index, the item count from the view
        // and the JSON bytes of the drawn path.
        EventBus.getDefault().post(new BaseIntEvent(100,
                34669206,
                Integer.parseInt(giftId),
                toIdx,
                drawView.getGiftSize(),
                item.getDrawGift().getBytes()));
    }

    @Override
    protected void setupDialog(Dialog dialog) {
        // Every view is bound before initGift runs, because initGift touches the hint, the counter
        // and the canvas.
        drawView = dialog.findViewById(R.id.custom_view);
        clearButton = dialog.findViewById(R.id.tv_clear);
        sendButton = dialog.findViewById(R.id.tv_send);
        saveButton = dialog.findViewById(R.id.tv_save);
        backButton = dialog.findViewById(R.id.btn_back);
        numberText = dialog.findViewById(R.id.tv_number);
        hintView = dialog.findViewById(R.id.iv_hint);
        luckView = dialog.findViewById(R.id.iv_luck);
        loveView = dialog.findViewById(R.id.iv_love);
        diamondView = dialog.findViewById(R.id.iv_diamond);
        user1View = dialog.findViewById(R.id.iv_user1);
        user2View = dialog.findViewById(R.id.iv_user2);
        // 添加监听
        clearButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        luckView.setOnClickListener(this);
        loveView.setOnClickListener(this);
        diamondView.setOnClickListener(this);
        user1View.setOnClickListener(this);
        user2View.setOnClickListener(this);

        // 可选择的模板控件
        templateViews = new ArrayList<>();
        templateViews.add(luckView);
        templateViews.add(loveView);
        templateViews.add(diamondView);
        templateViews.add(user1View);
        templateViews.add(user2View);
        initGift(giftImg);
        // Runs synchronously on setup, so the preset lists are filled before any template can be
        // tapped.
        loadPoints();
    }

    /**
     * 根据当前区域的大小来设置按需手绘的坐标范围
     *
     * @param templatePoints 原始坐标集（相对于绘制区域的比例）
     * @return 缩放后的坐标集
     */
    public List<PointF> scalePoints(List<PointF> templatePoints) {
        // Multiplies each ratio by the measured view size, e.g. (0.5, 0.25) on a 1080x1200 view
        // gives (540, 300); an unmeasured view gives all zeros.
        scaledPoints.clear();
        for (int i = 0; i < templatePoints.size(); i++) {
            PointF pointF = new PointF();
            pointF.x = templatePoints.get(i).x * drawView.getMeasuredWidth();
            pointF.y = templatePoints.get(i).y * drawView.getMeasuredHeight();
            scaledPoints.add(pointF);
        }
        return scaledPoints;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_clear:
                resetCanvas();
                break;
            case R.id.tv_send:
                sendGift();
                // Dismisses even when sendGift returned early because nothing was drawn.
                dismiss();
                break;
            case R.id.tv_save:
                // With an empty canvas nothing is saved and no toast is shown.
                if(drawView.getGiftPointF().size() == 0){
                    return;
                }
                // Only user templates 4 and 5 write a file, replacing the stored list with the
                // current canvas points.
                if (selectedType == 4) {
                    user1Points.clear();
                    user1Points.addAll(drawView.getGiftPointF());
                    FileStorageUtils.writeInternalFile(context, UserInformation.getInstance().getUserId() + "userpoints1.json", new Gson().toJson(user1Points));
                } else if (selectedType == 5) {
                    user2Points.clear();
                    user2Points.addAll(drawView.getGiftPointF());
                    FileStorageUtils.writeInternalFile(context, UserInformation.getInstance().getUserId() + "userpoints2.json", new Gson().toJson(user2Points));
                }
                ToastUtil.showToast("保存成功");
                break;
            case R.id.btn_back:
                dismiss();
                break;
            case R.id.iv_luck:
                selectTemplate(v);
                // Preset templates turn save off and set new points without calling resetCanvas,
                // unlike the user templates below.
                setClearEnabled(false);
                selectedType = 2;
                // 设置要实时绘制的坐标
                drawView.setGiftPoints(scalePoints(luckPoints));
                break;
            case R.id.iv_love:
                selectTemplate(v);
                setClearEnabled(false);
                selectedType = 1;
                // 设置要实时绘制的坐标
                drawView.setGiftPoints(scalePoints(lovePoints));
                break;
            case R.id.iv_diamond:
                selectTemplate(v);
                setClearEnabled(false);
                selectedType = 3;
                // 设置要实时绘制的坐标
                drawView.setGiftPoints(scalePoints(diamondPoints));
                break;
            case R.id.iv_user1:
                selectTemplate(v);
                // The canvas is cleared before the stored user path is applied, and save is turned
                // on so the path can be redrawn and stored.
                resetCanvas();
                setClearEnabled(true);
                selectedType = 4;
                // User points are passed as stored, without scalePoints.
                drawView.setGiftPoints(user1Points);
                break;
            case R.id.iv_user2:
                selectTemplate(v);
                resetCanvas();
                setClearEnabled(true);
                selectedType = 5;
                drawView.setGiftPoints(user2Points);
                break;

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_gift_draw_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every gift field stays null and toIdx stays 0.
        if (getArguments() != null) {
            toIdx = getArguments().getInt("to_idx");
            toName = getArguments().getString("to_name");
            giftType = getArguments().getString("gift_type");
            giftId = getArguments().getString("gift_id");
            giftImg = getArguments().getString("gift_img");
            giftName = getArguments().getString("gift_name");
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        super.onDismiss(d);
        // Frees the drawing view's resources whenever the dialog closes, including after a send.
        drawView.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams lpParams = window.getAttributes();
        // Stretches the dialog window to fill the screen in both directions.
        lpParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        lpParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpParams.gravity = Gravity.CENTER;
        window.setAttributes(lpParams);
        window.setWindowAnimations(R.style.drawing_alpha_anim_style);
        ScreenUtil2.initWindow(window);
    }
}
