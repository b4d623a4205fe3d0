/*
 * Lets the current user build and submit a profile made of two pictures and a list of greets, and
 * shows its audit state. initContentView calls initData, which sets up the greet list adapter and
 * posts UserInfoApi; both outcomes of that request end in showMaterialUI, which renders the state
 * and fills the list from materialInfo. Picture, video and voice picks are kept as local paths
 * (firtLocalPic, sencondLocalPic, each greet's localData) until submitService uploads them in
 * parallel and then posts materialInfo as JSON. materialInfo, the two local paths and isEditEable
 * are shared by the click handlers, the upload extensions and the submit coroutine.
 */
package com.welnetro.solo.ui.activity

import android.Manifest
import android.view.View
import androidx.lifecycle.lifecycleScope
import callback.ResultCallback
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.welnetro.ext.loadImageWithErrorRes
import com.welnetro.ext.openImageAblum
import com.welnetro.picture.PictureCompressEngine
import com.welnetro.solo.R
import com.welnetro.solo.adpater.GreetAdapter
import com.welnetro.solo.adpater.addModel
import com.welnetro.solo.adpater.greetVoiceUI
import com.welnetro.solo.adpater.replaceModels
import com.welnetro.solo.adpater.saveButtonUI
import com.welnetro.solo.bean.LocalGreetInfo
import com.welnetro.solo.bean.MaterialInfo
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.bean.RecordAudioInfo
import com.welnetro.solo.bean.UploadSuccess
import com.welnetro.solo.config.SoloConfig
import com.welnetro.solo.dataSource.NetSource
import com.welnetro.solo.dataSource.SessionState
import com.welnetro.solo.databinding.ActivityUserInfoBinding
import com.welnetro.solo.databinding.ItemInfoBinding
import com.welnetro.solo.net.ApiEndpoints
import com.welnetro.solo.net.await
import com.welnetro.solo.net.awaitApiResponse
import com.welnetro.solo.net.awaitUpload
import com.welnetro.solo.net.getFile
import com.welnetro.solo.net.jsonBody
import com.welnetro.solo.net.api.UploadApi
import com.welnetro.solo.net.listener.OnApiResponseListener
import com.welnetro.solo.ui.dialog.RecordAudioDialog
import com.welnetro.utils.ToastUtils
import com.welnetro.utils.GsonUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SdkVersionUtils
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import permission.DeniedMessage
import permission.RationaleMessage
import timber.log.Timber
import java.io.File

class SoloInformationActivity : BaseTitleLanActivity<ActivityUserInfoBinding>(), View.OnClickListener {

    /**
     * Assigned in initData before loading starts and replaced by the server data when it is
     * non-null; the greet items in it are edited in place and serialized on submit.
     */
    lateinit var materialInfo: MaterialInfo
    /**
     * Path of a camera photo not yet uploaded; uploadFirst clears it on success, and submit needs
     * either it or firstPic.content.
     */
    var firtLocalPic: String? = null
    /**
     * Path of a gallery picture not yet uploaded; uploadSencond clears it on success, and submit
     * needs either it or sencondPic.content.
     */
    var sencondLocalPic: String? = null
    /**
     * Set to false only when the loaded status is 1; onClick then ignores the picture, add-greet
     * and submit clicks.
     */
    private var isEditEable: Boolean = true
    /**
     * Created in initData before any load, because showMaterialUI and addNoSaveGreet both call
     * into it.
     */
    private lateinit var mAdapter: BindingAdapter

    /**
     * Request descriptor posted by loadMaterialInfo to fetch the saved profile.
     */
    private class UserInfoApi : IRequestApi {
        override fun getApi(): String = ApiEndpoints.GET_SOLO_INFO
    }

    /**
     * The same MaterialItem(0) object goes into materialInfo.greets and into the adapter, so edits
     * made through its row reach the list that submitService reads.
     */
    private fun addNoSaveGreet() {
        val defaultItem = MaterialItem(0)
        materialInfo.greets.add(defaultItem)
        mAdapter.addModel(defaultItem)
    }

    /**
     * Switches to Main because submitService calls this from its IO coroutine;
     * dismissAllowingStateLoss lets the dialog close even after the activity state is saved.
     */
    private suspend fun hideLoading() = withContext(Dispatchers.Main) {
        loadingDf?.dismissAllowingStateLoss()
    }

    /**
     * The adapter is set up before loadMaterialInfo, since the load callback ends in
     * replaceModels.
     */
    private fun initData() {
        mAdapter = mContentBind.greetList.linear().setup {
            GreetAdapter()

            // Lets the user pick a video for the greet and refreshes its row
            fun selectVideo(item: MaterialItem, position: Int) {
                PictureSelector.create(this@SoloInformationActivity)
                    .openSystemGallery(SelectMimeType.ofVideo())
                    .forSystemResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                            // A cancelled or empty pick leaves the greet unchanged.
                            if (result.isEmpty()) return
                            // Pending media is keyed by the greet's current type, so each type
                            // keeps its own file; a new LocalGreetInfo is made when that type has
                            // none yet.
                            val info = item.localData.get(item.type, LocalGreetInfo())
                            info.content = result[0].availablePath
                            info.duration = result[0].duration
                            item.localData.put(item.type, info)
                            this@setup.notifyItemChanged(position)
                        }

                        override fun onCancel() {

                        }
                    })
            }

            // Copying type into save_type marks the greet as saved; submit rejects any greet whose
            // save_type is still -1. The add-greet view is then re-evaluated against the 10-greet
            // limit.
            onClick(R.id.item_greet_save) {
                val item = getModel<MaterialItem>()
                item.save_type = item.type
                getBinding<ItemInfoBinding>().saveButtonUI(item, this@SoloInformationActivity)
                showAddGreetUI()
            }
            onClick(R.id.item_greet_pic) {
                val item = getModel<MaterialItem>()
                // The position is read at click time because the picker answers later, when this
                // click context is gone.
                val position = layoutPosition
                openPicSelect { medias ->
                    val info = item.localData.get(item.type, LocalGreetInfo())
                    info.content = medias[0].availablePath
                    item.localData.put(item.type, info)
                    this@setup.notifyItemChanged(position)
                }
            }
            onClick(R.id.item_greet_video_upload) {
                selectVideo(getModel(), layoutPosition)
            }
            onClick(R.id.item_greet_video_iv) {
                selectVideo(getModel(), layoutPosition)
            }
            // The row binding is passed on so the recording callback can redraw this row directly.
            onClick(R.id.item_voice_record) {
                showVoiceDialog(getModel(), getBinding())
            }
        }
        // This local default, built from the user id, stays in use when the server returns no data
        // or the request fails.
        materialInfo = MaterialInfo(SoloConfig.instance.soloFactory.getMyUserId())
        loadMaterialInfo()
    }

    private fun loadMaterialInfo() {
        // The loading dialog is dismissed in showMaterialUI, which both callbacks reach.
        notNullLoading.showDialog(supportFragmentManager)
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : OnApiResponseListener<MaterialInfo> {
                override fun onSuccess(data: MaterialInfo?) {
                    data?.let {
                        materialInfo = it
                    }
                    showMaterialUI()
                }

                override fun onHttpFail(throwable: Throwable) {
                    Timber.tag("SoloInformationActivity").d("onHttpFail: ${throwable.message}")
                    showMaterialUI()
                }
            })
    }

    /**
     * Passes the picker result list to the callback unchanged; cancelling does nothing.
     */
    fun openPicSelect(callback: (MutableList<LocalMedia>) -> Any?) {
        openImageAblum(call = object :
            OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                callback(result)
            }

            override fun onCancel() {

            }
        })
    }

    fun showAddGreetUI() {
        // Example: 9 greets show picOneView, 10 or more hide it.
        if (materialInfo.greets.size < 10) {
            mContentBind.picOneView.visibility = View.VISIBLE
        } else {
            mContentBind.picOneView.visibility = View.GONE
        }
    }

    private fun showMaterialUI() {
        loadingDf?.dismissAllowingStateLoss()
        // isAuditSuccess is checked before status, so an audited profile takes this branch
        // whatever its status value; here both picture groups are hidden.
        if (materialInfo.isAuditSuccess) {
            mContentBind.stateText.text = getString(R.string.info_apply_ok)
            mContentBind.picGroupOne.visibility = View.GONE
            mContentBind.picGroupTwo.visibility = View.GONE
            showAddGreetUI()
        } else if (materialInfo.status == 1) {
            isEditEable = false
            mContentBind.stateText.text = getString(R.string.info_auditing)
            mContentBind.stateText.setTextColor(resources.getColor(R.color.c_8388df))
            mContentBind.picOneLabel.visibility = View.GONE
            mContentBind.picTwoLabel.visibility = View.GONE
            mContentBind.actionView.visibility = View.GONE
        } else if (materialInfo.status == 3) {
            mContentBind.stateText.text =
                getString(R.string.info_refuse, materialInfo.reason)
            mContentBind.stateText.setTextColor(resources.getColor(R.color.c_e93231))
            mContentBind.picOneLabel.visibility = View.GONE
            mContentBind.picTwoLabel.visibility = View.GONE

            showAddGreetUI()
        } else {
            mContentBind.stateText.text = getString(R.string.solo_info_title)
            mContentBind.stateText.setTextColor(resources.getColor(R.color.color_000000))
        }
        // Runs after the state UI and before firstPic and sencondPic are read below.
        materialInfo.initFiled()

        // Edit icons: status 0 or 1 hides both, an audited profile shows only the second, any
        // other state shows both.
        if (materialInfo.status == 0 || materialInfo.status == 1) {
            mContentBind.picOneEdit.visibility = View.GONE
            mContentBind.picTwoEdit.visibility = View.GONE
        } else {
            if (materialInfo.isAuditSuccess) {
                mContentBind.picOneEdit.visibility = View.GONE
                mContentBind.picTwoEdit.visibility = View.VISIBLE
            } else {
                mContentBind.picOneEdit.visibility = View.VISIBLE
                mContentBind.picTwoEdit.visibility = View.VISIBLE
            }
        }
        mContentBind.avatarView.loadImageWithErrorRes(materialInfo.firstPic.fullContent)
        mContentBind.picTwoButton.loadImageWithErrorRes(materialInfo.sencondPic.fullContent)

        // Keeps at least one greet row on screen by adding an unsaved MaterialItem(0) to an empty
        // list.
        if (materialInfo.greets.isEmpty()) {
            materialInfo.greets.add(MaterialItem(0))
        }
        mAdapter.replaceModels(materialInfo.greets)
    }

    /**
     * Checks run in this order and stop at the first failure: first picture, second picture, at
     * least 3 greets, every greet saved, at least one picture greet. Example: three saved greets
     * with none passing isPic show the need-picture toast.
     */
    private fun submitService() {
        val item = materialInfo
        if (item.firstPic.content.isNullOrEmpty() && firtLocalPic.isNullOrEmpty()) {
            ToastUtils.showText(getString(R.string.info_please_first_pic))
            return
        }
        if (item.sencondPic.content.isNullOrEmpty() && sencondLocalPic.isNullOrEmpty()) {
            ToastUtils.showText(getString(R.string.info_please_second_pic))
            return
        }
        if (item.greets.isNotEmpty() && item.greets.size >= 3) {
            var showPic = false
            for (greet in item.greets) {
                if (greet.save_type == -1) {
                    ToastUtils.showText(getString(R.string.info_greet_please_save))
                    return
                }
                if (greet.isPic()) showPic = true
            }
            if (!showPic) {
                ToastUtils.showText(getString(R.string.info_greet_tip_need_pic))
                return
            }

            // Work runs on IO; the loading dialog must be shown on Main.
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {
                    notNullLoading.showDialog(supportFragmentManager)
                }
                try {
                    // coroutineScope waits for every upload and rethrows the first failure after
                    // cancelling the others, so uploaded is false if any single upload fails.
                    val uploaded = try {
                        // Uploads the local pictures and greet files that are not on the server yet
                        coroutineScope {
                            firtLocalPic?.let { path -> launch { path.uploadFirst() } }
                            sencondLocalPic?.let { path -> launch { path.uploadSencond() } }
                            item.greets.forEach { greet ->
                                val path = greet.localData.get(greet.save_type)?.content
                                // Only greets whose pending file for save_type still exists on
                                // disk are uploaded; uploadGreet removes that entry on success, so
                                // a retried submit skips greets already sent.
                                if (!path.isNullOrEmpty() && File(path).exists()) {
                                    launch { path.uploadGreet(greet) }
                                }
                            }
                        }
                        true
                    } catch (e: Exception) {
                        ToastUtils.showText(e.message)
                        false
                    }
                    // On an upload failure nothing is submitted, the loading dialog is hidden and
                    // the page stays open for another try.
                    if (uploaded) {
                        // cloneUpload builds the object that Gson serializes as the JSON request
                        // body.
                        val uploadData = materialInfo.cloneUpload()
                        val result = EasyHttp.post(this@SoloInformationActivity)
                            .jsonBody(GsonUtils.getGson().toJson(uploadData))
                            .api(ApiEndpoints.SUBMIT_SOLO_INFO)
                            .awaitApiResponse<String>()
                        Timber.tag("SoloInformationActivity").e("submitService: $result")
                        if (result != null) {
                            try {
                                // A missing is_first_submit key counts as true and triggers
                                // updateUser; a body that is not JSON is only logged.
                                if (JSONObject(result).optBoolean("is_first_submit", true)) {
                                    updateUser()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Timber.tag("SoloInformationActivity").e("submitService: ${e.message}")
                            }
                        }
                        // Reached whenever the submit request and updateUser do not throw,
                        // including a null result.
                        ToastUtils.showText(getString(R.string.solo_info_submit_success))
                        finish()
                    }
                } catch (e: Throwable) {
                    ToastUtils.showText(e.message)
                }
                hideLoading()
            }
        } else {
            ToastUtils.showText(getString(R.string.info_greet_atleas_three))
        }
    }

    private fun takePhoto() {
        // From Android Q on only the camera permission is requested; older versions also ask for
        // external storage write, each with its own explanation text.
        val builder = if (SdkVersionUtils.isQ()) {
            PermissionX.init(this@SoloInformationActivity)
                .permissions(Manifest.permission.CAMERA)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(
                    RationaleMessage(getString(R.string.permision_camera_simple), this)
                )
                .onForwardToSettings(
                    DeniedMessage(getString(R.string.permision_camera_simple), this)
                )
        } else {
            PermissionX.init(this@SoloInformationActivity)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(
                    RationaleMessage(getString(R.string.permision_camera_store), this)
                )
                .onForwardToSettings(
                    DeniedMessage(getString(R.string.permision_camera_store), this)
                )
        }
        builder.request { allGranted: Boolean, _: MutableList<String>, _: MutableList<String> ->
            if (allGranted) {
                PictureSelector.create(this@SoloInformationActivity)
                    .openCamera(SelectMimeType.ofImage())
                    .setCompressEngine(PictureCompressEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                            // A captured photo becomes the pending first picture and is previewed
                            // at once; the label gives way to the edit icon.
                            if (result.size > 0) {
                                mContentBind.picOneLabel.visibility = View.GONE
                                mContentBind.picOneEdit.visibility = View.VISIBLE
                                firtLocalPic = result[0]?.availablePath
                                mContentBind.avatarView.loadImageWithErrorRes(firtLocalPic)
                            }
                        }

                        override fun onCancel() {

                        }
                    })
            }
        }
    }

    /**
     * Resends the profile fields held in SessionState.outInfo; it suspends until done, so an error
     * reaches submitService's outer catch.
     */
    private suspend fun updateUser() {
        NetSource.createUpdateProfileRequest(
            SessionState.outInfo.socketSex,
            SessionState.outInfo.name,
            SessionState.outInfo.head,
            SessionState.outInfo.areaCode,
            SessionState.outInfo.age,
            this
        ).await<Any>()
    }

    /**
     * The receiver is the local path, turned into a file by getFile; on success the server data is
     * stored in firstPic.
     */
    suspend fun String.uploadFirst() {
        val success = EasyHttp.post(this@SoloInformationActivity).api(
            UploadApi(
                "anchorCert", getFile(this@SoloInformationActivity)
            )
        ).awaitUpload<UploadSuccess>()
        // The local path is cleared only on a non-null upload result. A null result fails the
        // submit, so a later submit uploads the picture again.
        if (success != null) {
            firtLocalPic = null
            materialInfo.firstPic.setDataFromUpload(success)
        } else error(getString(R.string.upload_fail_tip))
    }

    /**
     * Uploads the pending file of a saved greet and stores the server data in the greet itself.
     */
    suspend fun String.uploadGreet(greet: MaterialItem) {
        val success = EasyHttp.post(this@SoloInformationActivity).api(
            UploadApi(
                "anchorIm", getFile(this@SoloInformationActivity)
            )
        ).awaitUpload<UploadSuccess>()
        if (success != null) {
            greet.setDataFromUpload(success)
            // The duration is copied before the pending entry is removed; in the reverse order it
            // would be lost.
            greet.localData.get(greet.save_type)?.let { info ->
                greet.duration = info.duration
            }
            greet.localData.remove(greet.save_type)
        } else error(getString(R.string.upload_fail_tip))
    }

    /**
     * Same flow as uploadFirst for the second picture; a null result throws and aborts the whole
     * submit.
     */
    suspend fun String.uploadSencond() {
        val success = EasyHttp.post(this@SoloInformationActivity).api(
            UploadApi(
                "anchorPhoto", getFile(this@SoloInformationActivity)
            )
        ).awaitUpload<UploadSuccess>()
        if (success != null) {
            sencondLocalPic = null
            materialInfo.sencondPic.setDataFromUpload(success)
        } else error(getString(R.string.upload_fail_tip))
    }

    override val contentRes: Int get() {
        return R.layout.activity_solo_information
    }

    /**
     * The click listener is bound before initData starts loading.
     */
    override fun initContentView() {
        setTitle(getString(R.string.solo_informaiton_title))
        mContentBind.clickListener = this
        initData()
    }

    override fun onClick(v: View) {
        // Every handled id is gated by isEditEable, so a profile under audit (status 1) ignores
        // all four.
        when (v.id) {
            R.id.info_pic_one -> {
                if (isEditEable) {
                    takePhoto()
                }
            }
            R.id.info_pic_two -> {
                if (isEditEable) {
                    openPicSelect {
                        mContentBind.picTwoLabel.visibility = View.GONE
                        mContentBind.picTwoEdit.visibility = View.VISIBLE
                        // The first picked picture becomes the pending second picture and is
                        // previewed.
                        sencondLocalPic = it[0].availablePath
                        mContentBind.picTwoButton.loadImageWithErrorRes(sencondLocalPic)
                    }
                }
            }
            R.id.info_greet_add -> {
                if (isEditEable) {
                    // The add-greet view hides itself.
                    addNoSaveGreet()
                    v.visibility = View.GONE
                }
            }
            R.id.info_submit -> {
                if (isEditEable) {
                    submitService()
                }
            }
        }
    }

    /**
     * Asks for RECORD_AUDIO and, once it is granted, opens the recording dialog; the recording is
     * stored as pending media under the greet's current type, and the row is redrawn through its
     * binding rather than through the adapter.
     */
    fun showVoiceDialog(
        item: MaterialItem,
        bind: ItemInfoBinding,
    ) {
        val activity = this
        PermissionX.init(activity)
            .permissions(Manifest.permission.RECORD_AUDIO)
            .explainReasonBeforeRequest()
            .onExplainRequestReason(
                RationaleMessage(getString(R.string.permission_voice), this)
            )
            .onForwardToSettings(
                DeniedMessage(getString(R.string.permission_voice), this)
            )
            .request { allGranted: Boolean, grantedList: MutableList<String>, deniedList: MutableList<String> ->
                if (allGranted) {
                    RecordAudioDialog().showWithCallback(
                        activity.supportFragmentManager,
                        object : ResultCallback<RecordAudioInfo> {
                            override fun onCall(data: RecordAudioInfo) {
                                val audioItem = item.localData.get(item.type, LocalGreetInfo())
                                audioItem.content = data.path
                                // recordTime is converted to Long to match the duration stored for
                                // picked videos.
                                audioItem.duration = data.recordTime.toLong()
                                item.localData.put(item.type, audioItem)
                                bind.greetVoiceUI(item)
                                bind.saveButtonUI(item, activity)
                            }
                        }
                    )
                } else {
                    // On denial the same permission text is shown as a toast.
                    ToastUtils.showResource(R.string.permission_voice)
                }
            }
    }

}
