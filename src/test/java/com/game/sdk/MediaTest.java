/*
 * Robolectric tests that call the game's SDK functions by name through sdkCallFunc and check what
 * reaches disk and Lua for microphone recording, speech recognition and photo capture. Each test
 * feeds fake input through a Robolectric shadow. Recording uses an AudioRecord source that hands
 * out samples. Speech uses a SpeechRecognizer whose results and errors are triggered by hand.
 * Photos use an activity result that answers an intent the code started. Photo tests go through
 * webcam, which follows the chain from the game activity to WebcamActivity to the camera or
 * gallery intent, so the Lua call must come before that activity is built.
 */
package com.game.sdk;

import static com.game.core.GameHelper.sdkCallFunc;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.game.core.GameHelper;
import com.game.core.WebcamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MediaTest extends LaunchedGame {
    @Test
    public void recordingWritesSamplesScaledByVolume() throws Exception {
        // Before audioInit there is nothing to record into, so starting is refused with 0; the
        // same call answers 1 once init has run below.
        assertEquals(0, sdk("audioStart"));
        CountDownLatch read = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                // Only the first read yields samples and later reads return 0, so the file holds
                // exactly three samples however often recording polls the source before audioStop.
                if (read.getCount() == 0) {
                    return 0;
                }
                // With the volume at 200 each sample is doubled: 100 becomes 200 (0x00C8, written
                // c8 00), -200 becomes -400 (0xFE70 in two's complement, written 70 fe), and 20000
                // becomes 40000, which is above the 16-bit maximum and is held at 32767 (0x7FFF,
                // written ff 7f).
                buffer[offset] = 100;
                buffer[offset + 1] = -200;
                buffer[offset + 2] = 20000;
                read.countDown();
                return 3;
            }
        });
        File voice = new File(activity.getFilesDir(), "voice.pcm");
        // The recorded PCM goes to the path given here, which the final check reads back.
        assertEquals(1, sdkCallFunc("audioInit", voice.getPath(), 16000, 0, ""));
        sdkCallFunc("audioSetVolume", "", 200, 0, "");
        assertEquals(200, sdk("audioGetVolume"));
        assertEquals(1, sdk("audioStart"));
        assertEquals(1, sdk("audioIsRecording"));
        // The samples are read asynchronously, so the test waits until the source has been read
        // once; stopping earlier could leave the file without the expected bytes.
        assertTrue(read.await(5, TimeUnit.SECONDS));
        sdk("audioStop");
        assertEquals(0, sdk("audioIsRecording"));
        // 200, -400 and 32767 (clipped), 16-bit little-endian
        assertArrayEquals(new byte[]{(byte) 0xc8, 0, 0x70, (byte) 0xfe, (byte) 0xff, 0x7f}, Files.readAllBytes(voice.toPath()));
    }

    @Test
    public void speechFromFileAndFromEngineReachesLua() throws Exception {
        sdk("speechInit");
        File said = new File(activity.getFilesDir(), "said.pcm");
        Files.write(said.toPath(), new byte[]{1, 2, 3});
        sdkCallFunc("speechRecognize", said.getPath(), 0, 0, "onSpeech");
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A request made for a file carries an EXTRA_AUDIO_SOURCE extra on the intent handed to
        // the recognizer.
        assertNotNull(recognizer.getLastRecognizerIntent().getParcelableExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE));
        // Only the first alternative, 你好, reaches Lua, with code 1 and under the callback name the
        // request gave.
        recognizer.triggerOnResults(results("你好", "ni hao"));
        String fromEngine = new File(activity.getFilesDir(), "engine.pcm").getPath();
        // The engine path writes the raw bytes to the given file first, and its Lua entries use
        // that file path where the file request used its callback name.
        GameHelper.speechRecognize(fromEngine, new byte[]{4, 5}, 2);
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(fromEngine).toPath()));
        recognizer.triggerOnResults(results("再见"));
        // Both later events go to the engine request: a result with code 1, then the error with
        // code 0 and the error constant as text, ERROR_NO_MATCH being 7.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(Arrays.asList("onSpeech|1|你好", fromEngine + "|1|再见", fromEngine + "|0|7"), lua());
    }

    /**
     * Builds the Bundle that onResults receives: a string list under RESULTS_RECOGNITION.
     */
    private static Bundle results(String... texts) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    @Test
    public void cameraPhotoIsSavedAsPngAndGoesToGallery() throws Exception {
        File photo = new File(activity.getFilesDir(), "head.png");
        // Type 1 must start ACTION_IMAGE_CAPTURE, and the camera answers with its bitmap under the
        // "data" extra, here a blank 8x8 image.
        WebcamActivity webcam = webcam(photo, 1, MediaStore.ACTION_IMAGE_CAPTURE,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Once the result arrives, Lua gets code 1 with the saved file's path, and WebcamActivity
        // finishes itself.
        assertEquals(Arrays.asList("onPhoto|1|" + photo.getPath()), lua());
        assertTrue(webcam.isFinishing());
        byte[] png = Files.readAllBytes(photo.toPath());
        // 0x89 followed by PNG opens the PNG signature, so the bitmap was written as PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // savePhoto copies the file into the public Pictures directory under the same file name,
        // byte for byte.
        sdkCallFunc("savePhoto", photo.getPath(), 0, 0, "");
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "head.png");
        assertArrayEquals(png, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void galleryPictureIsSavedAsJpg() throws Exception {
        File picked = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File photo = new File(activity.getFilesDir(), "head.jpg");
        // Type 4 opens the gallery with ACTION_PICK, and the result carries the picked file's Uri
        // instead of a bitmap. The PNG input comes out as JPEG, whose data starts with 0xFF 0xD8.
        webcam(photo, 4, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Arrays.asList("onPhoto|1|" + photo.getPath()), lua());
        assertArrayEquals(new byte[]{(byte) 0xff, (byte) 0xd8}, Arrays.copyOf(Files.readAllBytes(photo.toPath()), 2));
    }

    @Test
    public void cancelledPhotoSendsNoPath() {
        File photo = new File(activity.getFilesDir(), "none.jpg");
        // A null result is sent as RESULT_CANCELED: Lua is told code 0 with an empty path, and
        // nothing is written.
        assertTrue(webcam(photo, 3, MediaStore.ACTION_IMAGE_CAPTURE, null).isFinishing());
        assertEquals(Arrays.asList("onPhoto|0|"), lua());
        assertFalse(photo.exists());
    }

    /** Lua asks for a photo; the camera or gallery app that WebcamActivity starts answers with result. */
    private WebcamActivity webcam(File photo, int type, String expectedAction, Intent result) {
        sdkCallFunc("webcam", photo.getPath(), type, 0, "onPhoto");
        // The Lua call makes the game activity start WebcamActivity. Building it from that same
        // intent with setup() runs it through create to resume, and by then it has started the
        // camera or gallery intent read on the next line.
        WebcamActivity webcam = Robolectric.buildActivity(WebcamActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent asked = shadowOf(webcam).getNextStartedActivity();
        assertEquals(expectedAction, asked.getAction());
        // Answering with the very intent that was started lets Robolectric match it to the request
        // code WebcamActivity used.
        shadowOf(webcam).receiveResult(asked, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return webcam;
    }
}
