/*
 * Records microphone audio on a background thread, scales each sample by a volume percentage, and
 * writes raw little-endian PCM to a file. Calls must go in order: init opens the recorder, start
 * launches the thread, and stop ends the loop and releases the recorder. The recording flag links
 * the caller's thread and the worker: stop clears it and then waits for the loop to see the
 * change. Volume can change while recording, and each sample read after the change uses the new
 * value.
 */
package com.game.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录音: 16 位单声道 PCM，写进 Lua 给的文件，按音量(百分比)缩放。
 */
public class AudioRecorder {
    private static String TAG = "AudioRecorder";
    private static AudioRecorder instance;
    private AudioRecord audioRecord;
    private String path;
    private int bufferSize;
    private Thread thread;
    private volatile boolean recording;
    private volatile int volume = 100;

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public boolean init(int sampleRate, String path) {
        // Any earlier session is stopped and released first, so repeating init never leaves a
        // second recorder holding the microphone.
        stop();
        this.path = path;
        // The buffer size is in bytes; record() halves it to size its array of 16-bit samples.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // When this returns false the half-built recorder is kept, and start() then fails because
        // recording never reaches the recording state.
        return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    /** Before init, or when the microphone does not start, nothing records. */
    public boolean start() {
        if (audioRecord == null || recording) {
            return recording;
        }
        audioRecord.startRecording();
        // The flag comes from the recorder's actual state, not from the call alone, so a
        // microphone held elsewhere leaves it false and no thread is started.
        recording = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        if (recording) {
            thread = new Thread(this::record, TAG);
            thread.start();
        }
        return recording;
    }

    private void record() {
        short[] samples = new short[bufferSize / 2];
        ByteBuffer bytes = ByteBuffer.allocate(bufferSize).order(ByteOrder.LITTLE_ENDIAN);
        // FileOutputStream opens without append, so each start overwrites the file rather than
        // adding to it.
        try (FileOutputStream out = new FileOutputStream(path)) {
            while (recording) {
                // A negative error count leaves the inner loop idle, so that pass writes zero
                // bytes and the loop tries again.
                int count = audioRecord.read(samples, 0, samples.length);
                bytes.clear();
                for (int i = 0; i < count; i++) {
                    // Scaling is done in int, then clamped to the short range, so sample 20000 at
                    // volume 200 gives 40000, which is stored as 32767 instead of wrapping round.
                    int sample = samples[i] * volume / 100;
                    bytes.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
                }
                out.write(bytes.array(), 0, bytes.position());
            }
        } catch (IOException e) {
            Log.e(TAG, "record failed: " + path, e);
        }
    }

    public void stop() {
        if (audioRecord == null) {
            return;
        }
        // Clearing the flag before join lets the worker leave its loop; the recorder is stopped
        // and released only after that, so read() is never called on a released recorder.
        recording = false;
        try {
            if (thread != null) {
                thread.join();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status that join consumed so callers up the stack still see
            // it.
            Thread.currentThread().interrupt();
        }
        thread = null;
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isRecording() {
        return recording;
    }
}
