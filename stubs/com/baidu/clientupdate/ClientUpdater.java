package com.baidu.clientupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.baidu.clientupdate.appinfo.AppSearchInfo;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RecommandAppInfo;
import com.baidu.clientupdate.download.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Stand-in for the update SDK. The check asks the update server
 * GET http://update.example/update/check?package=&versioncode=&osname=&typeid=&from=&ignore=
 * off the main thread and answers on the main thread: onFetched(answer) then
 * onCompleted(info, null, null); onError({"error": HTTP code}) when the answer is not 200;
 * onException({"exception": text}) when the request or its JSON fails. The version code given to
 * setIgnore counts as no update (status "0"). startDownload fetches info.mDownurl on the calling
 * thread into the app's external (else internal) files dir, sending the PROGRESS_CHANGE and
 * STATUS_CHANGE broadcasts.
 */
public class ClientUpdater {
    private static ClientUpdater instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String osName;
    private String typeId;
    private String from;
    private String ignore;
    /** Counts checks and cancels; only the newest check answers. Used on the main thread. */
    private int checkCount;

    private ClientUpdater(Context context) {
        this.context = context;
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new ClientUpdater(context.getApplicationContext());
        }
        return instance;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIgnore(String ignore) {
        this.ignore = ignore;
    }

    public void cancelAutoCheckUpdate() {
        checkCount++;
    }

    public void appLaunchedCheckUpdate(final IClientUpdaterCallback callback) {
        final int check = ++checkCount;
        new Thread() {
            @Override
            public void run() {
                final Runnable answer = check(callback);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (check == checkCount) {
                            answer.run();
                        }
                    }
                });
            }
        }.start();
    }

    private Runnable check(final IClientUpdaterCallback callback) {
        try {
            String packageName = context.getPackageName();
            int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            String url = "http://update.example/update/check?package=" + encode(packageName)
                    + "&versioncode=" + versionCode + "&osname=" + encode(osName)
                    + "&typeid=" + encode(typeId) + "&from=" + encode(from) + "&ignore=" + encode(ignore);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            final int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new JSONObject(Collections.singletonMap("error", code)));
                    }
                };
            }
            InputStream in = connection.getInputStream();
            final JSONObject result = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            in.close();
            final ClientUpdateInfo info = new ClientUpdateInfo();
            info.mStatus = result.optString("status");
            info.mVercode = result.optString("vercode");
            info.mChangelog = result.optString("changelog");
            info.mDownurl = result.optString("downurl");
            if (info.mVercode.equals(ignore)) {
                info.mStatus = "0";
            }
            return new Runnable() {
                @Override
                public void run() {
                    callback.onFetched(result);
                    callback.onCompleted(info, null, null);
                }
            };
        } catch (final Exception e) {
            return new Runnable() {
                @Override
                public void run() {
                    callback.onException(new JSONObject(Collections.singletonMap("exception", e.toString())));
                }
            };
        }
    }

    public void startDownload(ClientUpdateInfo info, RecommandAppInfo recommandAppInfo,
            AppSearchInfo appSearchInfo) {
        String sourceKey = context.getPackageName() + "_" + info.mVercode;
        String fileName = info.mDownurl.substring(info.mDownurl.lastIndexOf('/') + 1);
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        Download.DownloadState state = Download.DownloadState.FINISH;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(info.mDownurl).openConnection();
            long size = connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                done += count;
                int progress = size > 0 ? (int) (done * 100 / size) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    Intent intent = new Intent("com.baidu.clientupdate.download.PROGRESS_CHANGE");
                    intent.putExtra("progress", progress);
                    intent.putExtra("download", new Download(sourceKey, fileName,
                            Download.DownloadState.DOWNLOADING));
                    context.sendBroadcast(intent.setPackage(context.getPackageName()));
                }
            }
            out.close();
            in.close();
        } catch (IOException e) {
            state = Download.DownloadState.FAILED;
        }
        Intent intent = new Intent("com.baidu.clientupdate.download.STATUS_CHANGE");
        intent.putExtra("download", new Download(sourceKey, fileName, state));
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
