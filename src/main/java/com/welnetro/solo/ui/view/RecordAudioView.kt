/*
 * Runs press-and-hold audio recording from an image view. ACTION_DOWN enters STATE_RECORDING and
 * starts the recorder writing into filePath. Sliding more than 80 px up pauses it in STATE_CANCEL,
 * and sliding back resumes it. On release, the recording state finishes and reports the path and
 * duration to RecordStateListener, while the cancel state only stops. The recorder callbacks keep
 * isRecording, recordDuration and the volume animation in step, and end the recording once elapsed
 * passes maxDuration.
 */
package com.welnetro.solo.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import app.util.FileUtil
import com.welnetro.solo.R
import com.welnetro.solo.audio.exception.AppException
import com.welnetro.solo.audio.recorder.AudioRecorder
import com.welnetro.solo.audio.recorder.EmptyRecorderListener
import com.welnetro.utils.ToastUtils
import com.luck.picture.lib.utils.DateUtils
import timber.log.Timber
import java.io.File

class RecordAudioView @JvmOverloads constructor(
 context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

 //数据相关
 private var recordDuration: Long = 0
 private val tag = "RecordAudioView"
 private var isRecording = false
 private var touchDownX = 0f
 private var touchDownY = 0f
 private var state = STATE_IDLE
 /**
  * This is 600,000, compared with the elapsed value from onProgress.
  */
 private var maxDuration: Long = 10 * 60 * 1000
 private var recordAudioViewListener: RecordStateListener? = null
 private var recorder: AudioRecorder? = null

 //配置
 val channel = 2
 /**
  * Computed once at construction, so every recording from this view instance uses this same file.
  */
 var filePath = getRecorderPath()

 init {
  setImageResource(R.drawable.audio_volume_anim)
 }

 /**
  * 获取录音文件
  */
 private fun getRecorderPath(): String {
  val dir: File = context.externalCacheDir ?: context.cacheDir
  val file = File(dir, "audio")
  if (!file.exists()) {
   file.mkdirs()
  }
  // The audio directory is created on first use; the file name comes from DateUtils with an .m4a
  // suffix.
  return FileUtil.createFile(file, "${DateUtils.getCreateFileName("audio")}.m4a").absolutePath
 }

 private fun finishRecording() {
  stopRecording()
  recordAudioViewListener?.onRecordFinished(filePath, recordDuration)
 }

 private fun startRecording() {
  val record = getRecord()
  // A press while the recorder is already running does nothing, and no onStart is sent.
  if (record.isRecording()) {
   return
  }
  recordAudioViewListener?.onStart()
  record.start(filePath, channel, 44100, 128000)
 }

 fun resumeRecording() {
  recorder?.resume()
 }

 fun pauseRecording() {
  recorder?.pause()
 }

 fun stopRecording() {
  isRecording = false
  recorder?.stop()
 }

 fun setRecordAudioViewListener(listener: RecordStateListener) {
  this.recordAudioViewListener = listener
 }

 private fun setState(state: Int) {
  if (this.state == state) {
   return
  }
  // Listeners are told only of real changes, and they are told before this.state is updated.
  recordAudioViewListener?.onStateChanged(state)
  this.state = state
 }

 fun getRecord(): AudioRecorder {
  // Created lazily, so the listener is attached only once, on first creation.
  if (recorder == null) {
   recorder = AudioRecorder.getInstance()
   recorder!!.setListener(object : EmptyRecorderListener() {
    override fun onError(throwable: AppException) {
     isRecording = false
     ToastUtils.showText(context.getString(R.string.audio_record_fail))
    }

    override fun onStarted(file: File?) {
     super.onStarted(file)
     // isRecording turns true only here, so ACTION_MOVE and ACTION_UP ignore the gesture until the
     // recorder reports that it started.
     isRecording = true
    }

    override fun onProgress(elapsed: Long, amplitude: Int) {
     Timber.tag(tag).d("onRecordProgress: $amplitude ${recordDuration}")
     recordDuration = elapsed
     (drawable as? AnimationDrawable)?.start()
     if (recordDuration > maxDuration) {
      // Auto-finish happens only from STATE_RECORDING; a recording paused in the cancel state is
      // not finished here.
      if (state == STATE_RECORDING) {
       finishRecording()
       setState(STATE_IDLE)
      }
     }
    }

    override fun onStopped(file: File?) {
     super.onStopped(file)
     isRecording = false
     (drawable as? AnimationDrawable)?.stop()
    }

   })
  }
  return recorder!!
 }

 @SuppressLint("ClickableViewAccessibility")
 override fun onTouchEvent(event: MotionEvent): Boolean {
  when (event.actionMasked) {
   MotionEvent.ACTION_DOWN -> {
    // Keeps the parent from taking over the gesture while the button is held.
    parent.requestDisallowInterceptTouchEvent(true)
    touchDownX = event.x
    touchDownY = event.y
    setState(STATE_RECORDING)
    startRecording()
   }
   MotionEvent.ACTION_MOVE -> {
    if (isRecording) {
     // Positive when the finger has moved up from where it pressed.
     val offsetY = touchDownY - event.y
     if (offsetY > 80F) {
      setState(STATE_CANCEL)
      recorder?.pause()
     } else {
      setState(STATE_RECORDING)
      recorder?.resume()
     }
    }
   }
   MotionEvent.ACTION_UP -> {
    if (isRecording) {
     // Releasing in the cancel state stops the recorder without finishing the recording.
     if (state == STATE_RECORDING) {
      if (recordDuration < 0) {
       ToastUtils.showText(context.getString(R.string.record_no_time))
      } else {
       finishRecording()
      }
     } else {
      stopRecording()
     }
     setState(STATE_IDLE)
    }
   }
  }
  return true
 }

 companion object {
  val STATE_IDLE = 1
  val STATE_RECORDING = 2
  val STATE_CANCEL = 3
 }

 interface RecordStateListener {
  fun onStart()
  fun onStateChanged(state: Int)
  fun onRecordFinished(path: String, duration: Long)
 }
}
