/*
 * A grid picker for room pictures. create(type) stores the type in the arguments, and initArgs
 * reads it back before the view is built. The type picks the download URL, and the list shows
 * three columns. Tapping an item marks it selected and passes that item and the type to the
 * registered PicSelectListener.
 */
package happy.ui.voice.df

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.rxjava.rxlife.lifeOnMain
import com.zalveren.crystal.R
import com.zalveren.crystal.databinding.VoicePicBaseBinding
import happy.entity.VoiceAudioBg
import happy.ui.voice.adapter.VoicePicAdapter
import happy.util.PixValue
import happy.util.UrlBuilder2
import io.reactivex.rxjava3.schedulers.Schedulers
import listener.PicSelectListener
import rxhttp.RxHttp

/**
 * 贴图选择
 */
class VoicePicDF : BaseVoiceDF<VoicePicBaseBinding>() {
    private var picType:Int = 0
    /**
     * Built lazily, so picType is read when initView first uses the adapter, which is after
     * initArgs has set it. Building it earlier would use the initial 0.
     */
    private val adapterLazy:Lazy<VoicePicAdapter> = lazy {
        VoicePicAdapter(picType).also {
            it.setOnItemClickListener { _, _, position ->
                it.selectItem(position)
                notifyPicSelected()
            }
        }
    }
    private var selectedLink:String? = null
    private var callback:PicSelectListener? = null

    companion object Factory{
        fun create(type:Int):VoicePicDF{
            val bundle = Bundle().also {
                it.putInt("picType",type)
            }
            val df = VoicePicDF()
            df.arguments = bundle
            return df
        }
    }


    fun setPicCallback(listener:PicSelectListener?){
        callback = listener
    }

    override fun initArgs(arguments: Bundle) {
        // Defaults to 1 when the key is missing.
        picType = arguments.getInt("picType",1)
    }

    private fun getAdapter():VoicePicAdapter = adapterLazy.value

    override fun initView(view: View?) {
        // Fixes the dialog height at 597dp, converted to pixels.
        DFHeight = PixValue.dip.valueOf(597.0f)
        mBind.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(),3)
            adapter = this@VoicePicDF.getAdapter()
        }
        loadData()
    }

    private fun loadData(){
        // Type 1 loads from the audio-converts URL. Any other value loads background images.
        val url = if(picType == 1) UrlBuilder2.audioConvertsUrl() else UrlBuilder2.audioBgImagesUrl()
        val observable = RxHttp.get(url).asResponseList(VoiceAudioBg::class.java)
            .subscribeOn(Schedulers.io())
        // The subscription is tied to the view lifecycle, and errors are silently ignored.
        observable.lifeOnMain(viewLifecycleOwner).subscribe({ list ->
            getAdapter().also {
                // The selection is matched by the room's bgimgid before the fetched items are
                // appended.
                it.selectByName(voiceModel.getRoomInfo().bgimgid)
                it.addData(list)
            }
        }){ _ ->

        }
    }

    private fun notifyPicSelected(){
        // 开始计算图片的回调 并且 更新
        callback?.also {
            // selectedLink becomes the chosen item's link, or null when the position is outside
            // the data.
            val selectedPosition = getAdapter().selectedPosition
            if(selectedPosition in getAdapter().data.indices){
                selectedLink = getAdapter().data[selectedPosition].link
            }else{
                selectedLink = null
            }
            it.onPicSelect(getAdapter().data[selectedPosition],picType)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_voice_pic
}
