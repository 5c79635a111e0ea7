/*
 * Records chat voice into MP3 files in the chat download directory, each named by the given time.
 * Call start first; stop then returns the file path, while cancel stops and deletes the file.
 */
package com.belnomex.bevatingting.function;

import com.belnomex.bevatingting.downloadmanager.DownloadedFileHelper;
import com.belnomex.bevatingting.utils.LogUtil;
import com.czt.mp3recorder.MP3Recorder;

import java.io.File;

/**
 * 录音功能管理
 */
public class RecorderManage {
    private MP3Recorder mRecorder;
    private String filePath;

    public void start(long time) throws Exception {
        this.filePath = DownloadedFileHelper.getDownloadChatDir() + time + ".mp3";
        File file = new File(filePath);
        // A new recorder is made only when none is active, so a call made during recording does
        // not start a second one.
        if (mRecorder==null|| !mRecorder.isRecording()) {
            mRecorder = new MP3Recorder(file);
            mRecorder.start();
        }
    }

    /**
     * Returns the last path even if nothing was recording, and null if start was never called.
     */
    public String stop() {
        if (isRecording()) {
            mRecorder.stop();
        }
        return filePath;
    }

    public void cancel() {
        if (mRecorder!=null&& isRecording()) {
            mRecorder.stop();
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }

    public boolean isRecording() {
        return mRecorder != null && mRecorder.isRecording();
    }


    /**
     * Needs a recorder from an earlier start call, since mRecorder is read directly.
     */
    public int getVolume() {
        int volume = mRecorder.getVolume();
        LogUtil.d("wl", "----------录音getVolume-------" + volume + "-----");
        return volume;
    }
}
