package com.syvonix.mop.plugins.externallibs.recorderlib.recorder;

import android.media.MediaRecorder;

/** How to record: source, sample rate, channels, the file format, where the file goes and the longest recording (ms, 0 for no limit). */
public class RecordConfig {

    public enum AudioFormat {
        MP3(".mp3"),
        WAV(".wav"),
        PCM(".pcm"),
        AAC(".aac");

        private final String extension;

        AudioFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    private AudioFormat format = AudioFormat.WAV;
    private int channelConfig = android.media.AudioFormat.CHANNEL_IN_MONO;
    private int sampleRate = 16000;
    private int source = MediaRecorder.AudioSource.DEFAULT;
    private String recordDir = "";
    private long duration;

    public AudioFormat getFormat() {
        return format;
    }

    public void setFormat(AudioFormat format) {
        this.format = format;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public int getChannelCount() {
        return channelConfig == android.media.AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /** Samples are 16-bit PCM. */
    public int getEncodingConfig() {
        return android.media.AudioFormat.ENCODING_PCM_16BIT;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
