// Stand-in for the MP3 recorder library (microphone, LAME encoder). There is no MP3 encoder here:
// it records the microphone through Android's AudioRecord and writes the samples to the file as
// 16-bit mono WAV, which players read whatever the file is named. getVolume is the RMS of the
// latest samples.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MP3Recorder {
    private static final int SAMPLE_RATE = 16000;

    private final File mFile;
    private AudioRecord mAudioRecord;
    private Thread mThread;
    private volatile boolean mRecording;
    private volatile int mVolume;

    public MP3Recorder(File file) {
        mFile = file;
    }

    public void start() throws IOException {
        if (mRecording) {
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5 * 2);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final RandomAccessFile out = new RandomAccessFile(mFile, "rw");
        out.setLength(0);
        // Reserves the 44-byte WAV header, which is filled in only after recording ends, so the
        // file holds a zeroed header until stop() returns; the library writes MP3 frames from its
        // LAME encoder instead.
        out.write(new byte[44]);
        final short[] samples = new short[bufferSize / 2];
        mAudioRecord.startRecording();
        mRecording = true;
        mThread = new Thread("MP3Recorder") {
            @Override
            public void run() {
                byte[] bytes = new byte[samples.length * 2];
                long startedAt = System.currentTimeMillis();
                long written = 0;
                try {
                    while (mRecording) {
                        int read = mAudioRecord.read(samples, 0, samples.length);
                        if (read <= 0) {
                            continue;
                        }
                        long sum = 0;
                        for (int i = 0; i < read; i++) {
                            sum += samples[i] * samples[i];
                            bytes[2 * i] = (byte) samples[i];
                            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
                        }
                        mVolume = (int) Math.sqrt(sum / (double) read);
                        out.write(bytes, 0, read * 2);
                        written += read;
                        // Keeps to the microphone's pace where read returns without waiting.
                        long ahead = written * 1000 / SAMPLE_RATE - (System.currentTimeMillis() - startedAt);
                        if (ahead > 0) {
                            Thread.sleep(ahead);
                        }
                    }
                    writeWavHeader(out, (int) out.length() - 44);
                    out.close();
                } catch (IOException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        mThread.start();
    }

    /** Stops recording and waits until the file is complete. */
    public void stop() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mAudioRecord.stop();
        mAudioRecord.release();
        mAudioRecord = null;
        mVolume = 0;
    }

    public boolean isRecording() {
        return mRecording;
    }

    public int getVolume() {
        return mVolume;
    }

    private static void writeWavHeader(RandomAccessFile out, int dataLength) throws IOException {
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataLength));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataLength));
    }
}
