/*
 * A short-lived activity that opens either the camera or the gallery, saves the returned image to
 * a given path as PNG or JPEG, and then reports to Lua. start() passes the action, target path,
 * Lua callback and extension as intent extras. onCreate reads the action, and onActivityResult
 * reads the rest. The activity finishes after one result, and Lua is always called, with 1 and the
 * path or 0 and an empty string. saveToPhoto is a separate static helper that copies an existing
 * file into the public Pictures folder.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或选图: 交给相机或相册，得到的图片按 png/jpg 存到 path，再把 path 回传给 Lua。
 */
public class WebcamActivity extends Activity {
    private static String TAG = "WebcamActivity";

    public static void start(Activity activity, String action, String path, String callback, String ext) {
        Intent intent = new Intent(activity, WebcamActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("path", path);
        intent.putExtra("callback", callback);
        intent.putExtra("ext", ext);
        activity.startActivity(intent);
    }

    /** 存进相册: 复制到公共的 Pictures 目录，并通知媒体扫描 */
    public static void saveToPhoto(Activity activity, String path, int type) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The copy keeps the source's file name, so saving the same name twice overwrites the
        // earlier copy.
        File copy = new File(dir, new File(path).getName());
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The media scan makes the new file show up in the gallery without a reboot.
        MediaScannerConnection.scanFile(activity, new String[]{copy.getPath()}, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity was recreated while the camera or picker was
        // open, so launching again would stack a second request.
        if (savedInstanceState == null) {
            if ("TakePhoto".equals(getIntent().getStringExtra("action"))) {
                // Request code 1 means camera and 2 means gallery; onActivityResult uses the code
                // to choose where the bitmap comes from.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = getIntent().getStringExtra("path");
        boolean saved = false;
        if (resultCode == RESULT_OK && data != null) {
            try (OutputStream out = new FileOutputStream(path);
                 InputStream in = requestCode == 1 ? null : getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = in == null ? (Bitmap) data.getParcelableExtra("data") : BitmapFactory.decodeStream(in);
                // Any extension other than "jpg" gives PNG, and PNG ignores the quality value of
                // 100.
                Bitmap.CompressFormat format = "jpg".equals(getIntent().getStringExtra("ext")) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
                // The output file is opened before decoding, so a failed decode or compress still
                // leaves an empty or partial file at the path while Lua gets 0.
                saved = bitmap != null && bitmap.compress(format, 100, out);
            } catch (Exception e) {
                Log.e(TAG, "photo not saved: " + path, e);
            }
        }
        // Lua is called even when the user cancels, so the engine always gets an answer.
        GameHelper.callLuaFunction(getIntent().getStringExtra("callback"), saved ? 1 : 0, saved ? path : "");
        finish();
    }
}
