package com.android.zalveren.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import java.nio.ByteBuffer;

public class AudioAACEncoder
{
    private final String TAG = "AudioEncoder";
    String MIME_TYPE = "audio/mp4a-latm";
    int KEY_CHANNEL_COUNT = 2;
    int KEY_SAMPLE_RATE = 44100;
    int KEY_BIT_RATE = 96000;
    int KEY_AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    int WAIT_TIME = 10000;
    int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    int CHANNEL_MODE = AudioFormat.CHANNEL_IN_STEREO;

    int mReadBufferSize = 4096;
    private AudioWorker mAudioWorker = null;
    private boolean isMute = false;
    private AudioClient mAudioClient;
    private byte[] mOutputBytes = null;
    private boolean isPaused = false;
    private byte[] mSilentBuffer;

    public AudioAACEncoder(AudioClient client ){
        mAudioClient = client;
    }

    /**
    设置编码参数，码率bitrate、采样率samplerate和声道数channelCount
     */
    public void InitConfig(int bitrate, int samplerate, int channelCount )
    {
        KEY_BIT_RATE = bitrate;
        KEY_SAMPLE_RATE = samplerate;
        KEY_CHANNEL_COUNT = channelCount;

        // Any channel count other than 1 records in stereo. These fields are read in prepare(), so
        // call this before start().
        if( KEY_CHANNEL_COUNT == 1 )
        {
            CHANNEL_MODE = AudioFormat.CHANNEL_IN_MONO;
        }
        else{
            CHANNEL_MODE = AudioFormat.CHANNEL_IN_STEREO;
        }
    }

    public void Pause(){
        isPaused = true;
    }

    public void Resume(){
        isPaused = false;
    }

    public int getAudioSession(){
        if( mAudioWorker == null )
        {
            return 0;
        }
        else{
            return mAudioWorker.getAudioSessionID();
        }
    }
    public boolean isMute(){
        return isMute;
    }
    public void start() {
        if (mAudioWorker != null)
            return;
        mAudioWorker = new AudioWorker();
        mAudioWorker.setRunning(true);
        mAudioWorker.start();
    }

    public void stop() {
        if (mAudioWorker == null)
            return;
        // stop() waits until the worker leaves its loop after the current read and encode and has
        // released the codec and the recorder on its own thread.
        mAudioWorker.setRunning(false);
        if (mAudioWorker != Thread.currentThread()) {
            try {
                mAudioWorker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mAudioWorker = null;
    }

    public void toggleMute(){
        isMute = !isMute;
    }

    private class AudioWorker extends Thread
    {
        private MediaCodec mEncoder;
        MediaCodec.BufferInfo mBufferInfo;
        private AudioRecord mRecord;
        private byte[] mReadBuffer;
        private byte[] mCacheBuffer;
        int mReadedSize = 0;

        private volatile boolean isRunning = false;
        private void encode()
        {
            // A timeout of -1 blocks this worker until the codec frees an input buffer.
            int inputBufferIndex = mEncoder.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0)
            {
                ByteBuffer inputBuffer = mEncoder.getInputBuffers()[inputBufferIndex];
                inputBuffer.clear();
                int size = inputBuffer.remaining();

                byte[] data= null;
                // If the codec buffer holds 3000 bytes and 4096 are pending, 3000 are fed and the
                // other 1096 move to the front.
                if( size < mReadedSize )
                {
                    // feed what fits and keep the rest for the next call
                    data = new byte[ size ];
                    System.arraycopy(mReadBuffer, 0, data, 0, size );

                    mReadedSize -= size ;
                    System.arraycopy(mReadBuffer, size, mCacheBuffer, 0, mReadedSize );

                    // Swapping makes mReadBuffer start with the leftover bytes, so the next call
                    // copies from index 0 again without allocating.
                    byte[] tempbuffer = mReadBuffer;
                    mReadBuffer = mCacheBuffer;
                    mCacheBuffer = tempbuffer;
                }
                else{
                    data = new byte[ mReadedSize ];
                    System.arraycopy(mReadBuffer, 0, data, 0, mReadedSize );
                    mReadedSize = 0;
                }
                if( isMute )
                {
                    // data.length never exceeds mReadedSize, which is at most mReadBufferSize, so
                    // the zeroed silent buffer always covers it. Audio is still read while muted.
                    System.arraycopy(mSilentBuffer, 0, data, 0, data.length );
                }
                inputBuffer.put(data);
                inputBuffer.limit(data.length);
                mEncoder.queueInputBuffer(inputBufferIndex, 0, data.length, System.nanoTime(), 0);
            }
            // A zero timeout means draining never blocks, and any negative status ends the loop.
            int outputBufferIndex = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);
            while (outputBufferIndex >= 0)
            {
                ByteBuffer outputBuffer = mEncoder.getOutputBuffers()[outputBufferIndex];
                int outDataSize = mBufferInfo.size;

                // The array only grows and is reused. The client gets the shared array, may use
                // only the first len bytes, and sees them overwritten by the next frame.
                if( mOutputBytes == null || mOutputBytes.length < outDataSize )
                {
                    mOutputBytes = new byte[ outDataSize ];
                }
                outputBuffer.get(mOutputBytes, 0, mBufferInfo.size);
                if( mAudioClient != null )
                    mAudioClient.OnAACData(mOutputBytes,outDataSize);

                mEncoder.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = mEncoder.dequeueOutputBuffer(mBufferInfo, 0);
            }
        }

        private AudioRecord getAudioRecord( )
        {
            return mRecord;
        }
        private boolean prepare(){
            try {
                mBufferInfo = new MediaCodec.BufferInfo();

                mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
                MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, KEY_SAMPLE_RATE, KEY_CHANNEL_COUNT);
                format.setInteger(MediaFormat.KEY_BIT_RATE, KEY_BIT_RATE);
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, KEY_AAC_PROFILE);

                mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mEncoder.start();

            } catch (Exception e) {
                e.printStackTrace();
                if( mAudioClient != null )
                    mAudioClient.OnAudioStatus( 2 );
                return false;
            }
            int size = AudioRecord.getMinBufferSize(KEY_SAMPLE_RATE, CHANNEL_MODE, AUDIO_FORMAT);
            // round up to a multiple of 4096 bytes
            mReadBufferSize = ((size-1)/4096+1)*4096;
            // For example, a minimum of 3528 bytes gives 4096, and 4097 gives 8192. Both arrays
            // are twice that size.
            mReadBuffer = new byte[mReadBufferSize*2];
            mCacheBuffer = new byte[mReadBufferSize*2];
            mReadedSize = 0;

            mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, KEY_SAMPLE_RATE, CHANNEL_MODE, AUDIO_FORMAT, mReadBufferSize );
            mSilentBuffer = new byte[mReadBufferSize];
            try {
                mRecord.startRecording();
            }catch( Exception e ){
                // Status 2 is also sent when a read fails, so clients cannot tell the two failures
                // apart.
                mAudioClient.OnAudioStatus( 2 );
                return false;
            }

            return true;
        }

        private void release(){
            if(mEncoder != null){
                mEncoder.stop();
                mEncoder.release();
            }
            if( mRecord!=null ){
                if( mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING )
                    mRecord.stop();
                mRecord.release();
                mRecord = null;
            }
        }

        public int getAudioSessionID(){
            // Returns 0 once stopped, matching getAudioSession() when no worker exists.
            AudioRecord record = mRecord;
            if( isRunning && record != null )
                return record.getAudioSessionId();
            return 0;
        }

        @Override
        public void run()
        {
            // If prepare fails, the loop is skipped, but release() still frees whatever prepare
            // managed to create.
            if( !prepare() )
                isRunning = false;

            while( isRunning )
            {
                int ret = mRecord.read(mReadBuffer, 0, mReadBufferSize);
                if( ret == AudioRecord.ERROR_INVALID_OPERATION ||
                        ret == AudioRecord.ERROR_BAD_VALUE ||
                        ret == AudioRecord.ERROR_DEAD_OBJECT ||
                        ret == AudioRecord.ERROR )
                {
                    isRunning = false;
                    if( mAudioClient != null )
                        mAudioClient.OnAudioStatus( 2 );
                    continue;
                }

                // While paused, the microphone is still read and the data is discarded, so nothing
                // is encoded.
                if( isPaused )
                {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                mReadedSize = ret;
                // One input buffer may take only part of a read, so encode() repeats until every
                // byte read has been queued.
                while( mReadedSize > 0 ){
                    encode();
                }
            }

            release();
        }
        public void setAGC()
        {
            // Needs the recorder that prepare() creates. Before prepare or after release,
            // getAudioRecord() returns null.
            AudioEffect effect = AutomaticGainControl.create(getAudioRecord().getAudioSessionId());
            boolean isAvailable = AutomaticGainControl.isAvailable();

            Log.d("Demo", "是否支持自动增益控制(AGC) ========== " + isAvailable);
            if (isAvailable)
            {
                try
                {
                    effect.setEnabled(true);
                    Log.d("Demo", "AGC is Enable");
                }
                catch (IllegalStateException e)
                {
                    Log.e("Demo", "setEnabled() in wrong state");
                }
            }
        }
        public void setAec() {
            AudioEffect effect = AcousticEchoCanceler.create(getAudioRecord().getAudioSessionId());
            boolean isAvailable = AcousticEchoCanceler.isAvailable();

            Log.d("Demo", "是否支持回声消除(AEC) ========== " + isAvailable);
            if (isAvailable)
            {
                try
                {
                    int status = effect.setEnabled(true);
                    Log.d("Demo", "AEC is Enable" + status);
                }
                catch (IllegalStateException e)
                {
                    Log.e("Demo", "setEnabled() in wrong state");
                }
            }
        }


        public void setNC()
        {
            boolean isAvailable = NoiseSuppressor.isAvailable();

            Log.d("Demo", "是否支持噪声抑制器(NC) ========== " + isAvailable);

            AudioEffect effect = NoiseSuppressor.create(getAudioRecord().getAudioSessionId());
            if (isAvailable) {
                try {
                    effect.setEnabled(true);
                    Log.d("Demo", "NC is Enable");
                } catch (IllegalStateException e) { Log.d("Demo", "setEnabled() in wrong state"); }
            }
        }

        public void setRunning(boolean status){
            isRunning = status;
        }
    }
    public interface AudioClient{
        void OnAACData(byte[] buf, int len);
        void OnAudioStatus( int status );
    }

}
