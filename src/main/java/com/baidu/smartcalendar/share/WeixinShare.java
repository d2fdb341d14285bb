/*
 * Shares a web page link to WeChat through the Tencent open SDK. The constructor creates the
 * IWXAPI instance and registers the app id, so later calls go through that registered instance.
 * shareWebpage builds the message, trims the title and description, shrinks and encodes the
 * optional thumbnail with compressBitmap, tags the request with a time-based transaction string
 * and sends it to a chat or to the timeline. isAvailable and isTimelineSupported query the
 * installed client and can be checked before sharing.
 */
package com.baidu.smartcalendar.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.baidu.smartcalendar.utils.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeixinShare {
    private Context context;
    private IWXAPI api; // 通过WXAPIFactory工厂，获取IWXAPI的实例

    public WeixinShare(Context context) {
        this.context = context;

        // 初始化weixin接口
        api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
        // Registration uses the same id string that was passed to createWXAPI and happens once,
        // before any sendReq.
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

    /**
     * 事务唯一识别码, 唯一
     * 
     * @param type
     * @return
     */
    private String makeTransaction(final String type) {
        // Builds the type prefix followed by the current milliseconds, so "webpage" at time
        // 1400000000000 gives "webpage1400000000000"; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System
                .currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 压缩缩略图
     * 
     * @param bp
     * @param needRecycle
     * @return
     */
    private byte[] compressBitmap(Bitmap bp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The first encoding only measures the size; PNG is lossless, so Bitmap.compress ignores
        // the quality value 80.
        bp.compress(Bitmap.CompressFormat.PNG, 80, output);

        Bitmap newbm = bp;
        // Above 30000 bytes the bitmap is scaled so its longer side becomes 100 pixels, keeping
        // the aspect ratio; a 400x200 image gives scale 0.25 and a 100x50 result. Smaller images
        // are re-encoded unscaled.
        if (output.toByteArray().length > 30000) {
            LogUtil.logVerbose("WeixinShare", "image is too large, need resize!" + output.toByteArray().length);
            float scale = 100f / Math.max(bp.getHeight(), bp.getWidth());
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            newbm = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(),
                    bp.getHeight(), m, true);
        }
        // A fresh stream is needed because the first one holds the unscaled encoding, and the
        // returned bytes come from this second pass.
        output = new ByteArrayOutputStream();
        newbm.compress(Bitmap.CompressFormat.PNG, 80, output);
        // Only the scaled copy is recycled here. The caller's bitmap is recycled only when
        // needRecycle is true, and shareWebpage passes false.
        if (newbm != bp) {
            newbm.recycle();
            LogUtil.logVerbose("WeixinShare", "newbm.recycle()");
        }

        if (needRecycle) {
            bp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null) {
            LogUtil.logVerbose("WeixinShare", "666666666666666666 pic size " + result.length);
        }

        return result;
    }

    /**
     * 微信分享网页
     * 
     * @param isTimeline
     * @param title
     * @param content
     * @param bmp
     * @param url
     */
    public void shareWebpage(final boolean isTimeline, final String title, final String content,
            final Bitmap bmp, final String url) {
        // 初始化一个WXWebpageObject, 网页数据
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象，信息
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        // The title is cut to at most 216 characters and the description to 512; null or empty
        // values pass through unchanged.
        msg.title = (!TextUtils.isEmpty(title) && title.length() > 216)
                ? title.substring(0, 216) : title;
        msg.description = (!TextUtils.isEmpty(content) && content.length() > 512)
                ? content.substring(0, 512) : content;
        if (bmp != null) {
            msg.thumbData = compressBitmap(bmp, false);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransaction("webpage");
        req.message = msg;
        // 1 分享到朋友圈, 0 分享到微信
        req.scene = isTimeline ? 1 : 0;

        // 调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * 微信是否可用
     */
    public boolean isAvailable() {
        // Returns true only when the client is installed and also reports API support.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * 是否支持朋友圈
     */
    public boolean isTimelineSupported() {
        // Requires an installed client whose reported API level is at least this fixed threshold.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 553779201;
    }
}
