/*
 * Lets a newly registered user pick a gender, and optionally a nickname and an avatar, and then
 * submits them after a confirmation dialog. The listeners set up in initContentView fill the
 * shared fields curName, curSex, curSexStr and uploadHeadPath. Choosing a gender enables the
 * update button, which opens ConfirmSexDialog. The dialog's OK calls updateUserInfo, which uploads
 * the picked image if there is one, sends the profile URL, updates UserInformation, calls
 * updateSoloUser and then opens MainActivity. Pressing back returns to the login screen through
 * MainSocketCenter.
 */
package happy.ui.login

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.welnetro.baselibs.databinding.ActivityTitleBarBinding
import com.welnetro.ext.loadImage
import com.welnetro.ext.openAblum
import com.welnetro.solo.dataSource.NetSource
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.net.listener.ApiResponseUploadListener
import com.welnetro.solo.ui.activity.BaseTitleLanActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.RegisterBinding
import happy.dialog.ConfirmDialog
import happy.entity.UserInformation
import happy.socket.MainSocketCenter
import happy.ui.main.MainActivity
import happy.ui.voice.df.CommonTipDialog
import happy.util.ToastUtil
import happy.util.UrlBuilder2
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toJSONObject

class RegisterUpdateInfoActivity : BaseTitleLanActivity<RegisterBinding>() {
    /**
     * Starts as the stored nickname, and the text watcher falls back to that value when the field
     * is cleared, so an empty field sends the stored name rather than a blank one.
     */
    private var curName = UserInformation.getInstance().nickName
    /**
     * Stays 0 until a radio button is checked, then becomes 1 for register_boy or 2 for
     * register_girl.
     */
    private var curSex = 0
    /**
     * Set together with curSex and read by ConfirmSexDialog to build its confirm-button text.
     */
    var curSexStr = ""
    /**
     * Local path of the picked image; null means no upload is done and the avatar is left
     * unchanged.
     */
    private var uploadHeadPath: String? = null
    /**
     * Sends the current UserInformation values, already updated by updateUserInfo, through
     * NetSource. On success it copies them into SessionState.outInfo, where isMan is true only for
     * userSex 1, and posts true to lockStatus. On an HTTP failure the activity finishes.
     */
    private fun updateSoloUser(){
        NetSource.createUpdateProfileRequest(
            UserInformation.getInstance().userSex,
            UserInformation.getInstance().nickName,
            UserInformation.getInstance().headImage,
            UserInformation.getInstance().userLocation,
            UserInformation.getInstance().age,
            null,
        ).request(object : ApiResponseUploadListener<String>() {
            override fun onHttpFail(throwable: Throwable) {
                super.onHttpFail(throwable)
                finish()
            }
            override fun onSuccess(t: String?) {
                SessionState.outInfo.head = UserInformation.getInstance().headImage
                SessionState.outInfo.isMan = UserInformation.getInstance().userSex == 1
                SessionState.outInfo.name = UserInformation.getInstance().nickName
                SessionState.outInfo.areaCode = UserInformation.getInstance().userLocation
                SessionState.outInfo.age = UserInformation.getInstance().age
                SessionState.lockStatus.postValue(true)
            }
        })
    }

    fun updateUserInfo() {
        // Network calls run on IO, while the loading dialog is shown and dismissed on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                notNullLoading.showDialog(supportFragmentManager)
            }
            // Stays null if no image was picked, the upload failed or Code was not 1; the request
            // then sends "" for the head and headImage is left unchanged.
            var headUploadPath: String? = null
            uploadHeadPath?.let {
                val upload =
                    RxHttp.postForm(UrlBuilder2.uploadFileUrl())
                        .add("uid", UserInformation.getInstance().userId)
                        .addPart(this@RegisterUpdateInfoActivity, "", it.toRealUri())
                // awaitResult returns a failed Result instead of throwing, so a failed upload only
                // skips setting headUploadPath.
                val res = upload.toJSONObject().awaitResult()
                if (res.isSuccess) {
                    val response = res.getOrThrow()
                    val isSuccess =
                        response.optInt("Code") == 1
                    if (isSuccess) {
                        val result = response.getJSONObject("Result")
                        val fileName = result.getString("FileName")
                        // Only relative names get the image base URL prepended; a name starting
                        // with "http:" or "https:" is used as it is.
                        if (!fileName.startsWith("http:") && !fileName.startsWith("https:")) {
                            headUploadPath = UrlBuilder2.imageBaseUrl() + fileName
                        } else {
                            headUploadPath = fileName
                        }
                    }
                }
            }
            // Fields this screen does not edit are sent as empty strings.
            val url = UrlBuilder2.putUserInfoUrl(
                headUploadPath ?: "", curName,
                "", curSex, "", ""
            )
            val userInfoRes = RxHttp.get(url).toJSONObject().awaitResult()
            if (userInfoRes.isSuccess) {
                val json = userInfoRes.getOrThrow()
                // This response uses the lowercase keys code, msg and data, unlike the upload
                // response.
                val isSuccess = json.getInt("code") == 1
                if (isSuccess) {
                    ToastUtil.showToast(R.string.update_success)
                    // The local profile is updated only when the response has a "data" object, but
                    // updateSoloUser runs on any code-1 response and sends whatever
                    // UserInformation holds.
                    json.optJSONObject("data")?.let {
                        UserInformation.getInstance().nickName = curName
                        UserInformation.getInstance().userSex = curSex
                        if (headUploadPath != null) {
                            UserInformation.getInstance().headImage = headUploadPath
                        }
                    }
                    updateSoloUser()
                } else if (json.optString("msg").isNotEmpty()) {
                    ToastUtil.showToast(json.optString("msg"))
                }
                // Runs whether or not code was 1, so any completed request ends in MainActivity.
                startActivity(Intent(
                    this@RegisterUpdateInfoActivity,
                    MainActivity::class.java
                ))
                finish()
            }
            // A failed request also goes to MainActivity, so both outcomes leave this screen.
            if (userInfoRes.isFailure) {
                startActivity(Intent(
                    this@RegisterUpdateInfoActivity,
                    MainActivity::class.java
                ))
                finish()
            }
            withContext(Dispatchers.Main) {
                loadingDf?.dismissAllowingStateLoss()
            }
        }
    }


    override fun initContentView() {
        (mBinding as ActivityTitleBarBinding).container.setBackgroundResource(com.welnetro.solo.R.color.white)
        title = getString(R.string.register_update_info)
        // Replaces the default back behaviour, so back leads to the login activity instead of
        // finishing here.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    MainSocketCenter.getInstance().startLoginActivity(this@RegisterUpdateInfoActivity)
                }
            }
        )
        mContentBind.registerHeader.loadImage(UserInformation.getInstance().headImage)
        mContentBind.registerHeader.setOnClickListener {
            // Picks at most one image with cropping; the path is only stored here and is uploaded
            // when the user confirms.
            openAblum(
                SelectMimeType.ofImage(),
                1,
                true,
                isCrop = true,
                object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        result?.let {
                            if (it.size > 0) {
                                // The path is turned into a Uri by toRealUri when it is uploaded.
                                uploadHeadPath = it[0].availablePath
                            }
                        }
                    }

                    override fun onCancel() {
                    }
                })
        }

        if (curName != null) {
            mContentBind.registerName.setText(curName)
        }
        mContentBind.registerName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // For example, clearing the field sets curName back to UserInformation's nickName.
                curName = if (s == null || s.isEmpty()) {
                    UserInformation.getInstance().nickName
                } else {
                    s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The first gender check enables the update button, which initContentView disables until
        // then.
        mContentBind.registerSex.setOnCheckedChangeListener { group, checkedId ->
            if (!mContentBind.registerUpdateBtn.isEnabled) {
                mContentBind.registerUpdateBtn.isEnabled = true
            }
            curSex = when (checkedId) {
                R.id.register_boy -> {
                    curSexStr = getString(R.string.male)
                    1
                }

                R.id.register_girl -> {
                    curSexStr = getString(R.string.female)
                    2
                }

                else -> {
                    // Any other checkedId, such as a cleared check, keeps the previous value.
                    curSex
                }
            }
        }

        // Default disable, enable after selecting gender
        mContentBind.registerUpdateBtn.isEnabled = false
        mContentBind.registerUpdateBtn.setOnClickListener {
          // The button only opens the confirmation; the update starts from the dialog's OK.
          confirDF.show()
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override val contentRes: Int
        get() = R.layout.activity_register_update_info

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
    }

    /**
     * Created lazily on the first click and reused after that.
     */
    private val confirDF by lazy { ConfirmSexDialog(this) }

    /**
     * Confirmation dialog tied to the activity: its OK runs updateUserInfo after the base
     * handling. The confirm text puts curSexStr into a string resource, reading the value at the
     * moment the text is requested.
     */
    class ConfirmSexDialog(private val activity: RegisterUpdateInfoActivity) : CommonTipDialog(activity, true) {

        override fun onOkClick(dialog: ConfirmDialog?) {
            super.onOkClick(dialog)
            activity.updateUserInfo()
        }

        override fun getContent(): String {
            return activity.getString(R.string.confirm_sex_tip)
        }

        override fun getConfirmText(): String {
            return activity.getString(R.string.confirm_sex_right,activity.curSexStr)
        }

        override fun getTitle(): String {
            return activity.getString(R.string.confirm_sex_content)
        }
    }


}
