/*
 * Lets the signed-in user edit their profile: nickname, signature, sex, birthday, area, height and
 * weight, the head image, and a grid of photo-wall tiles. onCreate fills the views from the
 * UserInformation singleton. Dialogs and the location screen write edits back into those views or
 * into the height and weight fields. clickRight sends everything in one request through
 * updateUserInfo. Picked photos go through openAlbum and uploadImage, then to updateUserInfo for
 * tile 0 or updatePhotoWall for other tiles; all of these mutate photoList, which the adapter
 * shares. A successful profile save copies server values into UserInformation, then updateSoloUser
 * mirrors them to a second profile service and closes the screen.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnetro.ext.MediaPickerExtKt;
import com.welnetro.solo.dataSource.NetSource;
import com.welnetro.solo.dataSource.SessionState;
import com.welnetro.solo.net.listener.ApiResponseUploadListener;
import com.welnetro.solo.ui.activity.LocationAreaActivity;
import com.welnetro.solo.ui.dialog.BirthdayPicker;
import com.welnetro.utils.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.rxjava.rxlife.RxLife;
import com.zalveren.crystal.R;

import io.reactivex.rxjava3.functions.Consumer;

import happy.application.AppStatus;
import happy.dialog.EditPhotoDF;
import happy.dialog.EditSignDF;
import happy.dialog.EditTxtDF;
import happy.dialog.EditWeightAndHeightDF;
import happy.entity.UserInformation;
import happy.entity.UserPhotoInfo;
import happy.ui.adapter.MyPhotoAdapter;
import happy.ui.base.BaseActivity;
import happy.ui.live.LoadingDialog;
import happy.util.DateUtil;
import happy.util.EmptyUtil;
import happy.util.GlideHelper;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;

import callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import listener.OnInputConfirmListener;
import listener.WeightHeightListener;

import rxhttp.RxHttp;

/**
 * Implements both listener interfaces so that the text, signature and height/weight dialogs can
 * call back into this activity, which passes itself as their callback.
 */
public class EditDataActivity extends BaseActivity implements OnInputConfirmListener, WeightHeightListener {
    private TextView nickText = null;
    private View nickUpdateView = null;

    private RadioGroup sexGroup = null;

    private View imageLayout = null;
    private ImageView headImage = null;

    private String placeholderText = "";
    private View headLayout = null;
    private View sexLayout = null;
    private TextView extraText = null;
    private TextView subtitleText = null;
    private RadioButton girlRadio;
    private RadioButton boyRadio;
    private int pendingIndex = -1;
    /**
     * 1 stands for the boy option; any other checked option is stored as 2. It is sent as-is by
     * clickRight.
     */
    private int sex = 1;

    private TextView birthText = null;
    private TextView areaText = null;
    private TextView signText = null;
    private TextView heightWeightText = null;
    /**
     * Kept apart from heightWeightText because updateUserInfo sends these raw strings, not the
     * displayed "CM/KG" text.
     */
    private String height = null;
    private String weight = null;


    /**
     * Returns false when the context is null or there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public boolean isNetworkAvailable(Context context)
    {
        if (context != null)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null)
            {
                return info.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onConfirm(@Nullable String height, @Nullable String weight) {
        this.height = height;
        this.weight = weight;
        heightWeightText.setText(this.height + "CM/" + this.weight + "KG");
    }


    /**
     * Registered as a field initializer because AndroidX requires launchers to be registered
     * before the activity is started. Only RESULT_OK updates the area; a cancelled pick leaves the
     * current text unchanged.
     */
    private ActivityResultLauncher<Intent> locationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK){
                String area = result.getData().getStringExtra("location");
                areaText.setText(area);
            }
        }
    });


    @Override
    public void clickRight() {
        if ( nickText.getText().equals("")) {
            ToastUtil.showToast(R.string.nickname_cannt_null);
            return;
        }
        String area = "";
        if (areaText.getText() != null) {
            area = areaText.getText().toString();
        }
        updateUserInfo("", nickText.getText().toString(), signText.getText().toString(), sex, area,birthText.getText().toString(),false);
        // Without a network the head view gets a fallback background instead of a Glide load.
        if (!isNetworkAvailable(getBaseContext())) {
            headImage.setBackgroundResource(R.drawable.noweb);
        } else {
            loadHeadImage(headImage, UserInformation.getInstance().getHeadImgCheck());
        }
    }

    @Override
    public void onInputConfirm(int requestCode, @NonNull String value) {
        if (requestCode == 1) {
            nickText.setText(value);
        } else if (requestCode == 2) {
            signText.setText(value);
        }
    }

    /**
     * Index 0 is always the head image tile. It is followed by the photo-wall entries and,
     * optionally, a trailing add placeholder. Every change to this list must be followed by an
     * adapter notify call.
     */
    private List<UserPhotoInfo> photoList = new ArrayList<>();
    private MyPhotoAdapter photoAdapter;
    private RecyclerView photoRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_data);
        // Sets the screen title plus the label of the right-hand action that triggers clickRight.
        super.setTitle(R.string.update_data, R.string.update_save);
        nickText = findViewById(R.id.txt_nick);
        nickUpdateView = findViewById(R.id.txt_nick_update);
        headImage = findViewById(R.id.image_head);
        imageLayout = findViewById(R.id.ly_image);
        headLayout = findViewById(2131363814);
        sexLayout = findViewById(2131363792);
        extraText = findViewById(R.id.txt_extra);
        subtitleText = findViewById(R.id.txt_title);
        girlRadio = findViewById(R.id.update_sex_gril);
        boyRadio = findViewById(R.id.update_sex_boy);
        sexGroup = findViewById(R.id.update_sex);
        areaText = findViewById(R.id.txt_area);
        birthText = findViewById(R.id.txt_birth);
        signText = findViewById(R.id.txt_sign);
        heightWeightText = findViewById(R.id.txt_wandh);

        loadHeadImage(headImage, UserInformation.getInstance().getHeadImgCheck());
        nickText.setText(UserInformation.getInstance().getNickName());

        // This runs before the sex group gets its listener, so these setChecked calls do not go
        // through onSexChanged; the sex field is already loaded directly.
        sex = UserInformation.getInstance().getUserSex();
        if (sex == 1) {
            boyRadio.setChecked(true);
        } else {
            girlRadio.setChecked(true);
        }

        signText.setText(UserInformation.getInstance().getUserTrueName());


        //昵称修改
        nickUpdateView.setOnClickListener(view -> showEditTextDialog(1, nickText));

        //签名修改
        findViewById(R.id.txt_sign_update).setOnClickListener(this::onSignClick);

        //性别修改
        sexGroup.setOnCheckedChangeListener(this::onSexChanged);

        //身高体重修改
        findViewById(R.id.txt_wandh).setOnClickListener(this::onHeightWeightClick);

        //头像修改
        imageLayout.setOnClickListener(this::onHeadClick);

        //地区
        areaText.setText(UserInformation.getInstance().getUserLocation());
        //生日
        birthText.setText(UserInformation.getInstance().getUserBorn());
        // Loaded into the fields as well as the view, so a save without opening the dialog resends
        // the stored values.
        height = UserInformation.getInstance().getMyheight();
        weight = UserInformation.getInstance().getMyweight();
        heightWeightText.setText(height + "CM/" + weight + "KG");

        //生日选择
        findViewById(R.id.txt_birth_update).setOnClickListener(this::onBirthClick);
         //地区选择
        findViewById(R.id.txt_area_update).setOnClickListener(this::onAreaClick);

        // Only a CanModifySex value of 1 enables the radios. updateUserInfo can flip this later
        // from the server reply.
        setSexEnabled(UserInformation.getInstance().CanModifySex ==1?true:false);
        initPhotos();

    }

    /** 设置性别是否可以编辑 */
    private void setSexEnabled(boolean enabled) {
        girlRadio.setEnabled(enabled);
        boyRadio.setEnabled(enabled);
    }

    /**
     * Passes the current area as the "cur" extra; the chosen value comes back through
     * locationLauncher.
     */
    private void onAreaClick(View view) {
        Intent intent = new Intent(this, LocationAreaActivity.class);
        intent.putExtra("cur", areaText.getText());
        locationLauncher.launch(intent);
    }

    private BirthdayPicker birthdayPicker;
    private void onBirthClick(View view) {
        showBirthdayPicker();
    }

    /**
     * The new head image is picked up when this screen returns, because onResume reloads it from
     * UserInformation.
     */
    private void onHeadClick(View v) {
        Intent intent=new Intent(this,EditHeadImageActivity1.class);
        startActivityForResult(intent,3);

    }

    /**
     * Builds photoList as the head entry, with its check status, followed by the stored photo
     * wall.
     */
    private void initPhotos() {
        photoRecycler = findViewById(R.id.edit_pic_ry);
        photoList.add(new UserPhotoInfo(UserInformation.getInstance().getHeadImgCheckStatus(), UserInformation.getInstance().getHeadImgCheck()));
        // 相册背景
        photoList.addAll(UserInformation.getInstance().getPhotoWall());
        photoAdapter = new MyPhotoAdapter(photoList);
        // Must run after the adapter exists, since addPhotoPlaceholder calls notifyItemInserted on
        // it.
        addPhotoPlaceholder();

        photoAdapter.setOnItemChildClickListener(this::onPhotoChildClick);
        photoRecycler.setAdapter(photoAdapter);
    }

    private EditPhotoDF photoDialog;

    /**
     * Reuses one dialog instance. The tile's select marker is shown while the dialog is open and
     * hidden on dismiss. Both listeners are rebound on every call so that pos and index refer to
     * the tapped tile, even when the dialog is already showing and the method returns early.
     */
    private void showPhotoPicker(View anchorView, int pos, int index) {
        if (photoDialog == null) {
            photoDialog = new EditPhotoDF();
        }
        View pic = null;
        if (anchorView != null) {
            View selectMarker = anchorView.findViewById(R.id.item_photo_select);
            if (selectMarker != null) {
                selectMarker.setVisibility(View.VISIBLE);
                pic = selectMarker;
            }

        }
        View finalPic = pic;
        photoDialog.setOnDismissListener(() -> {
            hideView(finalPic);
        });
        photoDialog.setListener(select -> EditDataActivity.this.onPhotoPicked(pos, index, select));
        if (photoDialog.isShowing()) {
            return;
        }
        photoDialog.showDialog(getSupportFragmentManager());
    }


    /**
     * opt 2 deletes the slot (img is empty), and opt 1 sets it to the uploaded URL. pos is the
     * server slot, while index is the position in photoList. RxLife.toMain delivers the reply on
     * the main thread, bound to this activity's lifecycle.
     */
    private void updatePhotoWall(String photoIdOrUrl, final int pos, int opt, final int index) {
        RxHttp.get(UrlBuilder2.putPhotoWallUrl())
                .add("pos", pos)//位置
                .add("opt", opt)//类型
                .add("img", photoIdOrUrl)
                .asJSONObject()
                .to(RxLife.toMain(this))
                .subscribe(object -> handleUploadResult(index, opt, photoIdOrUrl, object), this::onUploadError);
    }

    /**
     * A negative code is a failure. Code 0 means under review and shows the server message, or the
     * fallback text. A positive code shows the success text. The "data" value is the server slot
     * number stored in the tile. The bounds check guards against the list having changed while the
     * request was pending.
     */
    private void handleUploadResult(int index, int opt, String path, JSONObject object) throws Throwable {
        int code = object.optInt("code");
        int photoPos = object.optInt("data");
        if (code >= 0) {
            if (code == 0) {
                ToastUtil.showToast(object.optString("msg", "Under review"));
            } else {
                ToastUtil.showToast(getString(R.string.update_photo_wall));
            }
            int size = photoList.size();
            if (index >= 0 && index < size) {
                UserPhotoInfo info = photoList.get(index);
                // Removal drops the tile from both photoList and the stored photo wall (matched
                // with equals), then re-adds a placeholder if the grid now has room.
                if (opt == 2) {
                    // 删除照片
                    photoList.remove(index);
                    photoAdapter.notifyDataSetChanged();
                    UserInformation.getInstance().getPhotoWall().remove(info);
                    addPhotoPlaceholder();
                } else {
                    // A tile that was the add placeholder becomes a real photo (type 0) and joins
                    // the stored wall. Example: a pick on the placeholder at index 3 with reply
                    // code 0 and data 5 becomes an under-review photo with pos 5, and a new
                    // placeholder is appended at index 4 if the list is still under nine entries.
                    if (info.isAddItem()) {
                        info.type = 0;
                        UserInformation.getInstance().getPhotoWall().add(info);
                    }
                    info.path = path;
                    info.ischeck = code;
                    info.pos = photoPos;
                    Log.e(TAG, "editPhotoWall: " + path + " " + index);
                    photoAdapter.notifyItemChanged(index);
                    addPhotoPlaceholder();
                }
            }
        } else {
            ToastUtil.showToast(getString(R.string.update_photo_wall_fail));
        }
    }

    private void onUploadError(Throwable error) throws Throwable {
        ToastUtil.showToast(getString(R.string.update_photo_wall_fail));
    }

    private void hideSaveDialog() {
        if (saveDialog != null) {
            saveDialog.hideDialog();
        }
    }

    private static void hideView(@Nullable View pic) {
        if (pic != null) {
            pic.setVisibility(View.GONE);
        }
    }

    /**
     * Choice 0 deletes the tile's photo; any other choice opens the album to replace it. The
     * dialog is closed either way, using the state-loss variant.
     */
    private void onPhotoPicked(int pos, int index, int select) {
        if (select == 0) {
            updatePhotoWall("", pos, 2, index);

        } else {
            openAlbum(pos, index);
        }
        photoDialog.dismissAllowingStateLoss();
    }

    /**
     * Tiles whose ischeck is 0 are under review and cannot be changed. Tile 0 skips the dialog and
     * opens the album with pos -1, which openAlbum routes to a head update. Other tiles show the
     * picker with their server slot. The add placeholder opens the album directly.
     */
    private void onPhotoChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ly_image:
                if (photoList.get(position).ischeck == 0) {
                    ToastUtil.showToast(getString(R.string.edit_in_adjust));
                } else {
                    if (position == 0) {
                        openAlbum(-1, position);
                    } else {
                        // The holder can be null for an off-screen position; showPhotoPicker then
                        // just shows the dialog without a select marker.
                        RecyclerView.ViewHolder holder = photoRecycler.findViewHolderForLayoutPosition(position);
                        showPhotoPicker(holder != null ? holder.itemView : null, photoList.get(position).pos, position);
                    }
                }
                break;
            case R.id.item_photo_add:
                openAlbum(-1, position);
                break;
        }
    }



    private void onSignClick(View v) {
        showSignDialog(signText);

    }

    /**
     * Any id other than the boy button maps to 2.
     */
    private void onSexChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.update_sex_boy) {
            sex = 1;
        } else {
            sex = 2;
        }
    }

    private void onHeightWeightClick(View v) {
            showHeightWeightDialog(heightWeightText);
    }


    /**
     * Note that this reply uses "Code" and "Result" with capitals. Relative file names are
     * prefixed with the image base URL, while values starting with "http:" or "https:" are passed
     * through unchanged. A JSONException from a missing key is thrown out of this consumer and
     * ends up in onFileUploadError through RxJava's error path.
     */
    private void handleFileUpload(ResultCallback<String> callback, JSONObject object) throws Throwable {
        if (object.optInt("Code") == 1) {
            String fileName = object.getJSONObject("Result").getString("FileName");
            //这个是存在服务器上 使用时要加上图片host地址
            if (!fileName.startsWith("http:") && !fileName.startsWith("https:"))
                fileName = UrlBuilder2.imageBaseUrl() + fileName;
            callback.onCall(fileName);
        } else {
            // On success the save dialog stays open until the completion action in uploadImage
            // hides it; only this failure branch hides it here.
            hideSaveDialog();
            if (!TextUtils.isEmpty(object.getString("msg")))
                ToastUtil.showToast(object.getString("msg"));
        }
    }

    private void onFileUploadError(Throwable error) throws Throwable {
        hideSaveDialog();
        ToastUtil.showToast(R.string.register_upload_fail);
    }

    /**
     * Opens the picker for a single image; the result is uploaded first, then attached either to
     * the head or to the photo wall.
     */
    private void openAlbum(int pos, int index) {

        MediaPickerExtKt.openImageAblum(this, 1, true, true, new OnResultCallbackListener<LocalMedia>() {

            // The parameter order here is (index, pos), the reverse of openAlbum. Index 0 sends a
            // head-only update: every other field is empty and sex is -1, and isHead is true so
            // height and weight are left off.
            private void onPathChosen(int index, int pos, String imagePath) {
                if (index == 0) {
                    updateUserInfo(imagePath, "", "", -1, "", "",true);
                } else {
                    updatePhotoWall(imagePath, pos, 1, index);
                }
            }

            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (EmptyUtil.isEmptyList(result)) {
                    ToastUtil.showToast(getString(R.string.please_select_photo));
                } else {
                    Log.i(TAG, "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(result.get(0).getSize()));
                    Log.i(TAG, "文件大小: " + result.get(0).getSize());
                    // Only the first chosen item is uploaded.
                    uploadImage(result.get(0).getAvailablePath(), path -> {
                        onPathChosen(index, pos, path);
                    });
                }

            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * && binds tighter than ||, so a placeholder is appended when the list is empty, or when it
     * has fewer than nine entries and the last one is not already a placeholder. Example: four
     * entries ending in a photo get a fifth entry as placeholder; nine entries get none.
     */
    private void addPhotoPlaceholder() {
        if (photoList.isEmpty() || photoList.size() < 9 && !photoList.get(photoList.size() - 1).isAddItem()) {
            photoList.add(new UserPhotoInfo(1));
            photoAdapter.notifyItemInserted(photoList.size() - 1);
        }
    }


    // 修改信息
    private void updateUserInfo(String headUrl, String nike, String sig, int sex, String local, String userBorn, boolean isHead) {
        // The profile fields are encoded into the URL by UrlBuilder2; only non-head updates add
        // the two query parameters.
        rxhttp.RxHttpNoBodyParam request = RxHttp.get(UrlBuilder2.putUserInfoUrl(headUrl, nike, sig, sex, local,userBorn));
        if(!isHead){
            request.add("myheight",height).add("myweight",weight);
        }
        request.asJSONObject()
                .to(RxLife.toMain(this))
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject data) {
                        try {
                            int status = data.getInt("code");
                            // On code 1 the nickname is saved from the text view, while the other
                            // fields come from the reply's data object. Every code-1 path with
                            // data ends in updateSoloUser, which finishes the activity, so a
                            // successful head update also closes this screen.
                            if (status == 1) {
                                ToastUtil.showToast(R.string.update_success);
                                JSONObject jdata = data.optJSONObject("data");
                                //保存用户信息
                                UserInformation.getInstance().setNickName(nickText.getText().toString());
                                if (jdata!=null){
                                    UserInformation.getInstance().setUserSex(jdata.optInt("userSex"));
                                    UserInformation.getInstance().setUserBorn(jdata.optString("userborn"));
                                    UserInformation.getInstance().setUserLocation(jdata.optString("userLocation"));
                                    UserInformation.getInstance().setMyheight(jdata.optString("myheight"));
                                    UserInformation.getInstance().setMyweight(jdata.optString("myweight"));
                                    //判断性别是否可以修改     性别修改次数
                                    int tempCanModifySex = jdata.optInt("CanModifySex");
                                    // The radios are only toggled when the server's CanModifySex
                                    // differs from the stored value.
                                    if (UserInformation.getInstance().CanModifySex!=tempCanModifySex){
                                        setSexEnabled(tempCanModifySex ==1?true:false);
                                        UserInformation.getInstance().CanModifySex = tempCanModifySex;
                                    }
                                    Logger.error("profile","修改后sex :" + UserInformation.getInstance().getUserSex());
                                    updateSoloUser();
                                }else {
                                    ToastUtils.showText("update fail  ");
                                }

                            } else {
                                String fail = data.optString("msg");
                                if (!TextUtils.isEmpty(fail))
                                    ToastUtil.showToast(fail);
                                // Non-success head replies with a status of 0 or more are still
                                // applied locally. Status 100 is stored as check status 0, so tile
                                // 0 shows as under review and rejects taps until it changes.
                                if (isHead && status >= 0) {
                                    if (status == 100) {
                                        UserInformation.getInstance().setHeadImgCheckStatus(0);
                                    } else
                                        UserInformation.getInstance().setHeadImgCheckStatus(status);
                                    UserInformation.getInstance().setHeadImgCheck(headUrl);
                                    UserPhotoInfo head = photoList.get(0);
                                    head.path = headUrl;
                                    head.ischeck = status == 100 ? 0 : status;
                                    photoAdapter.notifyItemChanged(0);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(R.string.userInfoUpdate_update_fail);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        Logger.error(TAG,"修改资料失败  statusCode =");
                        ToastUtil.showToast(R.string.userInfoUpdate_update_fail);
                    }
                });
    }

    private LoadingDialog saveDialog;

    /**
     * Shows the save dialog before posting. Existing local files are sent as file URIs; any other
     * string is parsed as a URI directly, which covers content URIs. The form carries the user id
     * and one unnamed part. The dialog is hidden on completion, on error, or on a server-side
     * failure.
     */
    private void uploadImage(String imagePath, final ResultCallback<String> callback) {
        showSaveDialog();
        File picture = new File(imagePath);
        Uri path;
        if (picture.exists()) {
            Log.i(TAG, "文件大小 file: " + picture.length());
            path = Uri.fromFile(picture);
        } else {
            path = Uri.parse(imagePath);
        }

        RxHttp.postForm(UrlBuilder2.uploadFileUrl())
                .add("uid", AppStatus.getUserInfo().GetID())
                .addPart(this, "", path)
                .asJSONObject()
                .to(RxLife.toMain(this))
                .subscribe(object -> handleFileUpload(callback, object), this::onFileUploadError, new io.reactivex.rxjava3.functions.Action() {
                    @Override
                    public void run() throws Throwable {
                        hideSaveDialog();
                    }
                });
    }


    /**
     * Created once, with its first date parsed from the stored birthday in "yyyy-MM-dd". Calendar
     * months are zero-based, hence the +1: "1995-03-08" gives month 2, which is shown as 3. Later
     * openings keep whatever the picker last held.
     */
    private void showBirthdayPicker() {
        if (birthdayPicker == null) {
            birthdayPicker = new BirthdayPicker(this);
            birthdayPicker.setSelectionListener((year, month, dayOfMonth) -> {
                onBirthPicked(year, month, dayOfMonth);
            });
            Calendar parseCalendar =  DateUtil.parseCalendar(UserInformation.getInstance().getUserBorn(),"yyyy-MM-dd") ;
            birthdayPicker.setSelectedDate(parseCalendar.get(Calendar.YEAR), parseCalendar.get(Calendar.MONTH) + 1, parseCalendar.get(Calendar.DAY_OF_MONTH));
        }
        if (birthdayPicker.isShowing()) {
            return;
        }
        birthdayPicker.show();
    }

    /**
     * No zero padding is added, so year 1995, month 3, day 8 becomes "1995-3-8".
     */
    private void onBirthPicked( int year, int month, int dayOfMonth) {
        birthText.setText(year + "-"+month+ "-"+dayOfMonth);
    }

    /**
     * Reads the values updateUserInfo just stored and sends them to the second profile service. On
     * success it copies them into the session's outInfo and posts true to the lock status. Both
     * success and failure close the activity.
     */
    private void updateSoloUser() {
        NetSource.createUpdateProfileRequest(
                UserInformation.getInstance().getUserSex(),
                UserInformation.getInstance().getNickName(),
                UserInformation.getInstance().getHeadImage(),
                UserInformation.getInstance().getUserLocation(),
                UserInformation.getInstance().getAge(),
                this
        ).request(new ApiResponseUploadListener<String>() {
            @Override
            public void onHttpFail(@NonNull Throwable e) {
                super.onHttpFail(e);
                finish();
            }

            @Override
            public void onSuccess(@Nullable String body) {

                SessionState.Companion.getOutInfo().head = UserInformation.getInstance().getHeadImage();
                SessionState.Companion.getOutInfo().isMan = UserInformation.getInstance().getUserSex() == 1 ;
                SessionState.Companion.getOutInfo().name = UserInformation.getInstance().getNickName();
                SessionState.Companion.getOutInfo().areaCode = UserInformation.getInstance().getUserLocation();
                SessionState.Companion.getOutInfo().age = UserInformation.getInstance().getAge();

                SessionState.Companion.getLockStatus().postValue(true);
                finish();
            }
        });
    }


    /**
     * A null text is passed when the view has none. The dialog reports back through onInputConfirm
     * with the same request code.
     */
    private void showEditTextDialog(int requestCode, TextView textView) {
        String text = null;
        if (textView.getText() != null) {
            text = textView.getText().toString();
        }
        EditTxtDF fragment = EditTxtDF.Companion.newInstance(requestCode, text);
        fragment.setCallback(this);
        fragment.showDialog(getSupportFragmentManager());
    }

    private void showHeightWeightDialog(TextView textView) {
        // Seeds the dialog from the height and weight fields rather than the displayed text; the
        // result returns through onConfirm.
        EditWeightAndHeightDF fragment = EditWeightAndHeightDF.Companion.newInstance(height,weight);
        fragment.setListener(this);
        fragment.showDialog(getSupportFragmentManager());
    }

    /**
     * Created lazily and reused, so repeated uploads show the same dialog instance.
     */
    private void showSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new LoadingDialog(this, getString(R.string.save_dialog_msg));
        }
        saveDialog.showDialog();
    }

    private void showSignDialog(TextView textView) {
        String text = null;
        if (textView.getText() != null) {
            text = textView.getText().toString();
        }
        // The activity is the callback, so the confirmed signature arrives through onInputConfirm.
        EditSignDF fragment = EditSignDF.Companion.newInstance(text);
        fragment.setCallback(this);
        fragment.showDialog(getSupportFragmentManager());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which also picks up a head image changed on the head-image
        // screen.
        loadHeadImage(headImage, UserInformation.getInstance().getHeadImgCheck());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void loadHeadImage(ImageView headImage, String head) {
        if (EmptyUtil.isNotEmpty(head) && !head.startsWith("http")) {
            head = "http://" + head;
        }
        GlideHelper.with(this).asDrawable().load(head).into(headImage);

    }

}
