package com.syvonix.mop.plugins.externallibs.recorderlib.recorder;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordDataCallback;
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordResultListener;
import com.syvonix.mop.plugins.externallibs.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * The one audio recorder of the process: reads 16-bit PCM from the microphone on its own thread,
 * hands each buffer to the data callback, and writes the file as raw PCM, WAV or AAC (ADTS, through
 * the platform's encoder). No MP3 encoder is available here: an MP3 recording ends in onError.
 * State changes and the result reach the listeners on the main thread.
 */
public class RecordHelper {

    public enum RecordState {
        IDLE,
        RECORDING,
        PAUSE,
        STOP,
        FINISH
    }

    private static final RecordHelper INSTANCE = new RecordHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener recordStateListener;
    private RecordResultListener recordResultListener;
    private RecordDataCallback dataCallback;
    private int bufferSize;

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public RecordState getState() {
        return state;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        recordStateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        recordResultListener = listener;
    }

    public void setDataCallback(RecordDataCallback callback) {
        dataCallback = callback;
    }

    /** The size in bytes of the buffers the recording will read (and hand to the data callback). */
    public int prepare(RecordConfig config) {
        bufferSize = Math.max(AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(), config.getEncodingConfig()), 2048);
        return bufferSize;
    }

    public void start(String filePath, RecordConfig config) {
        if (state != RecordState.IDLE && state != RecordState.STOP) {
            return;
        }
        if (filePath == null) {
            notifyError("no file to record to");
            return;
        }
        if (config.getFormat() == RecordConfig.AudioFormat.MP3) {
            notifyError("MP3 encoding is not available");
            return;
        }
        if (bufferSize <= 0) {
            prepare(config);
        }
        setState(RecordState.RECORDING);
        new RecordThread(new File(filePath), config, bufferSize).start();
    }

    public void pause() {
        if (state == RecordState.RECORDING) {
            setState(RecordState.PAUSE);
        }
    }

    public void resume() {
        if (state == RecordState.PAUSE) {
            setState(RecordState.RECORDING);
        }
    }

    public void stop() {
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            setState(RecordState.STOP);
        }
    }

    private void setState(RecordState newState) {
        state = newState;
        final RecordStateListener listener = recordStateListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onStateChanged(newState));
        }
    }

    private void notifyError(String error) {
        final RecordStateListener listener = recordStateListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onError(error));
        }
    }

    private class RecordThread extends Thread {
        private final File file;
        private final RecordConfig config;
        private final int bufferSize;

        RecordThread(File file, RecordConfig config, int bufferSize) {
            super("RecordHelper");
            this.file = file;
            this.config = config;
            this.bufferSize = bufferSize;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            AudioRecord audioRecord = null;
            FileWriter writer = null;
            long recordedBytes = 0;
            int bytesPerSecond = config.getSampleRate() * config.getChannelCount() * 2;
            try {
                audioRecord = new AudioRecord(config.getSource(), config.getSampleRate(), config.getChannelConfig(), config.getEncodingConfig(), bufferSize);
                writer = FileWriter.create(file, config);
                audioRecord.startRecording();
                byte[] buffer = new byte[bufferSize];
                while (state == RecordState.RECORDING || state == RecordState.PAUSE) {
                    if (state == RecordState.PAUSE) {
                        Thread.sleep(20);
                        continue;
                    }
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read <= 0) {
                        continue;
                    }
                    byte[] data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    RecordDataCallback callback = dataCallback;
                    if (callback != null) {
                        callback.onAudioData(data);
                    }
                    writer.write(data);
                    recordedBytes += read;
                    if (config.getDuration() > 0 && recordedBytes * 1000 / bytesPerSecond >= config.getDuration()) {
                        break;
                    }
                }
                writer.close();
                writer = null;
            } catch (Exception e) {
                notifyError(e.getMessage());
                setState(RecordState.IDLE);
                return;
            } finally {
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (IllegalStateException ignored) {
                    }
                    audioRecord.release();
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            final long duration = recordedBytes * 1000 / bytesPerSecond;
            setState(RecordState.FINISH);
            final RecordResultListener listener = recordResultListener;
            if (listener != null) {
                mainHandler.post(() -> listener.onResult(file, duration));
            }
            setState(RecordState.IDLE);
        }
    }

    /** Writes PCM samples to the file in its format. */
    private abstract static class FileWriter {
        abstract void write(byte[] data) throws IOException;

        abstract void close() throws IOException;

        static FileWriter create(File file, RecordConfig config) throws IOException {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            switch (config.getFormat()) {
                case WAV:
                    return new WavWriter(file, config);
                case AAC:
                    return new AacWriter(file, config);
                default:
                    return new PcmWriter(file);
            }
        }
    }

    private static class PcmWriter extends FileWriter {
        private final OutputStream out;

        PcmWriter(File file) throws IOException {
            out = new FileOutputStream(file);
        }

        @Override
        void write(byte[] data) throws IOException {
            out.write(data);
        }

        @Override
        void close() throws IOException {
            out.close();
        }
    }

    /** PCM after a 44-byte RIFF header whose sizes are filled in on close. */
    private static class WavWriter extends FileWriter {
        private final RandomAccessFile out;
        private final RecordConfig config;
        private long dataSize;

        WavWriter(File file, RecordConfig config) throws IOException {
            this.config = config;
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]);
        }

        @Override
        void write(byte[] data) throws IOException {
            out.write(data);
            dataSize += data.length;
        }

        @Override
        void close() throws IOException {
            int channels = config.getChannelCount();
            int rate = config.getSampleRate();
            ByteBuffer header = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
            header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
            header.putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
            header.put("data".getBytes()).putInt((int) dataSize);
            out.seek(0);
            out.write(header.array());
            out.close();
        }
    }

    /** AAC-LC frames from the platform's encoder, each behind its ADTS header. */
    private static class AacWriter extends FileWriter {
        private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        private final OutputStream out;
        private final MediaCodec codec;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        private final int rateIndex;
        private final int channels;
        private long presentationUs;
        private final long bytesPerSecond;

        AacWriter(File file, RecordConfig config) throws IOException {
            channels = config.getChannelCount();
            int index = 4;
            for (int i = 0; i < RATES.length; i++) {
                if (RATES[i] == config.getSampleRate()) {
                    index = i;
                }
            }
            rateIndex = index;
            bytesPerSecond = (long) config.getSampleRate() * channels * 2;
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, config.getSampleRate(), channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            out = new FileOutputStream(file);
        }

        @Override
        void write(byte[] data) throws IOException {
            queue(data, 0);
            drain(false);
        }

        private void queue(byte[] data, int flags) {
            int index = codec.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                int length = 0;
                if (buffer != null && data != null) {
                    buffer.clear();
                    length = Math.min(buffer.remaining(), data.length);
                    buffer.put(data, 0, length);
                }
                codec.queueInputBuffer(index, 0, length, presentationUs, flags);
                presentationUs += length * 1000000L / bytesPerSecond;
            }
        }

        /** Writes the frames the encoder has ready; untilEnd waits (up to a second) for the last one. */
        private void drain(boolean untilEnd) throws IOException {
            int waits = 0;
            while (true) {
                int index = codec.dequeueOutputBuffer(info, untilEnd ? 10000 : 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!untilEnd || ++waits > 100) {
                        return;
                    }
                    continue;
                }
                if (index < 0) {
                    continue;
                }
                ByteBuffer buffer = codec.getOutputBuffer(index);
                if (buffer != null && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    byte[] frame = new byte[info.size + 7];
                    writeAdtsHeader(frame, frame.length);
                    buffer.position(info.offset);
                    buffer.get(frame, 7, info.size);
                    out.write(frame);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }

        private void writeAdtsHeader(byte[] packet, int length) {
            int profile = 2;
            packet[0] = (byte) 0xFF;
            packet[1] = (byte) 0xF1;
            packet[2] = (byte) (((profile - 1) << 6) + (rateIndex << 2) + (channels >> 2));
            packet[3] = (byte) (((channels & 3) << 6) + (length >> 11));
            packet[4] = (byte) ((length & 0x7FF) >> 3);
            packet[5] = (byte) (((length & 7) << 5) + 0x1F);
            packet[6] = (byte) 0xFC;
        }

        @Override
        void close() throws IOException {
            try {
                queue(null, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            } finally {
                codec.stop();
                codec.release();
                out.close();
            }
        }
    }
}
