/*
 * Talks to the feedback server. Each method fills a list of form fields, posts it UTF-8 encoded,
 * reads the reply into a JSON object and treats errno 0 as success. Results reach the UI mostly as
 * broadcast intents rather than return values. fetchAppKeys writes the clientid, appid, devid and
 * product line it receives into UfoSDK's static fields and the default SharedPreferences, and
 * later calls read appid and devid from those fields. The two pollers also let the server reset
 * SdkConfig's polling intervals. Caught failures are logged and turned into false or null; only
 * some paths also show a toast.
 */
package com.baidu.ufosdk.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.ufosdk.SdkConfig;
import com.baidu.ufosdk.UfoSDK;
import com.baidu.ufosdk.extra.ExtraCollector;
import com.baidu.ufosdk.extra.ExtraEncoder;
import com.baidu.ufosdk.info.AppInfo;
import com.baidu.ufosdk.info.DeviceInfo;
import com.baidu.ufosdk.info.IdHelper;
import com.baidu.ufosdk.info.NetInfo;
import com.baidu.ufosdk.info.StorageInfo;
import com.baidu.ufosdk.util.LogUtil;
import com.baidu.ufosdk.util.OsUtil;
import com.baidu.ufosdk.util.PermissionUtil;
import com.baidu.ufosdk.util.StreamUtil;
import com.baidu.ufosdk.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static calls. getHttpClient, used by every method except deleteMessage, is inherited
 * from the BaseApi side of the hierarchy.
 */
public final class ServerApi extends BaseApi {

    /**
     * 上报客户端信息
     */
    public static boolean postClientInfo(Context context) {
        // Returns fetchAppKeys' result, so true means the server answered errno 0 and all four ids
        // were stored and broadcast.
        return fetchAppKeys(context,
                "http://feedback.example/?m=Index&a=postclientinfo");
    }

    public static boolean fetchHistory(Context context, String clientid) {
        // The history itself arrives as a broadcast; the boolean only says whether the request
        // succeeded.
        return fetchHistoryList(context,
                "http://feedback.example/?m=Index&a=gethisbyclient", clientid);
    }

    /**
     * Sends clientid with the current UfoSDK.appid, UfoSDK.devid and SdkConfig.uid, and on errno 0
     * broadcasts the history list. The finally block sends the dialog-dismiss broadcast on every
     * exit: success, non-zero errno, missing entity or caught exception.
     */
    private static boolean fetchHistoryList(Context context, String url, String clientid) {
        try {
            HttpPost post = new HttpPost(url);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clientid", clientid));
            params.add(new BasicNameValuePair("appid", UfoSDK.appid));
            params.add(new BasicNameValuePair("devid", UfoSDK.devid));
            // SdkConfig.uid is sent as-is here, in pollNewMessages, deleteMessage and both send
            // methods; pollChatMessages, fetchChatMessages and fetchAppKeys omit it.
            params.add(new BasicNameValuePair("uid", SdkConfig.uid));
            // Form values are encoded as UTF-8; an unsupported encoding surfaces as
            // UnsupportedEncodingException, which is caught first below.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);
            // The body is read fully into a string and the stream closed before parsing, so a JSON
            // error cannot leave the content stream open.
            HttpResponse response = getHttpClient().execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream is = resEntity.getContent();
                String tempStr = StreamUtil.readString(is);
                is.close();
                JSONObject jsonObj = new JSONObject(tempStr);
                // A missing errno raises JSONException and a non-integer one a ClassCastException;
                // both are caught below and yield false.
                int k = (Integer) jsonObj.get("errno");
                if (k == 0) {
                    // 用intent发送历史记录列表
                    Intent broadcast = new Intent("com.baidu.ufosdk.gethistorylist");
                    // msgnum only chooses between the filled and the empty list. The loop follows
                    // the real length of msg, so msgnum 3 with two entries yields two maps, and a
                    // positive msgnum with no msg array throws JSONException.
                    int num = jsonObj.getInt("msgnum");
                    if (num > 0) {
                        ArrayList<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
                        JSONArray msgs = jsonObj.getJSONArray("msg");
                        for (int i = 0; i < msgs.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            // Values are stored as the raw JSON objects (String, Integer and so
                            // on), so receivers get whatever type the server sent.
                            map.put("id",
                                    msgs.getJSONObject(i).get("id"));
                            map.put("content", msgs.getJSONObject(i)
                                    .get("content"));
                            map.put("time", msgs.getJSONObject(i)
                                    .get("time"));
                            map.put("newmsg", msgs.getJSONObject(i).get("newmsg"));
                            historyList.add(map);
                        }
                        Bundle bundle = new Bundle();
                        // The raw cast lets the list of maps pass putParcelableArrayList's element
                        // type at compile time; receivers read it back under msgList.
                        bundle.putParcelableArrayList("msgList",
                                (ArrayList) historyList);
                        broadcast.putExtras(bundle);
                        context.sendBroadcast(broadcast);
                        return true;
                    } else {
                        // With msgnum 0 or less an empty msgList is still broadcast, so a
                        // successful call always delivers a list.
                        ArrayList<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("msgList", (ArrayList) historyList);
                        broadcast.putExtras(bundle);
                        context.sendBroadcast(broadcast);
                        return true;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (ClientProtocolException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (IOException e) {
            LogUtil.error("sendRecord fail.", e);
            // Only the IOException branch shows the network-timeout toast. ClientProtocolException
            // is an IOException subclass but is caught first, so it is only logged.
            int i = 20;
            ToastUtil.show(context,
                    "网络连接超时，请检查网络连接。", i);
        } catch (JSONException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (RuntimeException e) {
            LogUtil.error("sendRecord fail.", e);
        } finally {
            //发广播关闭删除信息dialog
            Intent intent = new Intent("com.baidu.ufosdk.deletemsg_dialogdismiss");
            // Runs after both returns and after every catch, so listeners close the delete dialog
            // even on success.
            context.sendBroadcast(intent);
        }
        // Reached for a null entity, a non-zero errno or any caught exception.
        return false;
    }


    /**
     * Asks whether new history exists and sends the current SdkConfig.historyInterval. On errno 0
     * it broadcasts getnewhistoryflag, with no payload, only when newmsg is above 0. It returns
     * true whether or not there were new messages.
     */
    public static boolean pollNewMessages(Context context, String url,
                                              String clientid) {
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clientid", clientid));
            params.add(new BasicNameValuePair("appid", UfoSDK.appid));
            params.add(new BasicNameValuePair("devid", UfoSDK.devid));
            params.add(new BasicNameValuePair("uid", SdkConfig.uid));
            params.add(new BasicNameValuePair("interval", String.valueOf(SdkConfig.historyInterval)));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);
            HttpResponse response = getHttpClient().execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream is = resEntity.getContent();
                String tempStr = StreamUtil.readString(is);
                is.close();
                JSONObject jsonObj = new JSONObject(tempStr);
                int k = (Integer) jsonObj.get("errno");
                if (k == 0) {
                    // 有新消息时发广播通知
                    int newMsgFlag = (Integer)jsonObj.get("newmsg");
                    if (newMsgFlag > 0) {
                        Intent broadcast = new Intent("com.baidu.ufosdk.getnewhistoryflag");
                        context.sendBroadcast(broadcast);
                    }
                    //更新轮询间隔
                    if ((Integer)jsonObj.get("update") == 1) {
                        SdkConfig.historyInterval = (Integer)jsonObj.get("interval");
                    }
                    return true;
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (ClientProtocolException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (IOException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (JSONException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (RuntimeException e) {
            LogUtil.error("sendRecord fail.", e);
        }
        // Unlike fetchHistoryList, no toast is shown here for network errors.
        return false;
    }

    /**
     * Polls chat messages for clientid, sending lastMsgId as msgid along with
     * SdkConfig.chatInterval and no uid. A getchat broadcast goes out only when msgnum is above 0,
     * so an empty poll produces no broadcast, unlike the history list.
     */
    public static boolean pollChatMessages(Context context, String url,
                                              String clientid, String lastMsgId) {
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clientid", clientid));
            params.add(new BasicNameValuePair("msgid", lastMsgId));
            params.add(new BasicNameValuePair("appid", UfoSDK.appid));
            params.add(new BasicNameValuePair("devid", UfoSDK.devid));
            params.add(new BasicNameValuePair("interval", String.valueOf(SdkConfig.chatInterval)));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);
            HttpResponse response = getHttpClient().execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream is = resEntity.getContent();
                String tempStr = StreamUtil.readString(is);
                is.close();
                JSONObject jsonObj = new JSONObject(tempStr);
                int k = (Integer) jsonObj.get("errno");
                if (k == 0) {
                    // 用intent发送聊天信息
                    Intent broadcast = new Intent("com.baidu.ufosdk.getchat");
                    int num = jsonObj.getInt("msgnum");
                    if (num > 0) {
                        ArrayList<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
                        JSONArray msgs = jsonObj.getJSONArray("msg");
                        for (int i = 0; i < msgs.length(); i++) {
                            Map<String, Object> tempMap = new HashMap<String, Object>();
                            // Each map gets the lastMsgId passed in, not an id from the reply, so
                            // every entry in one broadcast carries the same id.
                            tempMap.put("id", lastMsgId);
                            tempMap.put("content",msgs.getJSONObject(i).get("content"));
                            tempMap.put("time", msgs.getJSONObject(i).get("time"));
                            content.add(tempMap);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("msgList", (ArrayList) content);
                        broadcast.putExtras(bundle);
                        context.sendBroadcast(broadcast);
                    }
                    //更新轮询间隔
                    if ((Integer)jsonObj.get("update") == 1) {
                        // Same rule as the history poller: update 1 replaces
                        // SdkConfig.chatInterval with the server's integer interval. A non-integer
                        // value throws ClassCastException, so the call returns false and the old
                        // interval stays.
                        SdkConfig.chatInterval = (Integer)jsonObj.get("interval");
                    }
                    return true;
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (ClientProtocolException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (IOException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (JSONException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (RuntimeException e) {
            LogUtil.error("sendRecord fail.", e);
        }
        return false;
    }

    /**
     * 发送留言信息
     */
    public static boolean sendMessage(Context context, String url,
                                         String clientid, String content, String contentType) {

        // These two calls run before the try, so an exception from them reaches the caller instead
        // of becoming false.
        String tokenString = ExtraCollector.collect(context);
        String extrasStr = ExtraEncoder.encode(tokenString);
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // With the message, each send reports app version, free storage, network type, uid, OS
            // release and SDK level, the offline flag and the phone clock. resendMessage sends the
            // same fields plus id, without extras.
            params.add(new BasicNameValuePair("clientid", clientid));
            params.add(new BasicNameValuePair("content", content));
            params.add(new BasicNameValuePair("contenttype", contentType));
            params.add(new BasicNameValuePair("appvn", AppInfo
                    .getVersionName()));
            params.add(new BasicNameValuePair("freespace", String
                    .valueOf(StorageInfo.getFreeSpace())));
            params.add(new BasicNameValuePair("nettype", NetInfo.getNetType(context)));
            params.add(new BasicNameValuePair("uid", SdkConfig.uid));
            params.add(new BasicNameValuePair("osvn",
                    android.os.Build.VERSION.RELEASE));
            params.add(new BasicNameValuePair("osvc",
                    String.valueOf(OsUtil.getSdkInt())));
            params.add(new BasicNameValuePair("offline", SdkConfig.offline));
            // Epoch milliseconds taken while the request is built, not when it is sent or retried.
            long phonetime = System.currentTimeMillis();
            params.add(new BasicNameValuePair("phonetime", String
                    .valueOf(phonetime)));
            params.add(new BasicNameValuePair("appid", UfoSDK.appid));
            params.add(new BasicNameValuePair("devid", UfoSDK.devid));
            params.add(new BasicNameValuePair("extras", extrasStr));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);
            HttpResponse response = getHttpClient().execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream is = resEntity.getContent();
                String tempStr = StreamUtil.readString(is);
                is.close();
                JSONObject jsonObj = new JSONObject(tempStr);
                int k = (Integer) jsonObj.get("errno");
                if (k == 0) {
                    // On errno 0 the reply must carry an id, or getString throws JSONException and
                    // the call returns false after the server has already accepted the message.
                    String lastMsgId = jsonObj.getString("id");
                    // 用intent发送消息id
                    Intent broadcast = new Intent("com.baidu.ufosdk.getmsgid");
                    broadcast.putExtra("msgid", lastMsgId);
                    context.sendBroadcast(broadcast);
                    return true;
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (ClientProtocolException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (IOException e) {
            LogUtil.error("sendRecord fail.", e);
            // A network failure shows the timeout toast; protocol and parse failures are only
            // logged.
            ToastUtil.show(context,
                    "网络连接超时，请检查网络连接。", 20);
        } catch (JSONException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (RuntimeException e) {
            LogUtil.error("sendRecord fail.", e);
        }
        return false;
    }

    /**
     * 重发留言
     *
     * @return true:重发成功，false：不成功
     */
    public static boolean resendMessage(Context context, String url,
                                           String clientid, String content, String id, String contentType) {
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // id is the one field sendMessage does not send. Success here is reported only by the
            // return value, with no broadcast.
            params.add(new BasicNameValuePair("id", id));
            params.add(new BasicNameValuePair("clientid", clientid));
            params.add(new BasicNameValuePair("content", content));
            params.add(new BasicNameValuePair("contenttype", contentType));
            params.add(new BasicNameValuePair("appvn", AppInfo
                    .getVersionName()));
            params.add(new BasicNameValuePair("freespace", String
                    .valueOf(StorageInfo.getFreeSpace())));
            params.add(new BasicNameValuePair("nettype", NetInfo.getNetType(context)));
            params.add(new BasicNameValuePair("uid", SdkConfig.uid));
            params.add(new BasicNameValuePair("osvn",
                    android.os.Build.VERSION.RELEASE));
            params.add(new BasicNameValuePair("osvc",
                    String.valueOf(OsUtil.getSdkInt())));
            params.add(new BasicNameValuePair("offline", SdkConfig.offline));
            long phonetime = System.currentTimeMillis();
            params.add(new BasicNameValuePair("phonetime", String
                    .valueOf(phonetime)));
            params.add(new BasicNameValuePair("appid", UfoSDK.appid));
            params.add(new BasicNameValuePair("devid", UfoSDK.devid));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);
            HttpResponse response = getHttpClient().execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream is = resEntity.getContent();
                String tempStr = StreamUtil.readString(is);
                is.close();
                JSONObject jsonObj = new JSONObject(tempStr);
                int k = (Integer) jsonObj.get("errno");
                if (k == 0) {
                    return true;
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (ClientProtocolException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (IOException e) {
            LogUtil.error("sendRecord fail.", e);
            ToastUtil.show(context,
                    "网络连接超时，请检查网络连接。", 20);
        } catch (JSONException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (RuntimeException e) {
            LogUtil.error("sendRecord fail.", e);
        }
        return false;
    }

    /**
     * Deletes msgId using UfoSDK.clientid rather than a parameter; url comes before context here.
     * Success broadcasts the same action fetchAppKeys sends. A non-zero errno or any caught
     * exception dismisses the delete dialog and shows the delete-failed toast. A null entity
     * returns false with neither.
     */
    public static boolean deleteMessage(String url, Context context,
                                           final String msgId) {
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("clientid", UfoSDK.clientid));
            params.add(new BasicNameValuePair("appid", UfoSDK.appid));
            params.add(new BasicNameValuePair("devid", UfoSDK.devid));
            params.add(new BasicNameValuePair("id", msgId));
            params.add(new BasicNameValuePair("uid", SdkConfig.uid));

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);

            // A new DefaultHttpClient per call, so the timeouts and retry handler set here apply
            // to this request only, not to getHttpClient's client.
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams httpParams = client.getParams();
            String param = "http.connection.timeout";
            // Connect and socket timeouts each get a third of SdkConfig.timeout, integer-divided
            // and read by HttpClient as milliseconds: 10000 gives 3333 ms for each.
            int time = SdkConfig.timeout / 3;
            httpParams.setParameter(param, time);
            httpParams = client.getParams();
            param = "http.socket.timeout";
            time = SdkConfig.timeout / 3;
            httpParams.setParameter(param, time);
            // With RetryHandler any IOException is retried while the execution count is at most
            // SdkConfig.maxRetries, so an unreachable server can cost repeated timeout rounds
            // before the IOException branch runs.
            HttpRequestRetryHandler retryHandler = new RetryHandler();
            client
                    .setHttpRequestRetryHandler(retryHandler);
            HttpResponse response = client
                    .execute(post);

            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream is = resEntity.getContent();
                String tempStr = StreamUtil.readString(is);
                is.close();

                // Logs the raw reply at verbose level under the devlog tag, before parsing.
                Log.v("devlog", "deletemsg return " + tempStr);

                JSONObject jsonObj = new JSONObject(tempStr);
                int k = (Integer) jsonObj.get("errno");
                if (k == 0) {
                    // 用intent通知删除成功
                    Intent broadcast = new Intent("com.baidu.ufosdk.getappkeysuccess_getnewhistoryflag");
                    context.sendBroadcast(broadcast);
                    return true;
                }else{
                    //发广播关闭删除信息dialog并提示删除失败
                    Intent intent = new Intent("com.baidu.ufosdk.deletemsg_dialogdismiss");
                    context.sendBroadcast(intent);
                    ToastUtil.show(context, "删除信息失败，请重新尝试。", 20);
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("sendRecord fail.", e);
            //发广播关闭删除信息dialog并提示删除失败
            Intent intent = new Intent("com.baidu.ufosdk.deletemsg_dialogdismiss");
            context.sendBroadcast(intent);
            ToastUtil.show(context, "删除信息失败，请重新尝试。", 20);
        } catch (ClientProtocolException e) {
            //发广播关闭删除信息dialog并提示删除失败
            Intent intent = new Intent("com.baidu.ufosdk.deletemsg_dialogdismiss");
            context.sendBroadcast(intent);
            LogUtil.error("sendRecord fail.", e);
            ToastUtil.show(context, "删除信息失败，请重新尝试。", 20);
        } catch (IOException e) {
            //发广播关闭删除信息dialog并提示删除失败
            Intent intent = new Intent("com.baidu.ufosdk.deletemsg_dialogdismiss");
            context.sendBroadcast(intent);
            LogUtil.error("sendRecord fail.", e);
            ToastUtil.show(context, "删除信息失败，请重新尝试。", 20);
        } catch (JSONException e) {
            //发广播关闭删除信息dialog并提示删除失败
            Intent intent = new Intent("com.baidu.ufosdk.deletemsg_dialogdismiss");
            context.sendBroadcast(intent);
            LogUtil.error("sendRecord fail.", e);
            ToastUtil.show(context, "删除信息失败，请重新尝试。", 20);
        } catch (RuntimeException e) {
            //发广播关闭删除信息dialog并提示删除失败
            Intent intent = new Intent("com.baidu.ufosdk.deletemsg_dialogdismiss");
            context.sendBroadcast(intent);
            LogUtil.error("sendRecord fail.", e);
            ToastUtil.show(context,"删除信息失败，请重新尝试。", 20);
        }
        return false;
    }

    private static boolean fetchAppKeys(Context context,String url) {
        String deviceId = DeviceInfo.getDeviceId(context);
        // The literal N/A from DeviceInfo is replaced by IdHelper's fallback id. This runs before
        // the try, so a null id or other failure here reaches the caller.
        if(deviceId.equals("N/A")) deviceId = IdHelper.getFallbackId();
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            String ostype = "android";
            params.add(new BasicNameValuePair("os", ostype));
            String pkgname = AppInfo.getPackageName();
            params.add(new BasicNameValuePair("pkgname", pkgname));
            params.add(new BasicNameValuePair("cuid", deviceId));
            String appname = AppInfo.getAppName();
            params.add(new BasicNameValuePair("appname", appname));
            String appvn = AppInfo.getVersionName();
            params.add(new BasicNameValuePair("appvn", appvn));
            String brand = android.os.Build.MANUFACTURER;
            params.add(new BasicNameValuePair("brand", brand));
            String model = android.os.Build.MODEL;
            params.add(new BasicNameValuePair("model", model));

            Long totalspace;

            // Data-partition size is reported only while MOUNT_UNMOUNT_FILESYSTEMS is granted,
            // otherwise -1. It is block count times block size in bytes, computed in long:
            // 1,000,000 blocks of 4096 bytes give 4,096,000,000, which would overflow int.
            boolean dd = PermissionUtil.hasPermission("android.permission.MOUNT_UNMOUNT_FILESYSTEMS");
            if (dd) {
                File path = Environment.getDataDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                totalspace = totalBlocks * blockSize;
            } else {
                totalspace = (long) -1;
            }

            params.add(new BasicNameValuePair("totalspace", String
                    .valueOf(totalspace)));
            String phonetime = String.valueOf(System.currentTimeMillis());
            params.add(new BasicNameValuePair("phonetime", phonetime));
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            String screensize = null;
            // Screen size goes out as width*height, e.g. 1080*1920; when both are 0 the field is
            // added with a null value.
            if (widthPixels == 0 && heightPixels == 0) {
                screensize = null;
            } else {
                screensize = new StringBuilder(String.valueOf(String
                        .valueOf(widthPixels))).append("*")
                        .append(String.valueOf(heightPixels)).toString();
            }
            params.add(new BasicNameValuePair("screensize", screensize));
            // sdkvn is a fixed string, not read from SdkConfig.
            params.add(new BasicNameValuePair("sdkvn", "0.9.61"));
            params.add(new BasicNameValuePair("channel", SdkConfig.channel));
            params.add(new BasicNameValuePair("offline", SdkConfig.offline));

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);
            HttpResponse response = getHttpClient().execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream is = resEntity.getContent();
                String tempStr = StreamUtil.readString(is);
                is.close();
                JSONObject jsonObj = new JSONObject(tempStr);
                int k = (Integer) jsonObj.get("errno");
                if (k == 0) {
                    // 获取到App key
                    String tempclientid = jsonObj.getString("clientid");
                    String tempappid = jsonObj.getString("appid");
                    String tempdevid = jsonObj.getString("devid");
                    String tempproductid = jsonObj.getString("product_line");
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = settings.edit();
                    UfoSDK.clientid = tempclientid;
                    UfoSDK.appid = tempappid;
                    UfoSDK.devid = tempdevid;
                    UfoSDK.productid = tempproductid;
                    // These keys persist the same values just set on UfoSDK; commit writes
                    // synchronously before the broadcast goes out.
                    editor.putString("UfoClientId", tempclientid);
                    editor.putString("UfoAppId", tempappid);
                    editor.putString("UfoDevId", tempdevid);
                    editor.putString("UfoProductId", tempproductid);
                    editor.commit();
                    // 发广播通知获取新的历史记录
                    Intent broadcast = new Intent("com.baidu.ufosdk.getappkeysuccess_getnewhistoryflag");
                    context.sendBroadcast(broadcast);
                    return true;
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (ClientProtocolException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (IOException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (JSONException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (RuntimeException e) {
            LogUtil.error("sendRecord fail.", e);
        }
        return false;
    }

    /**
     * Returns the msg array as JSON text instead of broadcasting, and sends clientid under the id
     * key. null comes back for msgnum 0 or less as well as for a non-zero errno, a missing entity
     * or any caught exception, so a caller cannot tell an empty result from a failure.
     */
    public static String fetchChatMessages(String url, String clientid) {
        try {
            HttpPost post = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", clientid));
            params.add(new BasicNameValuePair("appid", UfoSDK.appid));
            params.add(new BasicNameValuePair("devid", UfoSDK.devid));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    "UTF-8");
            post.setEntity(entity);
            HttpResponse response = getHttpClient().execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream is = resEntity.getContent();
                String tempStr = StreamUtil.readString(is);
                is.close();
                JSONObject jsonObj = new JSONObject(tempStr);
                int k = (Integer) jsonObj.get("errno");
                if (k == 0) {
                    String tempContent = null;
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    Intent broadcast = new Intent("com.baidu.ufosdk.getchat");
                    int num = jsonObj.getInt("msgnum");
                    if (num > 0) {
                        tempContent = jsonObj.getJSONArray("msg").toString();
                    }
                    return tempContent;
                }
            }

        } catch (UnsupportedEncodingException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (ClientProtocolException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (IOException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (JSONException e) {
            LogUtil.error("sendRecord fail.", e);
        } catch (RuntimeException e) {
            LogUtil.error("sendRecord fail.", e);
        }
        return null;
    }

}
