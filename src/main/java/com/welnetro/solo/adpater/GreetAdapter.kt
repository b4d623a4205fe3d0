package com.welnetro.solo.adpater

import android.content.Context
import android.text.TextWatcher
import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.drake.brv.BindingAdapter
import com.welnetro.ext.loadImage
import com.welnetro.ext.loadImageRes
import com.welnetro.solo.R
import com.welnetro.solo.bean.LocalGreetInfo
import com.welnetro.solo.bean.MaterialItem
import com.welnetro.solo.databinding.ItemInfoBinding

private const val TAG = "GreetAdapter"
/**
 * Registers the MaterialItem layout and bind logic on the receiver adapter and returns that same
 * adapter so the call can be chained.
 */
fun BindingAdapter.GreetAdapter(): BindingAdapter {
    this.apply {
        addType<MaterialItem> { R.layout.item_info }
        onBind {
            val binding = (getBinding<ItemInfoBinding>())
            var model = (getModel<MaterialItem>())
            // Holders are recycled, so views go back to their defaults and the previous watcher is
            // detached before this model is applied.
            binding.resetUI()

            binding.materialItem = model
            binding.disableSomeUI(model)
            // For any greetStatus other than 0, save_type is overwritten with the current type on
            // every bind.
            if (model.greetStatus != 0){
                model.save_type = model.type
            }
            // This runs after disableSomeUI because its non-delete branch re-enables the editor
            // and shows the record and upload controls.
            binding.saveButtonUI(model,context)

            // The text is filled in before the new watcher is attached, so loading saved content
            // does not write back into localData.
            if (model.isTxt()) {
                binding.itemGreetTxt.itemGreetEd.setText(model.getSimpleContent())
            } else if (model.isPic()) {
                binding.greetPicUI(model)
            } else if (model.isVideo()) {
                binding.greetVideoUI(model)
            } else if (model.isVoiceType()) {
                binding.greetVoiceUI(model)
            }

            val textWatcher = binding.itemGreetTxt.itemGreetEd.doAfterTextChanged{ editable ->
                editable?.let {
                    // Blank or whitespace-only input is ignored, so localData keeps its last
                    // non-blank content and the save button is not refreshed.
                    if (!editable.trim().isNullOrEmpty()){
                        // Reads key 0, or a fresh LocalGreetInfo when that key is absent, and
                        // stores it back so a new instance is kept.
                        val localGreetInfo = model.localData.get(0, LocalGreetInfo())
                        localGreetInfo.content = editable.toString()
                        model.localData.put(0, localGreetInfo)
                        binding.saveButtonUI(model, context)
                    }
                }
            }
            // kept on the view so resetUI can detach it when the holder is rebound
            binding.itemGreetTxt.itemGreetEd.setTag(R.id.textWatcher, textWatcher)
            // Applies the materialItem binding immediately rather than waiting for the next frame.
            binding.executePendingBindings()

            // The listener is replaced on every bind and captures this model; it does nothing
            // while the item is not editable.
            binding.infoItemTypeGroup.setOnCheckedChangeListener { group, checkedId ->
                if (!model.isCanEdit){
                    return@setOnCheckedChangeListener
                }
                // Maps each option to a type code: text 0, picture 1, voice 2, video 3. Any other
                // id leaves type unchanged.
                when (checkedId) {
                    R.id.info_item_type_txt -> {
                        model.type = 0
                    }
                    R.id.info_item_type_pic -> {
                        model.type = 1
                    }
                    R.id.info_item_type_voice -> {
                        model.type = 2
                    }
                    R.id.info_item_type_video -> {
                        model.type = 3
                    }
                }
                binding.saveButtonUI(model,context)
                binding.materialItem = model
                binding.executePendingBindings()
            }
        }
    }
    return this
}

fun ItemInfoBinding.disableSomeUI(itemBean: MaterialItem) {
    // Every editable control follows isCanEdit, including the radio group itself.
    itemGreetTxt.itemGreetEd.isEnabled = itemBean.isCanEdit
    infoItemTypePic.isEnabled = itemBean.isCanEdit
    infoItemTypeVideo.isEnabled = itemBean.isCanEdit
    infoItemTypeVoice.isEnabled = itemBean.isCanEdit
    infoItemTypeTxt.isEnabled = itemBean.isCanEdit
    infoItemTypeGroup.isEnabled = itemBean.isCanEdit
}

fun ItemInfoBinding.greetPicUI(itemBean: MaterialItem) {
    val simpleContent = itemBean.getSimpleContent()
    // With no content, the upload placeholder set by resetUI stays visible.
    if (simpleContent != null) {
        this.itemGreetPic.itemGreetPicUpload.visibility = View.GONE
        this.itemGreetPic.itemGreetPicIv.loadImage(simpleContent)
    }
}

fun ItemInfoBinding.greetVideoUI(itemBean: MaterialItem) {
    val simpleContent = itemBean.getSimpleContent()
    if (simpleContent != null) {
        itemGreetVideo.itemGreetVideoIv.loadImage(simpleContent)
        // With content, the thumbnail loads it, the upload overlay is hidden and the label becomes
        // re-upload.
        itemGreetVideo.itemGreetVideoUpload.visibility = View.GONE
        itemGreetVideo.itemGreetVideoUploadTv.apply {
            this.text = root.context.getString(R.string.re_upload)
            this.setBackgroundResource(R.drawable.info_video_record_bg)
        }
    }
}

fun ItemInfoBinding.greetVoiceUI(itemBean: MaterialItem) {
    // The record button shows only while greetStatus is 0. A non-null voiceData then turns on the
    // player and relabels the button re-upload.
    itemGreetVoice.voiceRecord.visibility = if (itemBean.greetStatus == 0) View.VISIBLE else View.GONE
    itemBean.voiceData?.apply {
        itemGreetVoice.voicePlay.visibility = View.VISIBLE
        itemGreetVoice.voicePlay.setAudioData(this)
        itemGreetVoice.voiceRecord.apply {
            this.text = root.context.getString(R.string.re_upload)
            this.setBackgroundResource(R.drawable.info_voice_rerecord_bg)
        }
    }
}

fun ItemInfoBinding.resetUI() {
    itemGreetVideo.itemGreetVideoUpload.visibility = View.VISIBLE
    itemGreetVideo.itemGreetVideoIv.loadImageRes(R.drawable.info_upload_pic)
    itemGreetVideo.itemGreetVideoUploadTv.apply {
        visibility = View.VISIBLE
        text = root.context.getString(R.string.upload)
        setBackgroundResource(R.drawable.info_video_record_bg)
    }
    itemGreetTxt.itemGreetEd.apply {
        // Removing the watcher stored by the previous bind before clearing keeps that bind's model
        // from receiving this holder's edits.
        val mTextWatcher = this.getTag(R.id.textWatcher) as? TextWatcher
        this.removeTextChangedListener(mTextWatcher)
        setText("")
        isEnabled = true

    }

    itemGreetVoice.voiceRecord.apply {
        visibility = View.VISIBLE
        text = root.context.getString(R.string.upload)
        setBackgroundResource(R.drawable.info_voice_record_bg)
    }
    itemGreetVoice.voicePlay.visibility = View.GONE

    itemGreetPic.itemGreetPicUpload.visibility = View.VISIBLE
    itemGreetPic.itemGreetPicIv.loadImageRes(R.drawable.info_upload_pic)
}

fun ItemInfoBinding.saveButtonUI(itemBean: MaterialItem, context: Context) {
    // greetStatus 2 hides the save button entirely and skips all the other checks.
    if (itemBean.greetStatus == 2) {
        itemGreetSave.visibility = View.GONE
    } else {
        itemGreetSave.visibility = View.VISIBLE
        // When the item is deletable, the button reads delete and the controls follow isCanEdit
        // again.
        if (itemBean.isCanDelete) {
            itemGreetSave.text = context.getString(R.string.info_delete)
            itemGreetSave.setBackgroundResource(R.drawable.info_voice_rerecord_bg)
            this.disableSomeUI(itemBean)
        } else {
            // When the item is not deletable, the editor is enabled regardless of isCanEdit, and
            // the button background reflects isCanSave.
            itemGreetTxt.itemGreetEd.isEnabled = true
            itemGreetVoice.voiceRecord.visibility = View.VISIBLE
            itemGreetVideo.itemGreetVideoUploadTv.visibility = View.VISIBLE
            itemGreetSave.text = context.getString(R.string.info_save)
            if (itemBean.isCanSave) {
                itemGreetSave.setBackgroundResource(R.drawable.info_voice_record_bg)
            } else {
                itemGreetSave.setBackgroundResource(R.drawable.info_type_nosave)
            }
        }
    }
}
