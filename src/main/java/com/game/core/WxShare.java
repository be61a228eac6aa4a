/*
 * Sends text, images and web links to WeChat through its SDK. init must be called first with the
 * activity, which creates the API object and registers the app id. Every share builds a
 * WXMediaMessage and goes through send().
 */
package com.game.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信分享; scene: 0 会话, 1 朋友圈, 2 收藏。
 */
public class WxShare {
    private static WxShare instance;
    private Activity activity;
    private IWXAPI api;

    public static WxShare getInstance() {
        if (instance == null) {
            instance = new WxShare();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        // Both the API object and its registration use GameHelper.WX_APPID.
        api = WXAPIFactory.createWXAPI(activity, GameHelper.WX_APPID, false);
        api.registerApp(GameHelper.WX_APPID);
    }

    public void shareText(int scene, String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send(scene, msg);
    }

    public void sharePhoto(int scene, int thumbSize, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is a square of thumbSize pixels on each side, scaled with filtering, so
        // images that are not square are stretched.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true));
        send(scene, msg);
    }

    /** info: url#title#description，缩略图用应用图标 */
    public void shareUrl(int scene, int thumbSize, String info) {
        // Exactly three '#'-separated fields are expected: "u#t#d" gives url u, title t and
        // description d, and a '#' inside any field moves the rest along.
        String[] infos = info.split("#");
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(infos[0]));
        msg.title = infos[1];
        msg.description = infos[2];
        // The thumbnail is decoded from the app's own launcher icon resource rather than from the
        // page.
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), activity.getApplicationInfo().icon);
        msg.setThumbImage(Bitmap.createScaledBitmap(icon, thumbSize, thumbSize, true));
        send(scene, msg);
    }

    private void send(int scene, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A random UUID gives each request its own transaction id.
        req.transaction = UUID.randomUUID().toString();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
