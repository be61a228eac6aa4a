/*
 * Runs the system SpeechRecognizer over an audio file and reports the outcome to Lua. The callback
 * name and the open file descriptor are shared state. They are set when a request starts and used
 * again when onResults or onError fires. init must run first, because it sets the activity and
 * creates the recognizer on the UI thread. Every request ends in exactly one callLuaFunction call:
 * code 1 with the best transcript, or code 0 with an error.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 语音识别: 把音频文件交给系统的 SpeechRecognizer，最好的结果用 callback 回传给 Lua。
 */
public class Speech implements RecognitionListener {
    private static Speech instance;
    private Activity activity;
    private SpeechRecognizer recognizer;
    private String callback;
    private ParcelFileDescriptor audio;

    public static Speech getInstance() {
        if (instance == null) {
            instance = new Speech();
        }
        return instance;
    }

    public void init(final Activity activity) {
        this.activity = activity;
        // SpeechRecognizer must be created and used on the main thread, so creation and every
        // later startListening are posted there.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
                recognizer.setRecognitionListener(Speech.this);
            }
        });
    }

    public void speechRecognizeFile(final String callback, String path) {
        try {
            // The file is opened on the calling thread, so a missing file is reported to Lua right
            // away and the recognizer never starts.
            final ParcelFileDescriptor file = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, file);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The callback and descriptor are stored together with startListening in one
                    // UI-thread step, so the listener methods, which also run there, always see a
                    // matching pair.
                    Speech.this.callback = callback;
                    audio = file;
                    recognizer.startListening(intent);
                }
            });
        } catch (IOException e) {
            // A failure to open the file is reported with code 0 and the exception message.
            GameHelper.callLuaFunction(callback, 0, e.getMessage());
        }
    }

    /** 引擎录好的数据先写进 file，结果用 file 作为 callback 回传 */
    public void speechRecognize(String file, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            GameHelper.callLuaFunction(file, 0, e.getMessage());
            return;
        }
        // The file path also serves as the Lua callback name, so the engine finds its result by
        // the file it asked about.
        speechRecognizeFile(file, file);
    }

    /** 识别结束: 关掉音频文件，结果回传给 Lua */
    private void reply(int code, String result) {
        try {
            // The descriptor is closed before Lua hears the result, so a close failure never stops
            // the reply.
            audio.close();
        } catch (IOException e) {
            // 已经关了
        }
        GameHelper.callLuaFunction(callback, code, result);
    }

    @Override
    public void onResults(Bundle results) {
        // Only the first entry of the result list is sent, since the recognizer lists its results
        // best first.
        reply(1, results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0));
    }

    @Override
    public void onError(int error) {
        // The recognizer's numeric error code goes to Lua as a string with code 0.
        reply(0, String.valueOf(error));
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
