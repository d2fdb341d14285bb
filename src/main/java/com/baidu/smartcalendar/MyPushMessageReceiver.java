/*
 * Receives the push service's callbacks and turns some of them into app actions. A successful bind
 * sets the bind flag, saves the channel and user ids, and queues a report request on the
 * application's shared Volley queue; a successful unbind clears the flag. Pass-through messages
 * are parsed as JSON. A "remind" message marks the matching user interest with status 3, then
 * either queues a POST for its event data or, when no local interest has that id, queues an
 * unsubscribe request. A "cover" message starts a cover update check, and the tag and notification
 * callbacks only log.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;
import com.baidu.smartcalendar.utils.UrlConstants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */
public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    /**
     * Tag for the info logs; the debug log in onBind passes the same text as a literal.
     */
    private final static String TAG = "MyPushMessageReceiver";
    
    /**
     * 绑定请求的结果回调。绑定成功后保存channel id和user id并上报。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtil.logInfo(TAG, responseString);

        // Only errorCode 0 counts as success; any other code is logged and nothing is saved or
        // reported.
        if (errorCode == 0) {
            CalendarUtils.saveBindFlag(context, true);
            // 绑定成功
            AppPreferences.getInstance(context).setPushIds(channelId, userId);
            String reportUrl = UrlConstants.getReportInfoUrl(context, userId, channelId);
            LogUtil.logDebug("MyPushMessageReceiver", reportUrl);
            // With a null body, Volley's JsonObjectRequest sends a GET; the listeners get this
            // receiver and, for the response, the context.
            MainApplication.getInstance().addToRequestQueue(
                    new JsonObjectRequest(reportUrl, null, new PushResponseListener(this, context), new PushErrorListener(this)));
        }
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        LogUtil.logInfo(TAG, messageString);
        
        // A null or empty message skips parsing but still reaches recordLog at the end.
        if(!TextUtils.isEmpty(message)){
            try {
                JSONObject ob = new JSONObject(message);
                // isNull is true both for a missing key and for a JSON null, so messages without a
                // type are ignored.
                if(!ob.isNull("type")){
                    String type = ob.getString("type");
                    if("remind".equals(type)){
                        if(!ob.isNull("remindId")){
                            String id = ob.getString("remindId");
                            // The status is written before the lookup, so it is set even when the
                            // version check below returns early.
                            CalendarDatabase.getInstance(context).setUserInterestStatus(id, 3);
                            UserInterest userInterest = CalendarDatabase.getInstance(context).getUserInterestById(id);
                            if(userInterest != null){
                                // optString never yields null here; a missing dataver becomes the
                                // empty string.
                                String dataver = ob.optString("dataver", "");
                                // 数据版本未变化时不再请求
                                if(dataver != null && dataver.equals(userInterest.getDescription())){
                                	// Example: dataver "5" with a stored description of "5"
                                	// returns here, and so does a missing dataver when the
                                	// description is empty; either way no request is sent and
                                	// recordLog is skipped.
                                	return;
                                }
                                // True when no description is stored yet, so PushCallbackListener
                                // can tell a first load from an update.
                                boolean isInit = TextUtils.isEmpty(userInterest.getDescription());
                                // POST with a null body; the URL carries the interest's id, stored
                                // description, update time and summary.
                                MainApplication.getInstance().addToRequestQueue(
                                        new JsonObjectRequest(Request.Method.POST, 
                                                UrlConstants.getEventUrl(userInterest.getId(),
                                                        userInterest.getDescription(), String.valueOf(userInterest.getUpdateTime()), 
                                                        userInterest.getSummary(), context), 
                                        null, new PushCallbackListener(this, context, userInterest, isInit), new PushErrorNoOpListener(this)));
                            } else {
                                // No local interest has this id, so an unsubscribe GET is queued;
                                // its success response goes to a no-op listener.
                                MainApplication.getInstance().addToRequestQueue(
                                        new JsonObjectRequest(
                                                UrlConstants.getUnSubscribeUrl(
                                                        context, id), 
                                               null , new PushResponseNoOpListener(this), new UnsubscribeErrorListener(this)));
                            }
                        }
                    } else if ("cover".equals(type)){
                        // 同步日历封面
                        LogUtil.logInfo(TAG, "begin sync cover");
                        // The stored last cover sync time and the current time are both handed to
                        // checkCoverUpdate.
                        long localTimeStamp = AppPreferences.getInstance(context).getCoverSyncTime();
                        NetProtocol.checkCoverUpdate(System.currentTimeMillis(), localTimeStamp, context);
                    }
                }
            } catch (JSONException e1) {
                // A malformed message is printed and swallowed, and recordLog still runs after it.
                e1.printStackTrace();
            }
        }
        
        recordLog(context, messageString);
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        LogUtil.logInfo(TAG, notifyString);

        // Custom content is parsed only when non-empty; a parse failure is printed and the click
        // is still logged.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        recordLog(context, notifyString);
    }

    /**
     * setTags() 的回调函数。
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List sucessTags, List failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.logInfo(TAG, responseString);

        recordLog(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List sucessTags, List failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtil.logInfo(TAG, responseString);

        recordLog(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     */
    @Override
    public void onListTags(Context context, int errorCode, List tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        LogUtil.logInfo(TAG, responseString);

        recordLog(context, responseString);
    }

    /**
     * 解绑定的回调函数。
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        LogUtil.logInfo(TAG, responseString);

        // The bind flag is cleared only when the unbind succeeded with errorCode 0.
        if (errorCode == 0) {
            // 解绑定成功
            CalendarUtils.saveBindFlag(context, false);
        }
        recordLog(context, responseString);
    }

    /**
     * Has an empty body, so the calls to it at the end of each callback have no effect.
     */
    private void recordLog(Context context, String log) {
    }
    
}
