/*
 * A small dialog that records one voice clip and passes the file path and duration back through a
 * ResultCallback. RecordAudioView reports state changes, and the listener turns each one into a
 * background and a hint text. The dialog closes when a recording finishes. The fragment lifecycle
 * drives the recorder: recording pauses and resumes with the fragment and stops before the view is
 * torn down.
 */
package com.welnetro.solo.ui.dialog

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import callback.ResultCallback
import com.welnetro.ext.toPx
import com.welnetro.solo.R
import com.welnetro.solo.bean.RecordAudioInfo
import com.welnetro.solo.databinding.DfRecordAudioBinding
import com.welnetro.solo.manager.AudioSinglePlayerManager
import com.welnetro.solo.ui.view.RecordAudioView
import com.solvorio.frameapp.base.window.BaseDialogDF
import timber.log.Timber

//录音
class RecordAudioDialog:BaseDialogDF<DfRecordAudioBinding>(){

    private val logTag: String = "RecordAudioDf"

    private var callback: ResultCallback<RecordAudioInfo>?=null

    fun showWithCallback(fragmentManager: FragmentManager,call:ResultCallback<RecordAudioInfo>) {
        // callback is only read in onRecordFinished. If the dialog is shown through showDialog
        // directly, callback stays null and a finished recording is dropped by the safe call.
        showDialog(fragmentManager)
        this.callback = call
    }
    override fun getLayoutRes(): Int {
        return R.layout.df_record_audio
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DFHeight = 150.toPx()
        // Setting the width equal to the height makes the dialog a 150 dp square, centred
        // horizontally at the bottom.
        DFWith = DFHeight
        mGravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    }

    override fun loadData() {
    }

    override fun initView() {
        mDataBind.recordAudioView.setRecordAudioViewListener(object :RecordAudioView.RecordStateListener{
            override fun onStateChanged(state: Int) {
                // Recording and idle share one background and differ only in the hint text. Any
                // state other than these three leaves the look unchanged.
                when (state) {
                    RecordAudioView.STATE_RECORDING-> {
                        mDataBind.root.setBackgroundResource(R.drawable.info_voice_record_bg)
                        mDataBind.tipText.text=getString(R.string.record_up)
                    }
                    RecordAudioView.STATE_CANCEL->{
                        mDataBind.root.setBackgroundResource(R.drawable.info_voice_rerecord_bg)
                        mDataBind.tipText.text=getString(R.string.record_cancel)
                    }
                    RecordAudioView.STATE_IDLE->{
                        mDataBind.root.setBackgroundResource(R.drawable.info_voice_record_bg)
                        mDataBind.tipText.text=getString(R.string.record_press)
                    }
                }
            }
            override fun onStart() {

                // Shared players are released before recording starts.
                AudioSinglePlayerManager.releaseAll()
            }

            override fun onRecordFinished(path: String,duration:Long) {
                Timber.tag(logTag).d("onFinish: $path")
                callback?.onCall(RecordAudioInfo(path,duration))
                // The callback runs before dismissal, so the caller gets the result even though
                // the dialog closes immediately after.
                dismissAllowingStateLoss()
            }
        })

    }


    override fun onDestroyView() {
        // The recording stops before super, while mDataBind still refers to the view.
        mDataBind.recordAudioView.stopRecording()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // This pairs with onResume, so recording pauses whenever the dialog leaves the foreground
        // and picks up when it returns.
        mDataBind.recordAudioView?.pauseRecording()
    }

    override fun onResume() {
        super.onResume()
        mDataBind.recordAudioView?.resumeRecording()
    }
}
