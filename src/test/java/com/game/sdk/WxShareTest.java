/*
 * Robolectric test that calls the WeChat share functions by name through callFunc and checks the
 * SendMessageToWX requests they send. Each share starts WeChat's entry activity with the request
 * in its extras. sent() takes the next started activity and rebuilds the request from those
 * extras, so shares must be read back in the order they were made.
 */
package com.game.sdk;

import static com.game.core.GameHelper.callFunc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class WxShareTest extends LaunchedGame {
    @Test
    public void sharesReachWeChat() throws Exception {
        // The app registers with the WeChat SDK during launch, which the test sees only through
        // the SDK's log line.
        assertTrue(log("MicroMsg.SDK.WXApiImplV10").contains("registerApp, appId = wx0000000000000000"));

        // The int argument becomes the request's scene: 0 here, then 1 and 2 below.
        assertEquals("", callFunc("wx_share_text", "hello", 0, 0, ""));
        SendMessageToWX.Req text = sent();
        assertEquals(0, text.scene);
        assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);

        File photo = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        callFunc("wx_share_photo", photo.getPath(), 1, 32f, "");
        SendMessageToWX.Req image = sent();
        assertEquals(1, image.scene);
        assertTrue(((WXImageObject) image.message.mediaObject).imageData.length > 0);
        assertTrue(image.message.thumbData.length > 0);

        // The string is split at each '#' into the link, the title "Join us" and the description
        // "Come and play".
        callFunc("wx_share_url", "https://example.com/invite#Join us#Come and play", 2, 24f, "");
        SendMessageToWX.Req url = sent();
        assertEquals(2, url.scene);
        assertEquals("https://example.com/invite", ((WXWebpageObject) url.message.mediaObject).webpageUrl);
        assertEquals("Join us", url.message.title);
        assertEquals("Come and play", url.message.description);
        assertTrue(url.message.thumbData.length > 0);
        // Each request carries its own transaction id.
        assertTrue(!url.transaction.equals(image.transaction));
    }

    private SendMessageToWX.Req sent() {
        Intent intent = app.getNextStartedActivity();
        // Fails unless the share went to WeChat's entry activity, checked by the component's short
        // flattened name.
        assertEquals("com.tencent.mm/.plugin.base.stub.WXEntryActivity", intent.getComponent().flattenToShortString());
        return new SendMessageToWX.Req(intent.getExtras());
    }
}
